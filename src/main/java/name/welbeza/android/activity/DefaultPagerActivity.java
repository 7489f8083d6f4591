/*
 * FragmentActivity counterpart of DefaultActivity for paged screens. It shares the same localized
 * context, speech, theme, padding and window-focus handling, keeps an ActionRegistry and hands out
 * page ids. Unlike DefaultActivity, it runs setup after super.onCreate, sets no layout, and has no
 * key, dialog or permission hooks.
 */
package name.welbeza.android.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.activity.ActivitySetup;

import host.ActivityHost;
import host.PageIdProvider;

import launcher.LocalizedContext;
import launcher.LocalizedContexts;
import launcher.LocalizedContextHost;

import launcher.screen.ActionRegistry;
import launcher.screen.RegistryHolder;

import app.startup2.ScreenUtils;

import app.tracking.ActivityThemes;

import ui.LongPressSpeech;

public class DefaultPagerActivity extends FragmentActivity implements LocalizedContextHost, ActivityHost, RegistryHolder, PageIdProvider {
	private LongPressSpeech speech;
	private LocalizedContext localizedContext;

	/**
	 * One registry per activity instance, returned unchanged by getRegistry.
	 */
	private final ActionRegistry registry = new ActionRegistry();
	private int pageCounter = 0;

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

	/**
	 * The pre-increment makes ids start at 1 and rise by one per call (1, 2, 3); the counter lives
	 * only as long as this instance.
	 */
	@Override
	public int nextPageId() {
		return ++pageCounter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivitySetup.initActivity(this);
		LocalizedContexts.init(this);
	}

	@Override
	protected void onDestroy() {
		ActivitySetup.releaseActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScreenUtils.applyPaddingForOrientation(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityThemes.applyTheme(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		DefaultActivity.handleWindowFocus(hasFocus, this);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStop() {
		ActivityThemes.applyDialogTheme(this);
		super.onStop();
	}

	@Override
	public ActionRegistry getRegistry() {
		return registry;
	}
}
