/*
 * A single-line text view in the app's medium font whose text scrolls sideways without end when it
 * is too long to fit. The font is read once from FontProvider.loader at construction.
 */
package com.brabezo.vena_talk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.FontLoader;
import app.core.FontProvider;

public class TextViewMarqueeNotoSansMedium extends AppCompatTextView {

    public TextViewMarqueeNotoSansMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout editor previews skip this and keep the typeface from the layout attributes.
        if(!isInEditMode()) {
            // Fall back to the default typeface until the app fonts are loaded
            FontLoader fontSet = FontProvider.loader;
            setTypeface(fontSet != null ? fontSet.medium : Typeface.DEFAULT);
            // A single line that scrolls sideways when it does not fit.
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 makes the marquee repeat without end.
            setMarqueeRepeatLimit(-1);
            // A marquee runs only while the view is selected or focused, so selecting it here
            // starts scrolling without taking focus.
            setSelected(true);
        }
    }
}
