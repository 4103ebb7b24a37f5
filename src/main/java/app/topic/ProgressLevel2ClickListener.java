/*
 * Click handler for a level-2 button of the progress chart. The mode set at construction picks the
 * pair sent to ProgressLayout.updateChartSelection, and mode 2 first selects chart month 2.
 */
package app.topic;

import android.view.View;

import com.brabezo.vena_talk.layout.ProgressLayout;

public final class ProgressLevel2ClickListener implements View.OnClickListener {
    public final int mode;

    public final ProgressLayout layout;

    public ProgressLevel2ClickListener(ProgressLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Mode picks the pair passed to updateChartSelection; any mode outside 0 to 3 gets (2, 5), the same
        // pair mode 2 uses.
        switch (mode){
            case 0:
                layout.updateChartSelection(2, 8);
                return;
            case 1:
                layout.updateChartSelection(3, 11);
                return;
            case 2:
                // Month 2 is selected before the update, which is the only thing that separates
                // mode 2 from the default.
                layout.selectChartMonth(2);
                layout.updateChartSelection(2, 5);
                return;
            case 3:
                // Across the three level listeners, mode 3 passes 1 with the level number as the
                // second value: (1, 1), (1, 2) and (1, 3).
                layout.updateChartSelection(1, 2);
                return;
            default:
                layout.updateChartSelection(2, 5);
                return;
        }

    }


}
