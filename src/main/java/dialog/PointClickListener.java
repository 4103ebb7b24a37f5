/*
 * Looks up the help panel in the dialog on every click and flips it between VISIBLE and GONE.
 */
package dialog;

import android.view.View;

import com.brabezo.vena_talk.R;

/** The report's point button: shows or hides the help on how the learning points are earned. */
public class PointClickListener implements View.OnClickListener {
    private final SummaryReportDialog dialog;

    public PointClickListener(SummaryReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        View help = dialog.findViewById(R.id.point_layout_help_message_layout);
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE.
        help.setVisibility(help.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
