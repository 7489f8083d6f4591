/*
 * Checks in Robolectric that PermissionHelper runs a gated action only when its own permission
 * request comes back granted, and runs it at once when the permission is already held. The helper
 * ask starts a request, agrees to the rationale dialog and reads back the request code the
 * activity sent, which the tests then feed in as the result.
 */
package app.permissions;

import static name.welbeza.android.launcher.Views.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.res.ResourceIds;
import app.startup2.DialogFacade;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private final String[] contacts = {Manifest.permission.READ_CONTACTS};
    /**
     * Counts the gated action's runs; JUnit makes a new instance for each test, so each test
     * starts at zero.
     */
    private int runs;

    /** Asks as a screen's gate does, agrees to the explanation and returns the request's code. */
    private int ask(Activity activity) {
        PermissionHelper.runWithPermissions(activity, contacts, () -> runs++, ResourceIds.permissionsRationale);
        // Lets the rationale dialog, which is posted, appear before it is looked up.
        ShadowLooper.idleMainLooper();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), activity.getString(ResourceIds.yesText)).performClick();
        // This code ties a result to the request, so results carrying another code must not run
        // the action.
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void theActionRunsOnlyAfterItsOwnRequestIsGranted() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFacade.attachActivity(activity);

        final int code = ask(activity);
        // A denied answer to its own request must not run the action.
        PermissionHelper.onRequestPermissionsResult(code, contacts, new int[]{PackageManager.PERMISSION_DENIED});
        // A later grant that a screen asked for itself must not run the refused action.
        PermissionHelper.onRequestPermissionsResult(1301, new String[]{Manifest.permission.READ_CALL_LOG},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, runs);

        // A fresh ask yields a new request whose grant runs the action exactly once.
        PermissionHelper.onRequestPermissionsResult(ask(activity), contacts, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, runs);

        // Granting through the shadow application makes the permission already held for the next
        // call.
        shadowOf(activity.getApplication()).grantPermissions(contacts);
        PermissionHelper.runWithPermissions(activity, contacts, () -> runs++, ResourceIds.permissionsRationale);
        // Held permissions need no question.
        assertEquals(2, runs);
    }

    @Test
    public void aRequestEndedWithoutAnAnswerRunsNothing() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFacade.attachActivity(activity);

        // A cancelled or interrupted request comes back with no results.
        PermissionHelper.onRequestPermissionsResult(ask(activity), new String[0], new int[0]);
        assertEquals(0, runs);
    }
}
