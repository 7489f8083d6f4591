package preferences;

import android.app.Activity;

import app.permissions.PermissionHelper;
import app.permissions.Permissions;
import app.prefs.PreferenceTransfer;

/**
 * The phone and messages entries among the sibling apps: a sibling that opens an entry hands its
 * settings and purchases over in the intent.
 */
public abstract class EcosystemUtils {

    public static final String[] PHONE_PERMISSIONS = Permissions.callPermissions;

    public static final String[] MESSAGES_PERMISSIONS = Permissions.messagePermissions;

    /**
     * @return True when a sibling app opened the entry with its settings.
     */
    public static boolean isEcosystemActive(Activity activity) {
        return PreferenceTransfer.hasExportedPreferences(activity);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        if (!PermissionHelper.hasPermissions(activity, permissions)) {
            PermissionHelper.requestPermissions(activity, permissions, 1299);
        }
    }

    /**
     * Takes over the settings and purchases that the sibling handed over, if any.
     */
    public static void prepareEcosystem(Activity activity) {
        PreferenceTransfer.importPreferences(activity, PreferenceTransfer.EXPORT_KEYS);
        PreferenceTransfer.applyBoughtPurchase(activity);
    }
}
