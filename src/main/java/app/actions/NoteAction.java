package app.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.dialogs.TextCallback;
import app.launcher.item.NamePreference;
import app.prefs.ScreenPreferences;
import app.startup2.DialogFacade;
import app.ui.DrawableUtils;
import functions.FunctionKeys;
import functions.LauncherItemBase;
import launcher.screen.WidgetScreen;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * A written note on a tile, key "note|text": the tile is named by the note and a tap shows it. As
 * a chooser entry it asks for the text.
 */
public class NoteAction extends LauncherItemBase {

    private final Activity activity;
    private final String functionId;

    public NoteAction(Activity activity) {
        this(activity, "note");
    }

    public NoteAction(Activity activity, String functionId) {
        this.activity = activity;
        this.functionId = functionId;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.item_note_title);
    }

    @Override
    public String getSubtitle() {
        return FunctionKeys.read(functionId, 1);
    }

    @Override
    public Drawable getIcon() {
        return DrawableUtils.getDrawable(activity, R.drawable.rename);
    }

    /**
     * The dialog, prefilled with the slot's name, stores the note and names the slot after it.
     */
    @Override
    public void openPicker(final int position, int requestCode, final WidgetScreen screen) {
        final ScreenPreferences prefs = new ScreenPreferences(activity);
        final int screenId = activity.getIntent().getIntExtra("screen_id", 0);
        DialogFacade.createTextInputDialogText(activity, prefs.getItemName(screenId, position), R.string.item_note_enter,
                new TextCallback() {
                    @Override
                    public void onResult(String text) {
                        prefs.setAction(screenId, position, FunctionKeys.build("note", text));
                        prefs.setItemName(screenId, position, NamePreference.buildNameKey(text));
                        screen.bindAllWidgets();
                    }
                });
    }

    /**
     * The text comes from a dialog, not an activity result.
     */
    @Override
    public String onActivityResult(int requestCode, int resultCode, Intent data, int screenId, int position) {
        throw new IllegalStateException();
    }

    @Override
    public void onClick(View view) {
        DialogFacade.showMessageText(activity, getSubtitle(), null);
    }
}
