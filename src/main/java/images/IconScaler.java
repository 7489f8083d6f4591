package images;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sonyericsson.util.ScalingUtilities;

/**
 * Loads an icon of another app scaled to fit a square.
 */
public abstract class IconScaler {

    /**
     * The side of the icons that the picker offers, in pixels.
     */
    static final int SIZE = 210;

    public static Drawable load(Resources resources, int resId, int size) {
        final Bitmap decoded = ScalingUtilities.decodeResource(resources, resId, size, size, ScalingUtilities.ScalingLogic.FIT);
        final Bitmap scaled = ScalingUtilities.createScaledBitmap(decoded, size, size, ScalingUtilities.ScalingLogic.FIT);
        decoded.recycle();
        return new BitmapDrawable(resources, scaled);
    }
}
