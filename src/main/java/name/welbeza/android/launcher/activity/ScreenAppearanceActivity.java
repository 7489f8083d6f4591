/*
 * Edits one screen, the one whose id comes from the intent, 0 if none is given. onCreate adds the
 * settings rows for name, grid size and background, then builds the screen itself in the editor
 * area; lifecycle calls and tile results are forwarded to it. Each change of name or background is
 * saved to ScreenPreferences and followed by recreate, so all rows and the screen are rebuilt from
 * the stored values. A grid size change is caught when the window regains focus, by comparing the
 * stored layout with the one read at creation.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.dialogs.TextCallback;
import app.launcher.item.BackgroundSource;
import app.launcher.item.UriBackgroundSource;
import app.navigation.IntentLauncher;
import app.prefs.ScreenPreferences;
import app.prefs.ScreenRepository;
import app.res.DrawableIds;
import app.res.Layouts;
import app.res.StringIds;
import app.startup2.DialogFacade;
import app.ui.settings.GridSizePreference;
import app.views.ViewFactory;
import launcher.screen.Screen;
import launcher.screen.Screens;
import name.welbeza.android.activity.DefaultActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * The editor of one screen ("screen_id"): its name, grid size and background, and its tiles,
 * each of which opens the chooser of what it does.
 */
public class ScreenAppearanceActivity extends DefaultActivity {

    /**
     * Request code of the picture picker; onActivityResult uses it to tell the picker's result
     * from those of the tiles.
     */
    private static final int PICK_BACKGROUND = 100;

    /**
     * Built in onCreate; onResume, onPause, onDestroy and onActivityResult all use it without a
     * null check.
     */
    private Screen screen;
    /**
     * The grid size the tiles were laid out for; when the grid size dialog has changed it, the
     * editor is made anew.
     */
    private String layout;

    private int getScreenId() {
        // Read from the intent on each call; 0 when the extra is missing.
        return getIntent().getIntExtra("screen_id", 0);
    }

    @Override
    protected int getLayoutId() {
        return Layouts.screenAppearance;
    }

    @Override
    protected int getFocusViewId() {
        return R.id.settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ScreenPreferences preferences = new ScreenPreferences(this);
        // Made once here, so the row's title and what a click does match the background at
        // creation; recreate renews them after a change.
        final BackgroundSource background = preferences.createBackground(getScreenId());
        final ViewGroup settings = findViewById(R.id.settings);
        settings.addView(ViewFactory.createSettingsItem(this, R.string.screenAppearanceName, DrawableIds.renameIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askName();
            }
        }));
        settings.addView(new GridSizePreference(this, getScreenId()).createView());
        settings.addView(ViewFactory.createSettingsItem(this, background.getTitleResId(), R.drawable.screen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A background that can be removed is removed; otherwise a picture is picked.
                if (background.isAvailable()) {
                    preferences.setBackground(getScreenId(), background.getBackgroundKey());
                    recreate();
                } else {
                    IntentLauncher.startForResult(ScreenAppearanceActivity.this,
                            new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), PICK_BACKGROUND);
                }
            }
        }));
        // Read before the screen is built, so it matches the grid the tiles are laid out for.
        layout = preferences.getLayout(getScreenId());
        screen = Screens.createScreen(this, null, getScreenId());
        final ViewGroup editor = findViewById(R.id.editor);
        // Inflated with the editor as parent but not attached to it; the next line adds the
        // screen's root view.
        screen.attach(this, getLayoutInflater().inflate(screen.getLayoutId(), editor, false));
        editor.addView(screen.rootView);
        // The screen gets the saved state only after its views are in place.
        screen.onCreate(savedInstanceState);
    }

    private void askName() {
        // The dialog starts with the current name; the new text is stored escaped, and the screen
        // is rebuilt to show it.
        DialogFacade.createTextInputDialogText(this, ScreenRepository.getScreenName(this, getScreenId()), StringIds.NewName, new TextCallback() {
            @Override
            public void onResult(String text) {
                new ScreenPreferences(ScreenAppearanceActivity.this).setNameEscaped(getScreenId(), text);
                recreate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.onResume();
    }

    @Override
    protected void onPause() {
        // The screen pauses, and later is destroyed, before the activity's own steps run.
        screen.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        screen.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // If the grid size dialog stored another value than the one read in onCreate, the focus
        // that returns when the dialog closes rebuilds the editor with the new grid.
        if (hasFocus && !layout.equals(new ScreenPreferences(this).getLayout(getScreenId()))) {
            recreate();
        }
    }

    /**
     * The picked picture is kept readable and becomes the background; every other result belongs
     * to the chooser of a tile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_BACKGROUND) {
            screen.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Keeps read access to the picture after a restart, so the stored key stays
                // usable.
                getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // Readable for now only
            }
            // Stored even when the grant above failed.
            new ScreenPreferences(this).setBackground(getScreenId(), UriBackgroundSource.buildUriKey(data.getData()));
            recreate();
        }
    }
}
