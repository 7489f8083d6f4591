/*
 * Wraps app exit in a confirmation. onExitRequested and requestExit both go through confirmThen,
 * which posts the confirm dialog via ActivityHelper.runOnUiThread. The dialog's Yes listener runs
 * the optional extra Runnable and then exit, which performs ExitActions on the held activity
 * before finishing it.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import threads.ActivityHelper;
import app.navigation.ExitActions;
import app.res.ResourceIds;
import app.startup2.DialogFacade;

/**
 * Exit dialog handler.
 */
class ExitDialog {

    private final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows standard exit confirm dialog
     */
    private void showExitConfirm() {
        confirmThen(null);
    }

    /**
     * A null onConfirmed just exits after confirmation. The dialog is shown through
     * ActivityHelper.runOnUiThread rather than directly.
     */
    private void confirmThen(final Runnable onConfirmed) {
        ActivityHelper.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                showConfirmDialog(onConfirmed);
            }
        });
    }

    private void showConfirmDialog(final Runnable onConfirmed) {
        DialogFacade.showConfirmDialog(
                activity,
                ResourceIds.app_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmed != null) {
                            onConfirmed.run();
                        }
                        // Runs after onConfirmed, so the extra action happens before the exit
                        // actions. Calling exit directly never asks for confirmation.
                        exit();
                    }
                });
    }

    /**
     * Calls this on exit action
     */
    public void onExitRequested() {
        showExitConfirm();
    }

    public void exit() {
        ExitActions.perform(activity);
        // finish is called after ExitActions.perform, so those actions run before the activity is
        // told to finish.
        activity.finish();
    }

    public void requestExit(Runnable onConfirmed) {
        confirmThen(onConfirmed);
    }
}
