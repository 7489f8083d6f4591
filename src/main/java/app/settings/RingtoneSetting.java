/*
 * Points the RingtonePickerDialog hooks at the system default phone ringtone. It reads the actual
 * default ringtone URI and writes it back through RingtoneManager once write-settings permission
 * is held via PermissionHelper.
 */
package app.settings;

import android.app.Activity;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;

import app.permissions.PermissionHelper;
import app.res.ResourceIds;
import app.startup2.Toasts;
import app.util.ApiLevels;
import name.welbeza.android.launcher.service.CallService;

public class RingtoneSetting extends RingtonePickerDialog {

    public RingtoneSetting(Activity activity) {
        super(activity);
    }

    @Override
    protected int getStreamType() {
        return AudioManager.STREAM_RING;
    }

    @Override
    protected int getDefaultButtonText() {
        return ResourceIds.setup_ringtone_set_default;
    }

    @Override
    protected int getRingtoneType() {
        return RingtoneManager.TYPE_RINGTONE;
    }

    @Override
    protected Uri getCurrentUri(Activity activity) {
        try {
            return RingtoneManager.getActualDefaultRingtoneUri(activity, getRingtoneType());
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    protected void saveRingtone(final Uri uri) {
        PermissionHelper.runWithWriteSettings(
                activity,
                new Runnable() {

                    public void run() {
                        // On API levels that support the call service, the service is sent the
                        // ringtone action before the system setting is written.
                        if (ApiLevels.supportsCallService()) {
                            CallService.startAction(activity, CallService.RINGTONE_ACTION);
                        }

                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(activity, getRingtoneType(), uri);
                        } catch (Exception e) {
                            Toasts.showToastRes(activity, ResourceIds.phone_settings_fail);
                        }
                    }

                }, ResourceIds.app_permissions_grant_write_settings_ringtone);

    }
}
