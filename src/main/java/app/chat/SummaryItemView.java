/*
 * Displays one summary line built from item_summary_list: an English sentence, its Korean text and
 * a rating of up to three stars. setSummary fills both texts and then calls setStar, which turns
 * the star images on or off through their enabled state. Child views come from findCachedView,
 * which memoizes lookups by id in viewCache.
 */
package app.chat;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.ui.TextViewNotoSansBold;
import com.brabezo.vena_talk.ui.TextViewNotoSansMedium;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SummaryItemView extends LinearLayout {
    public LinkedHashMap viewCache;
    public Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }


    public SummaryItemView(Context context) {
        super(context, null, 0);
        this.viewCache = (LinkedHashMap) (new LinkedHashMap());
        Intrinsics.checkNotNullParameter(context, "context");
        this.mContext = context;
        inflate(this.getContext(), R.layout.item_summary_list, this);
    }

    // Enables as many of the three star images as the given count.
    private final void setStar(int start) {
        // Logs the received count before it is applied.
        Log.i("", "\ubcc4\uc758 \uac1c\uc218 : " + start);

        // Only 0 through 3 are handled, and each handled case sets all three stars, so a valid
        // count fully replaces the earlier rating. A value such as 5 or -1 matches no case and
        // leaves the stars as they were.
        switch (start) {
            case 0:
                ((ImageView) this.findCachedView(R.id.star_level01)).setEnabled(false);
                ((ImageView) this.findCachedView(R.id.star_level02)).setEnabled(false);
                ((ImageView) this.findCachedView(R.id.star_level03)).setEnabled(false);
                break;
            case 1:
                ((ImageView) this.findCachedView(R.id.star_level01)).setEnabled(true);
                ((ImageView) this.findCachedView(R.id.star_level02)).setEnabled(false);
                ((ImageView) this.findCachedView(R.id.star_level03)).setEnabled(false);
                break;
            case 2:
                ((ImageView) this.findCachedView(R.id.star_level01)).setEnabled(true);
                ((ImageView) this.findCachedView(R.id.star_level02)).setEnabled(true);
                ((ImageView) this.findCachedView(R.id.star_level03)).setEnabled(false);
                break;
            // Three enables every star; as the last case it needs no break.
            case 3:
                ((ImageView) this.findCachedView(R.id.star_level01)).setEnabled(true);
                ((ImageView) this.findCachedView(R.id.star_level02)).setEnabled(true);
                ((ImageView) this.findCachedView(R.id.star_level03)).setEnabled(true);
        }

    }

    public void setSummary(String english, String korean, int starNum) {
        Intrinsics.checkNotNullParameter(english, "english");
        Intrinsics.checkNotNullParameter(korean, "korean");
        ((TextViewNotoSansBold) this.findCachedView(R.id.english_text)).setText(english);
        ((TextViewNotoSansMedium) this.findCachedView(R.id.korean_text)).setText(korean);
        // The star count is passed on unchecked, so out-of-range values reach setStar's switch and
        // change nothing there.
        this.setStar(starNum);
    }

    // Finds a child view by id and caches it for later lookups.
    public View findCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
        View view = (View) cache.get(id);
        // A cache miss searches the tree and stores only a found view; a missing id returns null
        // on every call.
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
                return view;
            }

            view = null;
        }

        return view;
    }

}
