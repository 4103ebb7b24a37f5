/*
 * Builds the prompt from one layout. Each of the two buttons stores its code and then dismisses,
 * and the caller's dismiss listener reads getResult. Unlike in ConfirmDialog, 0 here is a button
 * result and not the closed case.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brabezo.vena_talk.R;

/**
 * Shown when the free talk has reached its turns. getResult(): 0 keep talking, 2 wait for the
 * bot's reply, -1 closed without a button.
 */
public class FreeTalkCompletedDialog extends Dialog {
    public TextView messageView;
    public Button continueButton;
    public Button waitButton;
    /** The points ring, shown when the step earns points (startProgress animates it). */
    public SummaryReportDialog.DonutProgress donutProgress;

    /**
     * Starts at -1, so closing with back, with an outside tap or from code all read -1.
     */
    private int result = -1;

    public FreeTalkCompletedDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_free_talk_completed);
        this.messageView = findViewById(R.id.free_talk_completed_message);
        this.continueButton = findViewById(R.id.free_talk_continue_button);
        this.waitButton = findViewById(R.id.free_talk_wait_button);
        // The ring is only looked up here; nothing in this class starts it.
        this.donutProgress = findViewById(R.id.free_talk_donut_progress);
        this.continueButton.setOnClickListener(v -> close(0));
        this.waitButton.setOnClickListener(v -> close(2));
    }

    private void close(int value) {
        this.result = value;
        dismiss();
    }

    public int getResult() {
        return this.result;
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }
}
