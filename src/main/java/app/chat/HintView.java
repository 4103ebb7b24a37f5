/*
 * Shows one chat hint row without program theming, so colors and drawables come from
 * item_hint_view as they are. The constructor inflates that layout and keeps its hint button in
 * audioIcon. setData then sets the hint text and shows either the button or the playing indicator,
 * setSplitLine shows or removes the divider, and getTextViewHight measures the current text. Child
 * views are looked up through findCachedView, which memoizes them by id in viewCache.
 */
package app.chat;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemHint;
import com.brabezo.vena_talk.ui.ButtonNotoSansBold;
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.LinkedHashMap;

import app.util.TextMeasure;
import kotlin.jvm.internal.Intrinsics;

public final class HintView extends LinearLayout {
    public LinkedHashMap viewCache;
    public Context mContext;
    public Button audioIcon;

    public final Button getAudioIcon() {
        return this.audioIcon;
    }

    public final void setAudioIcon(Button audioIcon) {
        Intrinsics.checkNotNullParameter(audioIcon, "<set-?>");
        this.audioIcon = audioIcon;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public HintView(Context context) {
        super(context, null, 0);
        this.viewCache = (LinkedHashMap) (new LinkedHashMap());
        Intrinsics.checkNotNullParameter(context, "context");
        this.mContext = context;
        // Inflating with this as the root makes the layout's views children of this view, and the
        // call returns this view, so button is searched among them.
        View view = inflate(this.getContext(), R.layout.item_hint_view, this);
        View button = view.findViewById(R.id.hint_button);
        Intrinsics.checkNotNullExpressionValue(button, "view.findViewById(com.ch\u2026na_talk.R.id.hint_button)");
        this.audioIcon = (Button) button;
    }

    public final int getTextViewHight() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and the 14sp size is converted to pixels before
        // measuring.
        Paint textPaint = new Paint(1);
        textPaint.setTextSize(TextMeasure.spToPx(14.0F));
        // Returns the truncated pixel width of whatever text setData last placed in hint_text.
        return (int) (float) TextMeasure.measureWidth(textPaint, ((TextViewNotoSansRegular) this.findCachedView(R.id.hint_text)).getText().toString());
    }

    public void setData(ItemHint item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TextViewNotoSansRegular hintText = (TextViewNotoSansRegular) this.findCachedView(R.id.hint_text);
        hintText.setText(item.getText());
        // Playing hides the button and shows the indicator; otherwise the reverse. Exactly one of
        // the two stays in the layout.
        if (item.isPlaying()) {
            ((ButtonNotoSansBold) this.findCachedView(R.id.hint_button)).setVisibility(GONE);
            ((AVLoadingIndicatorView) this.findCachedView(R.id.hint_audio_playing)).setVisibility(VISIBLE);
        } else {
            ((ButtonNotoSansBold) this.findCachedView(R.id.hint_button)).setVisibility(VISIBLE);
            ((AVLoadingIndicatorView) this.findCachedView(R.id.hint_audio_playing)).setVisibility(GONE);
        }

    }

    public void setSplitLine(boolean isShow) {
        if (isShow) {
            this.findCachedView(R.id.split_line).setVisibility(VISIBLE);
        } else {
            // GONE frees the line's space rather than leaving a blank gap.
            this.findCachedView(R.id.split_line).setVisibility(GONE);
        }

    }

    // Finds a child view by id and caches it for later lookups.
    public View findCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
        View view = (View) cache.get(id);
        // Only found views are cached; a missing id is searched again on every call and returns
        // null.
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
