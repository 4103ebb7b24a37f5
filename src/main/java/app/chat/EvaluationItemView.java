/*
 * Shows one grade band of an evaluation table inside the item_evaluation_view layout, which the
 * constructor inflates into this view. setData fills the band's letter and value range,
 * setViewType picks a left or right rounded background for the letter and decides whether the
 * divider line shows, and setSplitLine toggles a separate split line. Every child lookup goes
 * through findCachedView, which memoizes views by id in viewCache.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemGradeScale;
import com.brabezo.vena_talk.ui.TextViewNotoSansMedium;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EvaluationItemView extends LinearLayout {

    /**
     * View type 0 selects the left style and 1 the right style; setViewType compares against these
     * two fields, so callers can read them through the getters below.
     */
    private final int VIEW_TYPE_LEFT = 0;
    public final int VIEW_TYPE_RIGHT = 1;

    /**
     * Maps an Integer view id to its child view and is filled lazily by findCachedView. It is
     * created at declaration, so it exists before the constructor inflates the layout.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();
    public Context mContext;

    public EvaluationItemView(Context context) {
        super(context, null, 0);
        mContext = context;
        // Passing this as the root attaches the layout's views as children of this view, which is
        // what lets findViewById in findCachedView reach them.
        inflate(getContext(), R.layout.item_evaluation_view, this);
    }


    public void setData(ItemGradeScale.GradeScale.GradeTotal data) {
        Intrinsics.checkNotNullParameter(data, "data");
        TextViewNotoSansMedium gradeView = (TextViewNotoSansMedium) this.findCachedView(R.id.grade_title);
        gradeView.setText(data.getLetter());
        gradeView = (TextViewNotoSansMedium) this.findCachedView(R.id.grade_value);
        // The range text joins the start and end values with a tilde; for example, a start of 80
        // and an end of 89 give "80~89".
        gradeView.setText(data.getStart_value() + "~" + data.getEnd_value());
    }

    public void setSplitLine(boolean isShow) {
        if (isShow) {
            this.findCachedView(R.id.split_line).setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the line's space in the layout, so the row keeps the same height
            // whether or not the line is shown.
            this.findCachedView(R.id.split_line).setVisibility(INVISIBLE);
        }

    }

    public void setViewType(int viewType) {
        if (viewType == this.VIEW_TYPE_LEFT) {
            ((TextViewNotoSansMedium) this.findCachedView(R.id.grade_title)).setBackgroundResource(R.drawable.shape_gray_left_round_fil);
            this.findCachedView(R.id.line).setVisibility(VISIBLE);
        } else if (viewType == this.VIEW_TYPE_RIGHT) {
            ((TextViewNotoSansMedium) this.findCachedView(R.id.grade_title)).setBackgroundResource(R.drawable.shape_gray_right_round_fil);
            this.findCachedView(R.id.line).setVisibility(GONE);
        } else {
            this.findCachedView(R.id.line).setVisibility(VISIBLE);
        }

    }

    // Finds a child view by id and caches it for later lookups.
    public View findCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
        Integer key = id;
        View view = (View) cache.get(key);
        // On a cache miss the view tree is searched, and only a found view is stored.
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(key, view);
                return view;
            }

            // An id that is not found is never cached, so each later call searches again and again
            // returns null.
            view = null;
        }

        return view;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final int getVIEW_TYPE_LEFT() {
        return this.VIEW_TYPE_LEFT;
    }

    public final int getVIEW_TYPE_RIGHT() {
        return this.VIEW_TYPE_RIGHT;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }


}
