/*
 * Cuts text to the longest prefix whose measured width stays strictly below maxWidth. It measures
 * each prefix from empty upward.
 */
package app.startup2;

import android.graphics.Paint;

/**
 * Truncates text to fit a given width
 */
public class TextTruncator {

    public String truncateToWidth(String text, float maxWidth, Paint paint) {
        int maxLength = measureFittingLength(text, maxWidth, paint);
        return text.substring(0, maxLength);
    }

    public int measureFittingLength(String text, float maxWidth, Paint paint) {
        int fittingLength = 0;
        for (int length = 0; length <= text.length(); length++) {
            String textPart = text.substring(0, length);
            float width = paint.measureText(textPart);
            // Stops at the first prefix that reaches maxWidth. If "ab" measures 9 and "abc" 12
            // with maxWidth 10, the length is 2. A maxWidth of 0 or less gives 0.
            if (width >= maxWidth) {
                return fittingLength;
            }
            fittingLength = length;
        }
        return fittingLength;
    }
}
