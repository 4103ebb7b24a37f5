/*
 * Shows one selectable string row from item_select_list. setData writes into textView, which the
 * constructor captures once, and setSelected copies the selection state onto the inner root_view
 * layout before applying it to this row, so that inner layout's state follows the row.
 * getRootLayout memoizes the root_view lookup in viewCache.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabezo.vena_talk.R;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SelectItemView extends LinearLayout {
    public LinkedHashMap viewCache;
    public Context mContext;
    public TextView textView;

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public final void setTextView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.textView = textView;
    }

    public SelectItemView(Context context) {
        super(context, null, 0);
        this.viewCache = (LinkedHashMap) (new LinkedHashMap());
        Intrinsics.checkNotNullParameter(context, "context");
        this.mContext = context;
        View view = inflate(getContext(), R.layout.item_select_list, this);
        // The text view is kept directly in a field, so setData bypasses the cache.
        View found = view.findViewById(R.id.textview);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.textview)");
        this.textView = (TextView) found;
    }

    @Override
    public void setSelected(boolean selected) {
        View rootView = this.getRootLayout();
        // When the layout has no root_view, getRootLayout returns null and only this row's own
        // state changes. When root_view exists it must be a LinearLayout, or the cast throws.
        if ((LinearLayout) rootView != null) {
            ((LinearLayout) rootView).setSelected(selected);
        }

        // Calling super last applies the state to this row after the inner layout is updated.
        super.setSelected(selected);
    }

    // Returns the root layout, cached after the first lookup.
    public final View getRootLayout() {
        LinkedHashMap cache = this.viewCache;
        Integer key = R.id.root_view;
        Object cached = cache.get(key);
        if (cached == null) {
            View found = this.findViewById(R.id.root_view);
            if (found != null) {
                cache.put(key, (View) found);
            }

            // The result is returned even when it is null. Nothing is cached then, so the next
            // call searches again.
            return found;
        } else {
            return (View) cached;
        }
    }

    public void setData(String item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.textView.setText(item);
    }


}
