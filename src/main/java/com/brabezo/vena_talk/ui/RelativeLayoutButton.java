/*
 * Both flags are set after super, so they override any clickable or focusable value coming from
 * the layout attributes.
 */
package com.brabezo.vena_talk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout used as a button: it takes clicks and focus itself, so its children only draw.
 */
public class RelativeLayoutButton extends RelativeLayout {

    public RelativeLayoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }
}
