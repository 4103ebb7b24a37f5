/*
 * One click listener serves several views, chosen by the kind number given at construction, with
 * target cast to the type that kind expects. Kind 0 hides the class room waiting layout, 1 reports
 * the Korean locale string to the language dialog's listener, 2 sends the fixed speed value 80 to
 * the play speed sheet, 4 fires the emotion image's result callback, and 5 pages forward in the
 * free talk chat view.
 */
package app.coroutine;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;
import com.brabezo.vena_talk.view.EmotionImageView;
import com.brabezo.vena_talk.view.FreeTalkChattingView;

import dialog.LanguageDialogFragment;
import dialog.PlaySpeedSheet;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * kind picks the branch; target must match that branch's type, or onClick throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final ClassRoomActivity activity = (ClassRoomActivity) target;
                activity.hideWaitingLayout();
                return;
            }
            case 1: {
                final LanguageDialogFragment langDialog = (LanguageDialogFragment) target;
                int defaultLanguageFlag = LanguageDialogFragment.DEFAULT_LANGUAGE_FLAG;
                final LanguageDialogFragment.OnLanguageSelectListener callback = langDialog.listener;
                // A null language listener makes the click do nothing.
                if (callback != null) {
                    // Locale.KOREA.toString() gives the language_country form, ko_KR.
                    String locale = Locale.KOREA.toString();
                    callback.onLanguageSelected(locale);
                }
                return;
            }
            case 2: {
                final PlaySpeedSheet playSpeedSheet = (PlaySpeedSheet) target;
                int initialIndex = PlaySpeedSheet.INITIAL_INDEX;
                PlaySpeedSheet.SpeedChangeListener speedChangeListener = playSpeedSheet.speedListener;
                if (speedChangeListener == null) {
                    // If the call returns, throw null raises a NullPointerException, so a click
                    // without a listener never passes silently.
                    Intrinsics.throwUninitializedPropertyAccessException("speedListener");
                    throw null;
                }
                speedChangeListener.onSpeedChanged(80);
                return;
            }
            case 4: {
                final EmotionImageView emotionImageView = (EmotionImageView) target;
                EmotionImageView.ResultCallback resultCallback = emotionImageView.mResultCallBack;
                // A null result callback makes the click do nothing.
                if (resultCallback != null) {
                    resultCallback.onResult();
                    return;
                } else {
                    return;
                }
            }
            case 5: {
                final FreeTalkChattingView freeTalkChattingView = (FreeTalkChattingView) target;
                int defaultPage = FreeTalkChattingView.defaultPage;
                // Page counting is left to the chat view; this listener keeps no page state.
                freeTalkChattingView.showNextPage();
                return;
            }
            default:
                // Kinds other than 0, 1, 2, 4 and 5 do nothing.
                return;
        }
    }
}
