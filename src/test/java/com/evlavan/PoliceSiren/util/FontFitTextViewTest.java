/*
 * Checks that FontFitTextView shrinks its text size only as far as needed. At a 100 px width, a
 * long string lowers the size until its measured width is at most 100, and a single letter brings
 * back the starting size.
 */
package com.evlavan.PoliceSiren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontFitTextViewTest {

    @Test
    public void longTextShrinksToTheWidthAndShortTextKeepsItsSize() {
        FontFitTextView view = new FontFitTextView(RuntimeEnvironment.getApplication(), null);
        float originalSize = view.getTextSize();
        // Laid out before any text is set, so the view's width is known when the text changes.
        view.layout(0, 0, 100, 40);

        view.setText("POLICE POLICE POLICE POLICE");
        assertTrue(view.getTextSize() < originalSize);
        assertTrue(view.getPaint().measureText("POLICE POLICE POLICE POLICE") <= 100);

        view.setText("A");
        assertEquals(originalSize, view.getTextSize(), 0);
    }
}
