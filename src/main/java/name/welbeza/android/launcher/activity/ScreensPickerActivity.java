/*
 * The screen setup list reused as a picker. Choosing an existing screen, or creating one, returns
 * its id as "screen_id" with RESULT_OK and finishes, instead of opening the screen's appearance
 * settings.
 */
package name.welbeza.android.launcher.activity;

import android.app.Activity;
import android.view.View;

import config.AppConfig;

import views.ListItems;

import resources.Drawables;
import resources.Strings;

import app.prefs.ScreenRepository;

public class ScreensPickerActivity extends ScreensSetupActivity {

    @Override
    protected void openScreenAppearance(int screenId) {
        // putExtra adds to the launching intent itself, so the caller gets back its own extras
        // plus "screen_id".
        setResult(RESULT_OK,
                getIntent().putExtra("screen_id", screenId));
        finish();
    }

    @Override
    protected View[] getHeaderViews() {

        final Activity activity = this;

        return new View[]{
                ListItems.label(this, Strings.pickScreenHeader),
                ListItems.button(this, Strings.newScreen, Drawables.addScreen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the features block a new screen, the tap does nothing and the
                        // picker stays open.
                        if (AppConfig.getInstance().features(activity).blockNewScreen(activity)) {
                            return;
                        }

                        // The new screen's id goes through the same result path as an existing
                        // one.
                        openScreenAppearance(ScreenRepository.addScreen(activity));
                    }
                }),
                ListItems.label(this, Strings.existingScreens)
        };
    }

}
