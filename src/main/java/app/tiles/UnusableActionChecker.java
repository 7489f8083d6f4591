/*
 * Decides whether the messages, phone and SOS actions may run, each under its own preference key.
 * An action is allowed outright when BatteryOptimizer reports it is ignored. Otherwise the result
 * of AppPreferences.testAndSetFlag for that key decides. On refusal a confirm dialog is shown, and
 * confirming it opens the help dialog.
 */
package app.tiles;

import android.app.Activity;
import android.content.DialogInterface;

import app.help.HelpDialogLauncher;
import app.prefs.AppPreferences;
import app.res.ResourceIds;
import app.startup2.DialogFacade;
import app.system.BatteryOptimizer;
import threads.ActivityHelper;

class UnusableActionChecker {

    private final Activity activity;

    UnusableActionChecker(Activity activity) {
        this.activity = activity;
    }

    private boolean checkAction(String flag) {
        final AppPreferences appPreferences = new AppPreferences(activity);
        return appPreferences.testAndSetFlag(flag);
    }

    /**
     * @param flag Preference key of the check.
     * @return True if the action may be performed.
     */
    private boolean canUseAction(String flag) {
        // The exemption is checked first, so the flag is neither read nor set for exempt devices.
        if (isExempt()) {
            return true;
        }
        return checkOrPrompt(flag);
    }

    private boolean isExempt() {
        return new BatteryOptimizer(activity).isIgnored();
    }

    private void showTutorial() {
        new HelpDialogLauncher(activity).show();
    }

    private boolean checkOrPrompt(String flag) {
        final boolean actionUsable = checkAction(flag);
        if (!actionUsable) {
            // The dialog is shown without waiting, and false is returned right away, so the caller
            // skips the action.
            showRestrictionDialog();
        }
        return actionUsable;
    }

    private void showRestrictionDialog() {
        DialogFacade.showConfirmDialog(activity, ResourceIds.photoPath, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Dismisses all open dialogs first, then posts the help dialog to the UI thread so
                // it opens after the dismissal.
                DialogFacade.dismissAll(activity);
                ActivityHelper.runOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        showTutorial();
                    }
                });
            }
        });
    }

    boolean canUseMessages() {
        // Each action has a distinct key, so the three checks keep separate flags.
        return canUseAction("unusableActionCheckMessages");
    }

    boolean canUsePhone() {
        return canUseAction("unusableActionCheckPhone");
    }

    boolean canUseSos() {
        return canUseAction("unusableActionCheckSos");
    }
}
