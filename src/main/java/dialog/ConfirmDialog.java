/*
 * Builds its views from one layout in the constructor and keeps them in public fields that callers
 * style directly. Both buttons go through close, which records the result before dismissing. The
 * dismiss listener set by the caller therefore reads the final value during dismiss.
 */
package dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabezo.vena_talk.R;

/**
 * Two-button dialog. Pressing a button stores the result and closes the dialog: 1 for the first
 * button (retry, exit, close, confirm) and -1 for the second (close, settings, update, cancel).
 * Closing it any other way leaves 0, so dismiss listeners read getResult() to tell them apart.
 */
public class ConfirmDialog extends Dialog {
    public View backgroundView;
    public TextView messageView;
    public TextView subView;
    public Button firstButton;
    public Button secondButton;
    public AnimationView animationView;

    private int result = 0;

    public ConfirmDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, and Android enforces that
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);

        this.backgroundView = findViewById(R.id.confirm_background);
        this.messageView = findViewById(R.id.confirm_message);
        this.subView = findViewById(R.id.confirm_sub_message);
        this.firstButton = findViewById(R.id.confirm_first_button);
        this.secondButton = findViewById(R.id.confirm_second_button);
        this.animationView = findViewById(R.id.confirm_animation);

        // The sub line starts hidden; only setContent shows it.
        this.subView.setVisibility(View.GONE);
        this.firstButton.setOnClickListener(v -> close(1));
        this.secondButton.setOnClickListener(v -> close(-1));
    }

    private void close(int value) {
        this.result = value;
        dismiss();
    }

    /** 1 = first button, -1 = second button, 0 = closed without a button. */
    public int getResult() {
        return this.result;
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
        this.messageView.setVisibility(View.VISIBLE);
    }

    /**
     * The message, and below it a smaller line joining the detail and the code (e.g. the step that
     * failed); the line is hidden when both are empty.
     */
    public void setContent(String message, String detail, String code) {
        setMessage(message);
        // Nulls count as empty, and trim removes the joining space. Detail "Upload" with code
        // "E12" gives "Upload E12", a null detail gives "E12", and two nulls give an empty, hidden
        // line.
        String sub = ((detail == null ? "" : detail) + " " + (code == null ? "" : code)).trim();
        this.subView.setText(sub);
        this.subView.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
    }

    public void setFirstButtonText(String text) {
        this.firstButton.setText(text);
    }

    public void setSecondButtonText(String text) {
        this.secondButton.setText(text);
    }

    /** The dialog's point animation: plays frames `from` to `to` (30 a second) as the image's level. */
    public static class AnimationView extends ImageView {
        /**
         * The two-argument constructor lets the layout inflate this view by its nested class name.
         */
        public AnimationView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void playFrames(int from, int to, Runnable onEnd) {
            ValueAnimator animator = ValueAnimator.ofInt(from, to);
            // At 30 frames a second, frames 0 to 60 last 2000 ms. When to is below from, the
            // duration is 0, because ValueAnimator rejects a negative duration.
            animator.setDuration(Math.max(0, to - from) * 1000L / 30);
            // Each animated value becomes the drawable's level, which picks the frame the image
            // shows.
            animator.addUpdateListener(a -> setImageLevel((Integer) a.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also fires when the animator is cancelled, so onEnd runs in
                    // that case too.
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            animator.start();
        }
    }
}
