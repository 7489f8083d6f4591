package app.startup2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.AppPreferences;
import name.welbeza.android.launcher.activity.Preferences2Activity;
import name.welbeza.android.launcher.activity.ScreenAppearanceActivity;
import name.welbeza.android.launcher.activity.ScreensSetupActivity;

/**
 * List item visual styles helper
 */
public abstract class ListItemStyles {

    /**
     * Converts size of a dimension in dp to a dimension in pixels.
     */
    public static int dpToPx(int dp, Context context) {
        // Truncates toward zero: 15 dp at density 2.625 is 39.375 px, returned as 39.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
        return (int) px;
    }

    /**
     * Settings screens use a fixed 30 dp unless the user chose to apply the text size there too.
     */
    private static int getTextSizeSetting(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        boolean inSettings =
                context instanceof Preferences2Activity
                        || context instanceof ScreenAppearanceActivity
                        || context instanceof ScreensSetupActivity;

        if (inSettings && !preferences.isTextSizeApplyToPreferences()) {
            return 30;
        }
        return preferences.getTextSize();
    }

    /**
     * @return Percent of the screen width.
     */
    public static int percentOfWidth(int percentage, Context context) {
        double width = context.getResources().getDisplayMetrics().widthPixels;
        // 5 percent of 1080 px is 54 px. Fractions are truncated.
        return (int) ((width / 100D) * percentage);
    }

    /**
     * Converts size of a dimension in pixels to a dimension in dp.
     */
    public static int pxToDp(int px, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Subtracts half a pixel, then truncates: 100 px at density 2 gives 49.75, returned as 49.
        return (int) ((px - 0.5F) / scale);
    }

    /**
     * Sets up big-image button's icon.
     *
     * @param button Image button to set up.
     */
    public static void applyIconPadding(ImageView button) {
        // Any exception while styling is ignored, and the button is left as far as styling got.
        try {
            styleIcon(button);
        } catch (Exception e) {
            // Ignored
        }
    }

    private static void styleIcon(ImageView button) {
        // 15 dp padding on every side.
        int paddingSize = dpToPx(15, button.getContext());
        button.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Sets icon's drawable width and height.
     *
     * @param drawable Drawable to set bounds to.
     */
    public static void setIconBounds(Drawable drawable, Context context) {
        // 48 dp square anchored at the origin. Null drawables are skipped.
        int size = ListItemStyles.dpToPx(48, context);

        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
        }
    }

    /**
     * Applies text style from the text size setting.
     *
     * @param activity Activity to look view at
     * @param viewId   View ID
     */
    public static void styleTextById(Activity activity, int viewId) {
        // The id must exist and be a TextView. A missing view fails with a NullPointerException in
        // styleText.
        styleText(activity.findViewById(viewId));
    }

    /**
     * Applies text style from the text size setting.
     *
     * @param view View to use
     */
    public static void styleTextView(View view) {
        // Button extends TextView, so any TextView qualifies. Other views are left untouched.
        boolean isSupportedType =
                ((view instanceof TextView) | (view instanceof Button));

        if (isSupportedType) {
            styleText(((TextView) view));
        }
    }

    /**
     * Applies text style from the text size setting.
     *
     * @param textView TextView to style.
     */
    public static void styleText(TextView textView) {
        Context context = textView.getContext();

        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Minimum height is 68 dp, with 12 dp between the text and compound drawables.
        textView.setMinHeight(dpToPx(68, context));
        textView.setCompoundDrawablePadding(dpToPx(12, context));

        int textSizeSetting = getTextSizeSetting(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSetting);
    }

    public static void scaleTextSmall(TextView... views) {
        for (TextView target : views) {
            int textSizeSetting = getTextSizeSetting(target.getContext());
            // Three quarters of the setting: 30 becomes 22.5 dp.
            target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, .75f * textSizeSetting);
        }
    }

    public static void setTextSizeNormal(TextView... views) {
        for (TextView target : views) {
            int textSizeSetting = getTextSizeSetting(target.getContext());
            target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSetting);
        }
    }

    public static boolean usesSmallLayout(Context context) {
        // True unless the smallest text size is selected.
        return !new AppPreferences(context).isTextSizeSmallest();
    }

}
