/*
 * Draws and measures its span with a fixed Typeface. Both paths go through applyTypeface, so the
 * measured width matches the drawn text.
 */
package com.tellezo.tetoen.Font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

	private final Typeface typeface;

	public CustomTypefaceSpan(final String family, final Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}

	private static void applyTypeface(final Paint paint, final Typeface typeface) {

		final Typeface old = paint.getTypeface();
		final int oldStyle = old == null ? 0 : old.getStyle();
		// Only style bits set on the paint's current face and missing from the new face are faked.
		// Example: old BOLD_ITALIC (3) and new BOLD (1) give 2, so the skew is applied and no fake
		// bold; a null old face gives 0 and nothing is faked.
		final int fakeStyle = oldStyle & ~typeface.getStyle();
		if ((fakeStyle & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((fakeStyle & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}
		paint.setTypeface(typeface);

	}

	@Override
	public void updateDrawState(final TextPaint paint) {
		applyTypeface(paint, typeface);
	}

	@Override
	public void updateMeasureState(final TextPaint paint) {
		applyTypeface(paint, typeface);
	}

}
