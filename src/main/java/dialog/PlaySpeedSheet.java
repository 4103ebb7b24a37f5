/*
 * Bottom sheet for picking a playback speed. It inflates dialog_play_speed, resets the three speed
 * buttons to unselected dark grey, and highlights the button that matches the speed it was built
 * with. Every view lookup goes through findCachedView, which keeps found views in viewCache by id
 * until onDestroyView clears the cache.
 */
package dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.ui.ButtonNotoSansBold;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;

import app.coroutine.ClickDispatcher;
import app.coroutine.SwitchClickListener;
import app.coroutine.ViewClickListener;

public final class PlaySpeedSheet extends BottomSheetDialogFragment {
    public static final int INITIAL_INDEX = 0;
    /**
     * Speed value to highlight. Only 90, 80 and 70 map to a button, and the no-argument
     * constructor leaves it at 0, so no button is highlighted.
     */
    public int speed;
    public SpeedChangeListener speedListener;
    /**
     * Raw map from boxed view id to the View found for it, so each use needs a cast.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();

    /**
     * The framework needs a public no-argument constructor to re-create a fragment; a sheet made
     * this way has speed 0.
     */
    public PlaySpeedSheet() {
    }

    public PlaySpeedSheet(int speed) {
        this.speed = speed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_play_speed, container, false);
        return view;
    }

    // Highlights the button of the current speed and wires up the speed buttons
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All three buttons are reset before one is highlighted, so at most one ends up selected.
        // getView() is already set here, so findCachedView finds the buttons.
        super.onViewCreated(view, savedInstanceState);
        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_1_button)).setSelected(false);
        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_1_button)).setTextColor(Color.rgb(50, 50, 50));

        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_2_button)).setSelected(false);
        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_2_button)).setTextColor(Color.rgb(50, 50, 50));

        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_3_button)).setSelected(false);
        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_3_button)).setTextColor(Color.rgb(50, 50, 50));

        // Example: speed 80 selects speed_level_2_button; any value other than 90, 80 or 70 leaves
        // all three grey.
        int i = this.speed;
        if (i == 90) {
            ((ButtonNotoSansBold) findCachedView(R.id.speed_level_1_button)).setSelected(true);
            ((ButtonNotoSansBold) findCachedView(R.id.speed_level_1_button)).setTextColor(Color.rgb(173, 188, 31));
        } else if (i == 80) {
            ((ButtonNotoSansBold) findCachedView(R.id.speed_level_2_button)).setSelected(true);
            ((ButtonNotoSansBold) findCachedView(R.id.speed_level_2_button)).setTextColor(Color.rgb(173, 188, 31));
        } else if (i == 70) {
            ((ButtonNotoSansBold) findCachedView(R.id.speed_level_3_button)).setSelected(true);
            ((ButtonNotoSansBold) findCachedView(R.id.speed_level_3_button)).setTextColor(Color.rgb(173, 188, 31));
        }

        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_1_button)).setOnClickListener(new ClickDispatcher(this, 3));
        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_2_button)).setOnClickListener(new SwitchClickListener(this, 2));
        ((ButtonNotoSansBold) findCachedView(R.id.speed_level_3_button)).setOnClickListener(new ViewClickListener(this, 5));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so they are dropped to keep later
        // lookups from returning them.
        this.viewCache.clear();
    }

    // Finds a view in the sheet's layout, caching it by id
    public View findCachedView(int id) {
        LinkedHashMap linkedHashMap = this.viewCache;
        View view = (View) linkedHashMap.get(id);
        if (view != null) {
            return view;
        }

        // getView() is null before onCreateView returns and after the view is destroyed; null is
        // then returned and nothing is cached.
        View view2 = getView();
        if (view2 != null) {
            View findViewById = view2.findViewById(id);
            // Ids that are not found are not cached, so a later call searches the tree again.
            if (findViewById != null) {
                this.viewCache.put(id, findViewById);
                return findViewById;
            }
        }

        return null;
    }

    public interface SpeedChangeListener {
        void onSpeedChanged(int speed);
    }
}
