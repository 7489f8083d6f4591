/*
 * Carries one rename request onto the UI thread: the preference, the screen preferences, the
 * screen id, the slot position and the screen to rebind. NameSavedCallback reads these fields once
 * the user confirms a name.
 */
package app.launcher.item;

import launcher.screen.WidgetScreen;

import app.prefs.ScreenPreferences;

import app.startup2.DialogFacade;

class NameSaveTask implements Runnable {

    final NamePreference preference;
    final ScreenPreferences screenPreferences;
    final int screenId;
    final int position;
    final WidgetScreen screen;

    NameSaveTask(NamePreference preference, ScreenPreferences screenPreferences, int screenId, int position, WidgetScreen screen) {
        this.preference = preference;
        this.screenPreferences = screenPreferences;
        this.screenId = screenId;
        this.position = position;
        this.screen = screen;
    }

    @Override
    public void run() {
        // Prefills the dialog with the slot's current name: getItemName renders the name key.
        DialogFacade.createTextInputDialogText(preference.activity, screenPreferences.getItemName(screenId, position), preference.getSummaryResId(), new NameSavedCallback(this));
    }

}
