/*
 * Keeps the report it belongs to. close stores 1 before dismissing, so the report's dismiss
 * listener sees the retry.
 */
package dialog;

import android.view.View;

/** The report's retry button: closes the report with result 1 (the step is played again). */
public class RetryClickListener implements View.OnClickListener {
    private final SummaryReportDialog dialog;

    public RetryClickListener(SummaryReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.close(1);
    }
}
