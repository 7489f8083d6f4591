package app.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.View;

import app.res.DrawableIds;
import app.res.ResourceIds;

import app.launcher.item.LayoutSource;

import app.prefs.AppPreferences;
import app.prefs.ScreenPreferences;

import app.startup2.DialogFacade;

import app.views.ViewFactory;

import functions.ContactsAction;

import app.util.ApiLevels;

import threads.ActivityHelper;

import config.AppConfig;

/**
 * The {@code GridSizePreference} class displays a preference for changing the grid size.
 */
public class GridSizePreference {
    private final Activity activity;
    private final int mode;

    /**
     * Creates a preference that uses the specified activity and mode.
     *
     * @param activity the activity associated with the preference
     * @param mode     the screen mode
     */
    public GridSizePreference(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Returns the key under which the grid size for this mode is stored.
     *
     * @return the preference key
     */
    private String getPreferenceKey() {
        // The key depends on mode, so each screen mode keeps its own grid size.
        return new ScreenPreferences(activity).layoutKeyOf(mode);
    }

    /**
     * Returns true if the specified value is for the 1x1 grid.
     *
     * @param value the preference value
     * @return True if the value is 1x1, otherwise false
     */
    private boolean isOneByOne(Object value) {
        return LayoutSource.buildLayoutKey("1x1").equals(value);
    }

    /**
     * Returns true if the specified value is for the 2x2 grid.
     *
     * @param value the preference value
     * @return True if the value is 2x2, otherwise false
     */
    private boolean isTwoByTwo(Object value) {
        return LayoutSource.buildLayoutKey("2x2").equals(value);
    }

    /**
     * Returns true if the specified value is for either the 1x1 or 2x2 grid.
     *
     * @param value the preference value
     * @return True if the value is 1x1 or 2x2, otherwise false
     */
    private boolean isSmallGrid(Object value) {
        boolean twoByTwo = isTwoByTwo(value);
        boolean oneByOne = isOneByOne(value);
        // Both checks always run because | does not short-circuit; the result matches ||.
        return twoByTwo | oneByOne;
    }

    /**
     * Saves the grid size preference.
     *
     * @param value the preference value
     */
    private void saveValue(Object value) {
        // The cast requires a String value; any other type throws ClassCastException.
        new AppPreferences(activity).putString(getPreferenceKey(), (String) value);
    }

    /**
     * Asks for confirmation before saving a small grid size in mode 0, if supported;
     * otherwise saves the value directly.
     *
     * @param value the preference value
     */
    private void onValueChanged(Object value) {
        // Confirmation is needed only when all three hold: mode 0, the phone has a contacts app, and
        // the value is 1x1 or 2x2. Every other case saves immediately.
        boolean isDefaultMode = mode == 0;
        boolean hasContactsApp = ApiLevels.hasContactsApp(activity);
        boolean isSmall = isSmallGrid(value);

        if (isDefaultMode && hasContactsApp && isSmall) {
            // Nothing is saved here. The value is stored only if the user confirms, so a dismissed
            // dialog keeps the old grid size.
            runOnActivity(value);
        } else {
            saveValue(value);
        }
    }

    private void runOnActivity(Object value) {
        ActivityHelper.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                showConfirmDialog(value);
            }
        });
    }

    private void showConfirmDialog(Object value) {
        // Only 1x1 and 2x2 reach this method, so any value other than 1x1 selects slot 5.
        final int slot = isOneByOne(value) ? 3 : 5;
        DialogFacade.showConfirmText(
                activity,
                activity.getString(ResourceIds.gridSizeConfirmMessage),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The action is written before the grid size, and both happen only on the
                        // confirming click.
                        new ScreenPreferences(activity)
                                .setAction(0, slot, ContactsAction.getDefault());
                        saveValue(value);
                    }
                }
        );
    }

    /**
     * Displays the grid size picker dialog.
     */
    private void showSizePicker() {
        CharSequence[] labels = AppConfig.isReducedMode()
                ? new CharSequence[] {
                        activity.getString(ResourceIds.gridSizeLabel1x1),
                        activity.getString(ResourceIds.gridSizeLabel2x2),
                }
                : new CharSequence[] {
                        activity.getString(ResourceIds.gridSizeLabel1x1),
                        activity.getString(ResourceIds.gridSizeLabel2x2),
                        activity.getString(ResourceIds.gridSizeLabel2x4),
                        activity.getString(ResourceIds.gridSizeLabel3x4),
                        activity.getString(ResourceIds.gridSizeLabel3x5),
                };
        // This array must match labels in length and order, because labels[i] names values[i].
        // Both arrays test isReducedMode separately, and reduced mode offers only the two small
        // grids.
        CharSequence[] values = AppConfig.isReducedMode()
                ? new CharSequence[] {
                        LayoutSource.buildLayoutKey("1x1"),
                        LayoutSource.buildLayoutKey("2x2"),
                }
                : new CharSequence[] {
                        LayoutSource.buildLayoutKey("1x1"),
                        LayoutSource.buildLayoutKey("2x2"),
                        LayoutSource.buildLayoutKey("2x4"),
                        LayoutSource.buildLayoutKey("3x4"),
                        LayoutSource.buildLayoutKey("3x5"),
                };

        DialogFacade.showListPreferenceDialog(
                activity,
                new ScreenPreferences(activity).getLayout(mode),
                activity.getString(ResourceIds.gridSizeTitle),
                labels,
                values,
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object value) {
                        onValueChanged(value);
                        // Returning true accepts the change even when saving still waits on the
                        // confirmation dialog.
                        return true;
                    }
                }
        );
    }

    /**
     * Creates and returns a view for a grid size preference.
     *
     * @return the view
     */
    public View createView() {
        return ViewFactory.createSettingsItem(
                activity,
                ResourceIds.gridSizeTitle,
                DrawableIds.gridSizeIcon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker is built on each tap, so the reduced-mode check runs at tap
                        // time.
                        showSizePicker();
                    }
                }
        );
    }
}
