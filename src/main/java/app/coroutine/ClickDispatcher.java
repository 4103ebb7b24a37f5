/*
 * One click listener serves five screens, chosen by the kind number given at construction; target
 * is cast to the type that kind expects, so a mismatched pair throws ClassCastException on click.
 * Kind 0 reports recognition done on the class room, 1 toggles the user's own replay, 2 reports a
 * fixed country string to the country dialog's listener, 3 sends the fixed speed value 90 to the
 * play speed sheet, and any other kind pages back in the free talk chat view.
 */
package app.coroutine;

import android.view.View;
import android.widget.RelativeLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.activity.ClassRoomActivity;
import com.brabezo.vena_talk.activity.ReplayActivity;
import com.brabezo.vena_talk.view.FreeTalkChattingView;

import kotlin.jvm.internal.Intrinsics;
import app.fileutil.FileUtils;
import dialog.ConnectionAlertDialog;
import dialog.CountryDialogFragment;
import dialog.PlaySpeedSheet;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final ClassRoomActivity activity = (ClassRoomActivity) target;
                activity.onRecognitionDone();
                return;
            }
            case 1: {
                final ReplayActivity replayActivity = (ReplayActivity) target;
                int initialState = ReplayActivity.INITIAL_STATE;
                // Without a network the replay selection is left alone, and a connection-lost
                // alert is shown in place of any earlier one.
                if (FileUtils.isNetworkConnected(replayActivity.getAppContext())) {
                    // The selected state of the my-replay button sets the direction: if it is
                    // selected, speech stops and it is unselected; otherwise every replay is
                    // unselected first and a coroutine selects the user's own replay.
                    if (((RelativeLayout) replayActivity.findViewById(R.id.button_my_replay)).isSelected()) {
                        replayActivity.stopTts();
                        replayActivity.unselectMyReplay();
                    } else {
                        replayActivity.unselectAllReplay();
                        // The task runs in the replay screen's own coroutine scope, and launch
                        // does not wait for it to finish.
                        kotlinx.coroutines.BuildersKt.launch(replayActivity.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new SelectMyReplayTask(replayActivity).run(cont));
                    }
                } else {
                    // The earlier alert is dismissed before the field is overwritten, so it is not
                    // left showing behind the new one.
                    if (replayActivity.alertDialog != null) {
                        replayActivity.alertDialog.dismiss();
                    }
                    replayActivity.alertDialog = new ConnectionAlertDialog(replayActivity.getAppContext());
                    {
                        replayActivity.alertDialog.setMessage(replayActivity.getString(R.string.alert_connection_is_lost));
                    }
                    replayActivity.alertDialog.setOnDismissListener(ActivityDismissListener.REPLAY_CLOSE);
                    // A finishing activity gets no dialog, but the new alert is still stored in
                    // the field.
                    if (!replayActivity.isFinishing())
                        replayActivity.alertDialog.show();
                }
                return;
            }
            case 2: {
                final CountryDialogFragment countryDialogFragment = (CountryDialogFragment) target;
                int defaultCountryFlag = CountryDialogFragment.DEFAULT_COUNTRY_FLAG;
                // With no listener set, the click does nothing.
                final CountryDialogFragment.OnCountrySelectListener callback = countryDialogFragment.listener;
                if (callback != null)
                    callback.onCountrySelected("JAPAN ");
                return;
            }
            case 3: {
                final PlaySpeedSheet playSpeedSheet = (PlaySpeedSheet) target;
                int INITIAL_INDEX = PlaySpeedSheet.INITIAL_INDEX;
                PlaySpeedSheet.SpeedChangeListener speedChangeListener = playSpeedSheet.speedListener;
                // A missing speed listener raises an uninitialized-property error instead of being
                // ignored.
                if (speedChangeListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speedListener");
                    throw null;
                }
                speedChangeListener.onSpeedChanged(90);
                return;
            }
            default: {
                final FreeTalkChattingView freeTalkChattingView = (FreeTalkChattingView) target;
                int defaultPage = FreeTalkChattingView.defaultPage;
                freeTalkChattingView.showPreviousPage();
                break;
            }
        }
    }
}
