/*
 * When run, sets the progress ScrollView position. Mode 0 scrolls to the top, and any other mode
 * to twice the chart_month01_button height.
 */
package app.topic;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.layout.ProgressLayout;

public final class ProgressScrollResetRunnable implements Runnable {

    public final int mode;

    public final ProgressLayout layout;

    public ProgressScrollResetRunnable(ProgressLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                ((ScrollView) layout.findCachedViewById(R.id.scrollView)).scrollTo(0, 0);
                return;
            // The height is measured at run time, so a 120 px button scrolls to y = 240. If this
            // runs before layout, the height is 0 and the view stays at the top.
            default:
                ((ScrollView) layout.findCachedViewById(R.id.scrollView))
                        .scrollTo(0, ((LinearLayout) layout.findCachedViewById(R.id.chart_month01_button)).getHeight() * 2);
                return;
        }

    }


}
