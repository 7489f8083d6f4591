/*
 * Routes each drawable assignment to views through pickNewDrawable, which returns the new drawable
 * unchanged, so each setter amounts to the plain Android call. Only setBackground skips the call
 * when the same instance is already set. The compound setters read the four old drawables just to
 * pass them along, in left, top, right, bottom order.
 */
package app.startup2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class DrawableUtils {

    /**
     * Picks the drawable to apply; always the new one.
     */
    private static Drawable pickNewDrawable(Drawable oldDrawable, Drawable drawable) {
        return drawable;
    }

    public static void setBackground(View view, Drawable drawable) {
        // Compares by identity, so an equal but distinct drawable is still applied. Passing null
        // when there is no background does nothing.
        if (view.getBackground() == drawable) {
            return; // Already applied
        }

        Drawable newDrawable = pickNewDrawable(view.getBackground(), drawable);
        // setBackgroundDrawable is the older name for setBackground. Null clears the background.
        view.setBackgroundDrawable(newDrawable);
    }

    public static void setCompoundDrawables(
            TextView target,
            Drawable left,
            Drawable top,
            Drawable right,
            Drawable bottom) {
        Drawable[] oldDrawables = target.getCompoundDrawables();
        // Unlike the intrinsic-bounds variant, these drawables must already have bounds set, or
        // they draw with empty bounds.
        target.setCompoundDrawables(
                pickNewDrawable(oldDrawables[0], left),
                pickNewDrawable(oldDrawables[1], top),
                pickNewDrawable(oldDrawables[2], right),
                pickNewDrawable(oldDrawables[3], bottom));
    }

    /**
     * Sets compound drawables using their intrinsic bounds
     */
    public static void setCompoundDrawablesWithBounds(
            TextView target,
            Drawable left,
            Drawable top,
            Drawable right,
            Drawable bottom) {
        Drawable[] oldDrawables = target.getCompoundDrawables();
        // Null clears a position.
        target.setCompoundDrawablesWithIntrinsicBounds(
                pickNewDrawable(oldDrawables[0], left),
                pickNewDrawable(oldDrawables[1], top),
                pickNewDrawable(oldDrawables[2], right),
                pickNewDrawable(oldDrawables[3], bottom));
    }

    public static void setImageBitmap(ImageView target, Bitmap bitmap) {
        target.setImageBitmap(bitmap);
    }

    public static void setImageDrawable(ImageView target, Drawable drawable) {
        Drawable newDrawable = pickNewDrawable(target.getDrawable(), drawable);
        target.setImageDrawable(newDrawable);
    }

}
