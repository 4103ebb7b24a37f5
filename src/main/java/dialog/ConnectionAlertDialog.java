/*
 * Builds a single-button alert from one layout and exposes its views as public fields. It records
 * no result: OK only dismisses, so a dismiss listener cannot tell OK apart from any other way of
 * closing.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brabezo.vena_talk.R;

/**
 * One-button alert (connection lost, service errors). OK closes it; what follows is up to the
 * dismiss listener the caller sets.
 */
public class ConnectionAlertDialog extends Dialog {
    public View backgroundView;
    public TextView messageView;
    public TextView subView;
    public Button okButton;

    public ConnectionAlertDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_connection_alert);

        this.backgroundView = findViewById(R.id.alert_background);
        this.messageView = findViewById(R.id.alert_message);
        this.subView = findViewById(R.id.alert_sub_message);
        this.okButton = findViewById(R.id.alert_ok_button);

        // The sub line stays hidden unless setContent gives it text.
        this.subView.setVisibility(View.GONE);
        this.okButton.setOnClickListener(v -> dismiss());
    }

    public String getMessage() {
        // Returns the text currently shown, including any text set directly on messageView.
        return this.messageView.getText().toString();
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
        this.messageView.setVisibility(View.VISIBLE);
    }

    /**
     * The message, and below it a smaller line joining the detail and the code; the line is hidden
     * when both are empty.
     */
    public void setContent(String message, String detail, String code) {
        setMessage(message);
        // Nulls count as empty and trim drops the joining space, so a lone code shows without a
        // leading blank.
        String sub = ((detail == null ? "" : detail) + " " + (code == null ? "" : code)).trim();
        this.subView.setText(sub);
        this.subView.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
    }

}
