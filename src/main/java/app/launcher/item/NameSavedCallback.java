/*
 * Saves the entered name as a name key for the task's screen and slot, then rebinds all widgets so
 * the new label shows.
 */
package app.launcher.item;

import app.dialogs.TextCallback;

class NameSavedCallback implements TextCallback {

    final NameSaveTask task;

    NameSavedCallback(NameSaveTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String newName) {
        task.screenPreferences.setItemName(task.screenId, task.position, NamePreference.buildNameKey(newName));
        task.screen.bindAllWidgets();
    }

}
