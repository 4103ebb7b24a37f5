/*
 * Handles chat events on the replay screen. A hint click scrolls the chat view to the given id on
 * the UI thread. Playing a message or a hint speaks it through the screen's speech manager when a
 * network is available; otherwise any alert is replaced with a connection-lost dialog. The
 * remaining callbacks do nothing.
 */
package app.coroutine;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import kotlin.jvm.internal.Intrinsics;
import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.activity.ReplayActivity;
import com.brabezo.vena_talk.model.ChattingManager;
import com.brabezo.vena_talk.model.ItemChattingMessage;
import com.brabezo.vena_talk.model.ItemHint;
import com.brabezo.vena_talk.view.ChattingView;

import app.chat.ChattingScrollRunnable;
import app.fileutil.AppLog;
import app.fileutil.FileUtils;
import app.tts.TtsManager;
import dialog.ConnectionAlertDialog;

import java.io.File;
import java.util.Objects;

public final class ReplayListener implements ChattingManager.Listener {
    public final ReplayActivity activity;

    public ReplayListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHintButtonClick(boolean flag) {
    }

    @Override
    public final void onHintButtonClick(int id) {
        // The chat view is looked up on each call, and requireNonNull fails at once if the screen
        // has none.
        final ChattingView chattingView = (ChattingView) activity.findCachedView(R.id.chatting_view);
        Objects.requireNonNull(chattingView);
        ThreadUtils.runOnUiThread(new ChattingScrollRunnable(chattingView, id));
    }

    @Override
    public final void onNextStepButtonClick() {
    }

    @Override
    public final void onRetry(boolean flag) {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onPlay(ItemChattingMessage item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Talkers 1 and 3 are read aloud from their text at rate 90. Any other talker plays its
        // audio path when that path names an existing file, and falls back to the text otherwise.
        // A null speech manager means nothing plays.
        if (FileUtils.isNetworkConnected(activity.getAppContext())) {
            if (activity.ttsManager != null && item.getTalker() == 1) {
                // The rate is set right before each playText call; the playRemote branch leaves it
                // as it is.
                activity.ttsManager.rate = 90;
                activity.ttsManager.playText(item.getText(), item.getMessageID(), TtsManager.MODE_SINGLE);
            } else if (activity.ttsManager != null) {
                if (item.getTalker() == 3) {
                    activity.ttsManager.rate = 90;
                    activity.ttsManager.playText(item.getText(), item.getMessageID(), TtsManager.MODE_SINGLE);
                } else {
                    AppLog.logInfo("message!!.Audio : " + item.getAudio());
                    // The audio value is treated as a local file path: for example, a path to a
                    // missing file falls back to speaking the text.
                    File file = new File(item.getAudio());
                    if (file.exists() && file.isFile()) {
                        activity.ttsManager.playRemote(item.getAudio(), item.getMessageID(), TtsManager.MODE_SINGLE);
                    } else {
                        activity.ttsManager.rate = 90;
                        activity.ttsManager.playText(item.getText(), item.getMessageID(), TtsManager.MODE_SINGLE);
                    }
                }
            }
        } else {
            // Offline, the previous alert is dismissed before the new one takes its place in the
            // field.
            if (activity.alertDialog != null) {
                activity.alertDialog.dismiss();
            }
            final ConnectionAlertDialog alertDialog = new ConnectionAlertDialog(activity.getAppContext());
            Objects.requireNonNull(activity);
            activity.alertDialog = alertDialog;
            {
                activity.alertDialog.setMessage(activity.getString(R.string.alert_connection_is_lost));
            }
            // Message alerts use the REPLAY_CLOSE dismiss listener, while hint alerts below use
            // CLOSE_ONLY.
            activity.alertDialog.setOnDismissListener(ActivityDismissListener.REPLAY_CLOSE);
            // No dialog is shown once the activity is finishing.
            if (!activity.isFinishing())
                activity.alertDialog.show();
        }
    }

    @Override
    public final void onPlay(ItemHint item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (FileUtils.isNetworkConnected(activity.getAppContext())) {
            // Hints are always spoken from their text, and a null speech manager ends the call
            // without any action.
            if (activity.ttsManager == null) {
                return;
            }
            activity.ttsManager.rate = 90;
            activity.ttsManager.playText(item.getText(), item.getMessageID(), TtsManager.MODE_SINGLE);
            return;
        }

        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }

        final ConnectionAlertDialog alertDialog = new ConnectionAlertDialog(activity.getAppContext());
        Objects.requireNonNull(activity);
        activity.alertDialog = alertDialog;
        {
            activity.alertDialog.setMessage(activity.getString(R.string.alert_connection_is_lost));
        }
        activity.alertDialog.setOnDismissListener(DialogDismissListener3.CLOSE_ONLY);
        if (!activity.isFinishing())
            activity.alertDialog.show();
    }
}
