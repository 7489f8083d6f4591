package name.welbeza.android.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import app.prefs.AppPreferences;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Home screen tile: an icon on its background, with its label (the content description) written
 * over it where the settings place it, in their text size.
 */
public class BigImageButton extends ImageView {

    /**
     * Background that belongs to the tile's item, kept for styling.
     */
    public Drawable background;

    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Label.Position position;

    public BigImageButton(Context context) {
        this(context, null);
    }

    public BigImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.button_background);
        final AppPreferences preferences = new AppPreferences(context);
        position = preferences.getScreensButtonsTextPosition();
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                preferences.getTextSize() * preferences.getScreensButtonsTextSize() / 100f, getResources().getDisplayMetrics()));
        final boolean inverse = preferences.isScreensButtonsLabelInverse();
        label.setColor(inverse ? Color.BLACK : Color.WHITE);
        label.setShadowLayer(4, 0, 0, inverse ? Color.WHITE : Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final CharSequence text = getContentDescription();
        if (text == null || text.length() == 0) {
            return;
        }
        final String line = text.toString();
        final Paint.FontMetrics metrics = label.getFontMetrics();
        final float y = position == Label.Position.TOP ? -metrics.top
                : position == Label.Position.CENTER ? (getHeight() - metrics.ascent - metrics.descent) / 2
                : getHeight() - metrics.bottom;
        // A label wider than the tile is made smaller to fit.
        final float scale = Math.min(1f, getWidth() / (label.measureText(line) + 1f));
        canvas.save();
        canvas.scale(scale, scale, getWidth() / 2f, y);
        canvas.drawText(line, getWidth() / 2f, y, label);
        canvas.restore();
    }

    public static class Label {

        /**
         * Where the tile's text is placed.
         */
        public enum Position {
            TOP,
            CENTER,
            BOTTOM
        }
    }
}
