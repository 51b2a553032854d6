/*
 * Renders read-only text in the Limerick-Regular.ttf asset with bold style. Each constructor
 * applies the font immediately after the base constructor.
 */
package com.tellezo.tetoen.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewFontStyleBOLD extends AppCompatTextView {

    public TextViewFontStyleBOLD(Context context) {
        super(context);
        setCustomFont();
    }

    public TextViewFontStyleBOLD(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont();
    }

    public TextViewFontStyleBOLD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont();
    }

    private void setCustomFont() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Limerick-Regular.ttf");
        // Passing Typeface.BOLD requests the bold style of this face; if the font has no bold
        // variant, the view synthesizes the bold.
        setTypeface(tf,Typeface.BOLD);
    }
}
