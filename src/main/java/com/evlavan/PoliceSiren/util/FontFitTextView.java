package com.evlavan.PoliceSiren.util;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/*
 *   Scales the font size of the TextView down so that its text fits the view width.
 *
*/
public class FontFitTextView extends AppCompatTextView {
    private float originalTextSize;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveOriginalTextSize();
    }

    private void saveOriginalTextSize() {
        originalTextSize = getTextSize();
    }

    /**
     * Shrinks the size one pixel at a time from the size set at construction, so text can also
     * grow back after a shorter string is set.
     */
    private void fitTextToWidth(String text, int viewWidth) {

        // getWidth is 0 before the first layout, so text set early is skipped and fitted later in
        // onSizeChanged.
        if (viewWidth > 0) {
            int availableWidth;
            // A copy of the paint is measured so trial sizes never touch the view's own paint
            // until the final size is chosen.
            TextPaint textPaint = new TextPaint();
            textPaint.set(getPaint());

            availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            float textSize = originalTextSize;
            textPaint.setTextSize(textSize);  // Start measuring from the original font size
            // If the padding leaves zero or negative width, no positive size fits and the size
            // keeps dropping to zero or below; for example, 48px text measuring 300px in 250px
            // steps down until it fits.
            while (textPaint.measureText(text) > availableWidth) { // Compare the measured text width with the available width (view width minus padding)
                textSize--;
                textPaint.setTextSize(textSize);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw) {
            fitTextToWidth(getText().toString(), w); // Fit text if view width is changed
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        fitTextToWidth(text.toString(), getWidth());
    }
}
