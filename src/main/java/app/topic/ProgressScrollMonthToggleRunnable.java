/*
 * When run, scrolls the progress ScrollView to a multiple of the chart_month01_button height. Mode
 * 0 goes to twice that height, and any other mode to one height.
 */
package app.topic;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.layout.ProgressLayout;

public final class ProgressScrollMonthToggleRunnable implements Runnable {

    public final int mode;

    public final ProgressLayout layout;

    public ProgressScrollMonthToggleRunnable(ProgressLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (mode){
            // With a 120 px button, mode 0 scrolls to y = 240 and other modes to y = 120. scrollTo
            // sets an absolute position, so repeated runs do not add up.
            case 0:
                ((ScrollView) layout.findCachedViewById(R.id.scrollView))
                        .scrollTo(0, ((LinearLayout) layout.findCachedViewById(R.id.chart_month01_button)).getHeight() * 2);
                return;
            default:
                ((ScrollView) layout.findCachedViewById(R.id.scrollView))
                        .scrollTo(0, ((LinearLayout) layout.findCachedViewById(R.id.chart_month01_button)).getHeight());
                return;
        }

    }


}
