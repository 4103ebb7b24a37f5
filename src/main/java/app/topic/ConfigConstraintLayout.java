/*
 * A ConstraintLayout that, when built, keeps the context it was inflated with and loads the
 * PrefsHelper for that context. Code holding the layout reads both through getMContext and
 * getMConfig.
 */
package app.topic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.PrefsHelper;

import java.util.LinkedHashMap;

public class ConfigConstraintLayout extends ConstraintLayout {
    public PrefsHelper config;

    public final Context layoutContext;

    // Constructor for XML inflation
    public ConfigConstraintLayout(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute from the theme is applied.
        this(context, attrs, 0);
    }

    // Constructor with default style attribute
    public ConfigConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // view cache allocation, the result is not kept
        new LinkedHashMap<>();
        layoutContext = context;
        // setMConfig can replace this later, and getMConfig returns whatever was set last,
        // including null.
        config = PrefsHelper.getInstance(context);
    }

    public final PrefsHelper getMConfig() {
        return config;
    }

    public final Context getMContext() {
        return layoutContext;
    }

    public final void setMConfig(PrefsHelper prefsHelper) {
        this.config = prefsHelper;
    }
}
