package name.welbeza.android.launcher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Home screen tile: an icon on its background.
 */
public class BigImageButton extends ImageView {

    /**
     * Background that belongs to the tile's item, kept for styling.
     */
    public Drawable background;

    public BigImageButton(Context context) {
        super(context);
    }

    public BigImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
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
