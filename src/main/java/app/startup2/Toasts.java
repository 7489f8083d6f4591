package app.startup2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui.DrawableUtils;
import app.res.DrawableIds;
import app.util.ApiLevels;
import app.views.ViewFactory;

/**
 * Android toast helper
 */
public abstract class Toasts {

    /**
     * Gets toast according to passed message and context
     *
     * @param context Context to use
     * @param msg     Message to show
     * @return Android toast
     */
    private static Toast buildToast(Context context, String msg) {
        // The toast uses a custom view on the toast background colour and is always LENGTH_LONG.
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(DrawableUtils.getColor(context, DrawableIds.toast_background));
        layout.addView(ViewFactory.createText(context, msg));

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        return toast;
    }

    public static void showToastRes(Context context, int messageId) {
        // Uses the styled toast, so the message is always shown long.
        showToast(context, context.getString(messageId));
    }

    public static void show(Context context, int messageId) {
        showToastRes(context, messageId);
    }

    public static void showToast(Context context, String message) {
        Toast toast = buildToast(context, message);
        toast.show();
    }

    public static void showLongToastRes(Context context, int messageId) {
        // Same as showToastRes, including the duration.
        showToast(context, context.getString(messageId));
    }

    /**
     * Shows a plain system toast where required, the styled toast otherwise.
     *
     * @param messageId Message to show
     */
    public static void showAutoToastRes(Context context, int messageId) {
        showAutoToast(context, context.getString(messageId));
    }

    public static void showAutoToast(Context context, String message) {
        // The plain system toast is short and the styled one is long, so the duration depends on
        // the level too.
        if (ApiLevels.isSystemToastRequired()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            showToast(context, message);
        }
    }
}
