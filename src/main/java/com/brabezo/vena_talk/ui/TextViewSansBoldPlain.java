package com.brabezo.vena_talk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.f0_2;

import r2.FontHolder;
import r2.FontSet;

public class TextViewSansBoldPlain extends f0_2 {

    public TextViewSansBoldPlain(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout editor previews skip this and keep the typeface from the layout attributes.
        if(!isInEditMode()) {
            // Fall back to the default typeface until the app fonts are loaded
            FontSet fontSet = FontHolder.fontSet;
            // The local copy makes the null check and the use read the same value.
            setTypeface(fontSet != null ? fontSet.plainTypeface : Typeface.DEFAULT);
        }
    }
}
