/*
 * PreferenceActivity counterpart of DefaultActivity. It shares the lazily resolved localized
 * context and speech, runs ActivitySetup on create and releases it on destroy, and switches
 * between the normal and dialog themes on start and stop.
 */
package name.welbeza.android.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import app.activity.ActivitySetup;

import host.ActivityHost;

import launcher.LocalizedContext;
import launcher.LocalizedContextHost;

import app.tracking.ActivityThemes;

import ui.LongPressSpeech;

public class DefaultPreferencesActivity extends PreferenceActivity implements LocalizedContextHost, ActivityHost {
	private LongPressSpeech speech;
	/**
	 * Passed back to ActivitySetup.resolveLocalizedContext on each request and replaced by its
	 * result.
	 */
	private LocalizedContext localizedContext;

	@Override
	public LocalizedContext getLocalizedContext() {
		localizedContext = ActivitySetup.resolveLocalizedContext(this, localizedContext);
		return localizedContext;
	}

	@Override
	public LongPressSpeech getSpeech() {
		speech = ActivitySetup.resolveSpeech(this, speech);
		return speech;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup runs before super.onCreate. LocalizedContexts.init is not called in this class.
		ActivitySetup.initActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		ActivitySetup.releaseActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// The theme is applied after super.onStart, the reverse of onStop, which applies the
		// dialog theme before super.onStop.
		super.onStart();
		ActivityThemes.applyTheme(this);
	}

	@Override
	protected void onStop() {
		ActivityThemes.applyDialogTheme(this);
		super.onStop();
	}
}
