package app.startup2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.widget.WidgetModel;
import name.welbeza.android.launcher.widget.BigImageButton;

/**
 * Button styling helper
 */
public abstract class ButtonStyles {

    /**
     * Sets button's background and styling
     *
     * @param button        Button to set style at
     * @param background    Background to set
     * @param transparently Make transparent?
     */
    public static void applyBackgroundWithAlpha(View button, Drawable background, boolean transparently) {
        // The background is set even when null, which clears it. Alpha is applied only to a
        // non-null one.
        DrawableUtils.setBackground(button, background);

        if (background == null) {
            return;
        }

        int alpha = 255;

        if (transparently) {
            // 120 of 255 is about 47% opacity. Otherwise the background is fully opaque, which
            // also undoes an earlier translucent call.
            alpha = 120;
        }

        button.getBackground().setAlpha(alpha);
    }

    /**
     * Sets image of the BigImageButton
     *
     * @param button Button to set style at
     * @param icon   Icon to set
     */
    public static void applyIcon(View button, Drawable icon) {
        // Views that are not a BigImageButton are left unchanged.
        if (button instanceof BigImageButton) {
            BigImageButton image = (BigImageButton) button;

            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DrawableUtils.setImageDrawable(image, icon);

            ListItemStyles.applyIconPadding(image);
        }
    }

    /**
     * Applies icon and background to BigImageButton
     *
     * @param button       Button to set style at
     * @param icon         Icon to set
     * @param background   Background to set
     * @param transparent  Whether the background is drawn translucent
     */
    public static void applyIconAndBackground(
            View button,
            Drawable icon,
            Drawable background,
            boolean transparent) {
        // The icon is ignored for views other than BigImageButton, but the background applies to
        // any view.
        applyIcon(button, icon);
        applyBackgroundWithAlpha(button, background, transparent);
    }

    /**
     * Sets click listeners honouring the accessibility preferences
     *
     * @param view    View to set at
     * @param onClick Click behavior
     */
    private static void setClickAction(View view, View.OnClickListener onClick) {
        ClickListeners.setClickListeners(view, onClick);
    }

    /**
     * Binds the widget model to the button
     *
     * @param button      Button to bind
     * @param widgetModel View options
     */
    public static void bindItem(View button, final WidgetModel widgetModel) {
        // The view is always made visible. Clicks go to the model's owner with the clicked view.
        button.setVisibility(View.VISIBLE);
        applyIcon(button, widgetModel.icon);
        setClickAction(button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetModel.item.onTap(v);
            }
        });
        button.setContentDescription(widgetModel.label);

        // The background is only stored on the button, not applied here. Other views ignore it.
        if (button instanceof BigImageButton) {
            ((BigImageButton) button).background = widgetModel.background;
        }
    }

}
