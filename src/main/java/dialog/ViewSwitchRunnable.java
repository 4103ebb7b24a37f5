/*
 * Runnable that hides the SummaryReportDialog's loadingView and shows its resultView, skipping
 * either one if it is null and swallowing any exception.
 */
package dialog;

import android.view.View;

public final class ViewSwitchRunnable implements Runnable {
    public final SummaryReportDialog dialog;

    public ViewSwitchRunnable(SummaryReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            View view = this.dialog.loadingView;
            if (view != null) {
                // 8 is View.GONE, so the loading view frees its space.
                view.setVisibility(8);
            }
            View view2 = this.dialog.resultView;
            if (view2 != null) {
                // 0 is View.VISIBLE.
                view2.setVisibility(0);
            }
        } catch (Exception e) {
            // Ignored
        }
    }
}
