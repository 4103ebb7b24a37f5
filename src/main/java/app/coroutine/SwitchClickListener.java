package app.coroutine;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;
import com.brabezo.vena_talk.model.ChattingAdapter;
import com.brabezo.vena_talk.view.EmotionImageView;
import com.brabezo.vena_talk.view.FreeTalkChattingView;

import dialog.LanguageDialogFragment;
import dialog.PlaySpeedSheet;
import y5.m_2;
import y5.u_2;

import java.util.Locale;

/**
 * One listener serves several targets; kind picks both the cast and the action, so target must
 * match its kind or the cast throws ClassCastException.
 */
public final class SwitchClickListener implements View.OnClickListener {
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
                int debugEnabled = ClassRoomActivity.DEBUG_ENABLED;
                s.d_2.n(activity, "this$0");
                activity.hideWaitingLayout();
                return;
            }
            case 1: {
                final LanguageDialogFragment langDialog = (LanguageDialogFragment) target;
                int defaultLanguageFlag = LanguageDialogFragment.DEFAULT_LANGUAGE_FLAG;
                s.d_2.n(langDialog, "this$0");
                final LanguageDialogFragment.OnLanguageSelectListener callback = langDialog.listener;
                if (callback != null) {
                    // Passes the locale's string form, for example "ko_KR".
                    String locale = Locale.KOREA.toString();
                    s.d_2.m(locale, "KOREA.toString()");
                    callback.onLanguageSelected(locale);
                }
                return;
            }
            case 2: {
                final PlaySpeedSheet playSpeedSheet = (PlaySpeedSheet) target;
                int initialIndex = PlaySpeedSheet.INITIAL_INDEX;
                s.d_2.n(playSpeedSheet, "this$0");
                PlaySpeedSheet.SpeedChangeListener speedChangeListener = playSpeedSheet.speedListener;
                if (speedChangeListener == null) {
                    // If s.d_2.y returns, throw null raises a NullPointerException, so a click
                    // without a listener never passes silently.
                    s.d_2.y("selectListener");
                    throw null;
                }
                // This kind always reports 80; ClickDispatcher kind 3 reports 90.
                speedChangeListener.onSpeedChanged(80);
                return;
            }
            case 3: {
                final ChattingAdapter.ViewHolder viewHolder = (ChattingAdapter.ViewHolder) target;
                ChattingAdapter.ViewHolder.onNextStepMessageClick(viewHolder, view);
                return;
            }
            case 4: {
                final EmotionImageView emotionImageView = (EmotionImageView) target;
                int defaultState = EmotionImageView.DEFAULT_STATE;
                s.d_2.n(emotionImageView, "this$0");
                EmotionImageView.ResultCallback resultCallback = emotionImageView.mResultCallBack;
                // With no callback set, the click is ignored.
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
                s.d_2.n(freeTalkChattingView, "this$0");
                // ClickDispatcher's default branch pages the other way with showPreviousPage.
                freeTalkChattingView.showNextPage();
                return;
            }
            case 6: {
                final m_2 sign = (m_2) target;
                boolean flag = m_2.s;
                sign.w();
                return;
            }
            default: {
                // Any kind other than 0 through 6 lands here and treats target as u_2.
                final u_2 firstSign = (u_2) target;
                if (firstSign.f != null) {
                    // The cursor is read before the transformation swap and restored afterwards,
                    // because replacing the method re-applies the text and can move the cursor.
                    int selectionEnd = firstSign.f.getSelectionEnd();
                    if (firstSign.f != null
                            && firstSign.f.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        firstSign.f.setTransformationMethod(null);
                    } else {
                        firstSign.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // -1 means there is no selection, so only a real position is restored.
                    if (selectionEnd >= 0) {
                        firstSign.f.setSelection(selectionEnd);
                    }
                    firstSign.q();
                }
            }
        }
    }
}
