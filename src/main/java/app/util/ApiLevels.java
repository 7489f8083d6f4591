package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the Android version of the device offers or asks for.
 */
public abstract class ApiLevels {

    /**
     * Before Android 4.4 there is no default SMS app; the system app stores the messages.
     */
    public static boolean lacksDefaultSmsApp() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLegacyDevice() {
        return lacksDefaultSmsApp();
    }

    /**
     * Several SIM cards can be told apart from Android 5.1 on.
     */
    public static boolean supportsSubscriptions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * From Android 6 an app can show its own call screen and choose the SIM of a call.
     */
    public static boolean supportsCallService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * From Android 8 a service running in the background must show a foreground notification.
     */
    public static boolean requiresForegroundService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * From Android 8 the sound and priority of notifications are set in the system settings.
     */
    public static boolean isSystemSmsNotificationAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * From Android 10 an app in the background cannot open its own message popup, so the system
     * notification takes its place.
     */
    public static boolean isMessageNotificationAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * From Android 11 toasts with an own view are not shown for apps in the background.
     */
    public static boolean isSystemToastRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * From Android 13 pictures are read with the media permissions instead.
     */
    public static boolean needsReadExternalStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Whether the phone has a contacts app, which the contacts button of a small home screen opens.
     */
    public static boolean hasContactsApp(Context context) {
        return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS)
                .resolveActivity(context.getPackageManager()) != null;
    }
}
