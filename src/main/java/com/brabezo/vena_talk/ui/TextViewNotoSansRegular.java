/*
 * A text view that applies the app's regular font when it is inflated from a layout. The font set
 * is read once in the constructor, so a view created before FontProvider.loader is set keeps
 * Typeface.DEFAULT.
 */
package com.brabezo.vena_talk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.FontLoader;
import app.core.FontProvider;

public class TextViewNotoSansRegular extends AppCompatTextView {

    public TextViewNotoSansRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout editor previews skip this and keep the typeface from the layout attributes.
        if(!isInEditMode()) {
            // Fall back to the default typeface until the app fonts are loaded
            FontLoader fontSet = FontProvider.loader;
            setTypeface(fontSet != null ? fontSet.regular : Typeface.DEFAULT);
        }
    }
}
