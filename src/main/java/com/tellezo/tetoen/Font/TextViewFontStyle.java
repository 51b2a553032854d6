/*
 * Renders read-only text in the Limerick-Regular.ttf asset. Every constructor calls setCustomFont
 * right after the base constructor, so instances built in code and instances inflated from XML
 * look the same.
 */
package com.tellezo.tetoen.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewFontStyle extends AppCompatTextView {

    public TextViewFontStyle(Context context) {
        super(context);
        setCustomFont();
    }

    public TextViewFontStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont();
    }

    public TextViewFontStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont();
    }

    private void setCustomFont() {
        // Each instance loads its own Typeface from the app's assets.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Limerick-Regular.ttf");
        setTypeface(tf);
    }
}
