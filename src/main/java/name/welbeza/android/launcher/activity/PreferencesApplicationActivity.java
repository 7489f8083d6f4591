/*
 * A password gate for the preferences screen: on every resume it either shows a password prompt,
 * when protection is on, or runs the follow-up step directly. That step opens the preferences when
 * they are enabled and otherwise finishes. A single Runnable is reused for both paths.
 */
package name.welbeza.android.launcher.activity;

import resources.Layouts;

import name.welbeza.android.activity.DefaultActivity;

import app.settings.SettingsScreens;

import app.prefs.AppPreferences;

import security.PasswordPrompt;

public class PreferencesApplicationActivity extends DefaultActivity {

	private final Runnable afterPasswordCheck = new Runnable() {
		@Override
		public void run() {
			// The setting is read when the step runs, after any password check, not when the
			// screen is created.
			if (new AppPreferences(PreferencesApplicationActivity.this).isEcosystemPreferencesShown()) {
				SettingsScreens.openPreferences(PreferencesApplicationActivity.this);
			} else {
				PreferencesApplicationActivity.this.finish();
			}
		}
	};

	@Override
	protected int getFocusViewId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return Layouts.preferencesApplication;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (new AppPreferences(this).isPreferencesMenuProtect()) {
			new PasswordPrompt(this, afterPasswordCheck, true).show();
		} else {
			afterPasswordCheck.run();
		}
	}
}
