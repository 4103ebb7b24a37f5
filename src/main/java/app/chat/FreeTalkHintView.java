/*
 * Renders one free-talk hint row whose theme depends on a program level given at construction. The
 * constructor inflates item_hint_freetalk_view, keeps the hint button in audioIcon, and chooses
 * one of four themes: a playing-indicator color, a dotted split-line drawable and a volume-button
 * drawable. After that, setData shows the hint text and swaps the button for the playing indicator
 * while audio plays, setSplitLine shows or removes the divider, and getTextViewHight measures the
 * current hint text. All child lookups go through findCachedView, which memoizes views by id in
 * viewCache.
 */
package app.chat;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemHint;
import com.brabezo.vena_talk.ui.ButtonNotoSansBold;
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.LinkedHashMap;
import java.util.Locale;

import app.util.TextMeasure;
import kotlin.jvm.internal.Intrinsics;

public final class FreeTalkHintView extends LinearLayout {
    /**
     * Maps a view id to its child view and is filled lazily by findCachedView.
     */
    public LinkedHashMap viewCache;
    public Context mContext;
    /**
     * Holds the program name exactly as it was passed, untrimmed; the normalized copy exists only
     * inside the constructor.
     */
    public String program;
    public Button audioIcon;

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final String getProgram() {
        return this.program;
    }

    public final void setProgram(String program) {
        Intrinsics.checkNotNullParameter(program, "<set-?>");
        this.program = program;
    }

    public final Button getAudioIcon() {
        return this.audioIcon;
    }

    public final void setAudioIcon(Button audioIcon) {
        Intrinsics.checkNotNullParameter(audioIcon, "<set-?>");
        this.audioIcon = audioIcon;
    }

    public FreeTalkHintView(Context context, String program) {
        super(context, null, 0);
        // The cache is created before the constructor's theme branches call findCachedView, which
        // reads it.
        this.viewCache = (LinkedHashMap) (new LinkedHashMap());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(program, "program");
        this.program = program;
        this.mContext = context;
        // With this as the root, inflate returns this view itself, so view.findViewById searches
        // this view's own children.
        View view = inflate(getContext(), R.layout.item_hint_freetalk_view, this);
        View target = view.findViewById(R.id.hint_button);
        Intrinsics.checkNotNullExpressionValue(target, "view.findViewById(com.ch\u2026na_talk.R.id.hint_button)");
        this.audioIcon = (Button) target;
        // The program name is normalized before comparison. Later branches trim and uppercase the raw
        // name with the same locale and compare it exactly.
        String ivProgram = program.trim();
        // Locale.ROOT makes upper-casing the same on every device locale, so "seed" always becomes
        // "SEED" whatever the user's language settings are.
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String upperProgram = ivProgram.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperProgram, "this as java.lang.String).toUpperCase(locale)");
        // Only the first check is a substring match. For example, " seedbed " becomes "SEEDBED"
        // and takes the first branch, and "Seed" takes the second. "SEEDLING" matches neither
        // exact check and falls to the sprout default, and so does an empty name.
        ivProgram = upperProgram;
        // Theme colors and icons depend on the program level.
        if (ivProgram.contains("SEEDBED")) {
            ((AVLoadingIndicatorView) this.findCachedView(R.id.hint_audio_playing)).setIndicatorColor(ContextCompat.getColor(this.mContext, R.color.color_seedbed));
            target = this.findCachedView(R.id.split_line);
            target.setBackgroundResource(R.drawable.dotted_line_horizontal_seedbed);
            target = (ButtonNotoSansBold) this.findCachedView(R.id.hint_button);
            target.setBackgroundResource(R.drawable.free_talk_icon_volume_seedbed);
        } else if (program.trim().toUpperCase(locale).equals("SEED")) {
            ((AVLoadingIndicatorView) this.findCachedView(R.id.hint_audio_playing)).setIndicatorColor(ContextCompat.getColor(this.mContext, R.color.color_seed));
            target = this.findCachedView(R.id.split_line);
            target.setBackgroundResource(R.drawable.dotted_line_horizontal_seed);
            target = (ButtonNotoSansBold) this.findCachedView(R.id.hint_button);
            target.setBackgroundResource(R.drawable.free_talk_icon_volume_seed);
        } else if (program.trim().toUpperCase(locale).equals("SAPLING")) {
            ((AVLoadingIndicatorView) this.findCachedView(R.id.hint_audio_playing)).setIndicatorColor(ContextCompat.getColor(this.mContext, R.color.color_sapling));
            target = (ButtonNotoSansBold) this.findCachedView(R.id.hint_button);
            target.setBackgroundResource(R.drawable.free_talk_icon_volume_sapling);
            target = this.findCachedView(R.id.split_line);
            target.setBackgroundResource(R.drawable.dotted_line_horizontal_sapling);
        } else {
            // The default branch covers every other name and gives the sprout color, line and
            // volume drawable.
            target = this.findCachedView(R.id.split_line);
            target.setBackgroundResource(R.drawable.dotted_line_horizontal_sprout);
            ((AVLoadingIndicatorView) this.findCachedView(R.id.hint_audio_playing)).setIndicatorColor(ContextCompat.getColor(this.mContext, R.color.color_sprout));
            target = (ButtonNotoSansBold) this.findCachedView(R.id.hint_button);
            target.setBackgroundResource(R.drawable.volume_free_sprout);
        }
    }


    public final int getTextViewHight() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The text is measured as if drawn at 14sp converted to
        // pixels, whatever text size hint_text itself uses.
        Paint textPaint = new Paint(1);
        textPaint.setTextSize(TextMeasure.spToPx(14.0F));
        // Returns the pixel width of the text currently in hint_text, truncated to an int. It
        // measures whatever setData last set, so call it after setData to measure the current
        // hint.
        return (int) (float) TextMeasure.measureWidth(textPaint, ((TextViewNotoSansRegular) this.findCachedView(R.id.hint_text)).getText().toString());
    }

    public void setData(ItemHint item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TextViewNotoSansRegular hintText = (TextViewNotoSansRegular) this.findCachedView(R.id.hint_text);
        hintText.setText(item.getText());
        // After this branch exactly one of the button and the indicator is visible. GONE removes
        // the hidden one from the layout, so the other takes its place.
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
            // GONE removes the line's space entirely, so hiding it makes the row shorter.
            this.findCachedView(R.id.split_line).setVisibility(GONE);
        }

    }

    // Finds a child view by id and caches it for later lookups.
    public View findCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
        View view = (View) cache.get(id);
        // On a miss the view tree is searched; a view that is not found is never cached and yields
        // null on every call.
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
