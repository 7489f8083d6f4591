/*
 * Base for the app's plain activities. onCreate runs the shared ActivitySetup and locale setup,
 * sets a lowercase title and then the subclass layout. The other lifecycle callbacks hand off to
 * shared helpers for themes, screen padding, dialogs, key handling and permissions, and onDestroy
 * releases what initActivity set up. Subclasses supply the layout and the view used for focus
 * handling on back.
 */
package name.welbeza.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.activity.ActivityIdLookup;
import app.activity.ActivitySetup;
import app.activity.ViewRecycler;

import app.system.LocaleUtils;

import config.AppConfig;

import host.ActivityHost;
import host.ResourcesHost;

import launcher.LocalizedContext;
import launcher.LocalizedContexts;
import launcher.LocalizedContextHost;

import app.permissions.PermissionHelper;

import app.prefs.AppPreferences;

import res.Strings;

import app.startup2.DialogFacade;
import app.startup2.ScreenUtils;

import app.tracking.ActivityThemes;

import ui.LongPressSpeech;

/**
 * Defaultná základná aktivita.
 */
public abstract class DefaultActivity extends Activity implements LocalizedContextHost, ActivityHost, ResourcesHost {

    /**
     * Filled lazily by getSpeech: the current value is passed back to ActivitySetup.resolveSpeech
     * and replaced by whatever it returns.
     */
    private LongPressSpeech speech;
    private LocalizedContext localizedContext;
    /**
     * Cached by getAppResources after the first call, so localized resources are looked up once
     * per activity instance.
     */
    private Resources resources;

    private int getTitleId() {
        return ActivityIdLookup.getIdFor(getClass());
    }

    /**
     * Uses the title alone, or the title followed by " - " and the app name, as the preference
     * says, then lowercases it. For a title "Contacts" and app name "App", the full form gives
     * "contacts - app". On any exception the app name is returned as it is, not lowercased.
     */
    private String getTitleText() {
        try {
            return (new AppPreferences(this).isTalkbackWithoutProgramName() ? getBaseTitle() : getFullTitle())
                    .toLowerCase();
        } catch (final Exception e) {
            return getString(Strings.app_name);
        }
    }

    /**
     * Static so that activities not derived from this class, such as DefaultPagerActivity, can
     * share it. Each time a window gains focus, DialogFacade is pointed at that activity.
     */
    public static void handleWindowFocus(boolean hasFocus, Activity activity) {
        if (hasFocus) {
            DialogFacade.attachActivity(activity);
        }
    }

    @Override
    public Resources getAppResources() {
        final Resources localized;
        if (resources != null) {
            localized = resources;
        } else {
            localized = LocaleUtils.localizedResources(this);
        }
        resources = localized;
        return localized;
    }

    @Override
    public LocalizedContext getLocalizedContext() {
        localizedContext = ActivitySetup.resolveLocalizedContext(this, localizedContext);
        return localizedContext;
    }

    protected abstract int getFocusViewId();

    protected abstract int getLayoutId();

    @Override
    public LongPressSpeech getSpeech() {
        speech = ActivitySetup.resolveSpeech(this, speech);
        return speech;
    }

    protected String getBaseTitle() {
        return getString(getTitleId());
    }

    protected String getFullTitle() {
        return getString(getTitleId()) + ' ' + '-' + ' ' + getString(Strings.app_name);
    }

    @Override
    public void onBackPressed() {
        // Focus is cleared before the default back handling. When nothing has focus, the
        // subclass's focus view is used instead, and if that is missing too nothing is cleared.
        // Exceptions in either step are swallowed, so back never throws.
        try {
            View view = getCurrentFocus();
            if (view == null) {
                view = findViewById(getFocusViewId());
            }
            if (view != null) {
                view.clearFocus();
            }
        } catch (final Exception e) {
            // nic neurob
        }

        // Back button
        try {
            super.onBackPressed();
        } catch (final Exception e) {
            // nic neurob
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup and LocalizedContexts.init run before super.onCreate, and the title is set before it
        // too. The layout is applied only after super.onCreate returns.
        ActivitySetup.initActivity(this);
        LocalizedContexts.init(this);
        setTitle(getTitleText());
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored: whatever dialog DialogFacade currently holds is returned for any
        // request.
        return DialogFacade.currentDialog();
    }

    @Override
    protected void onDestroy() {
        // Shared setup is released before the platform's onDestroy, while views go to ViewRecycler
        // only afterwards.
        ActivitySetup.releaseActivity(this);
        super.onDestroy();
        ViewRecycler.releaseActivityViews(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // AppConfig sees every key-up first; when it returns true, the event is consumed and the
        // platform never sees it.
        if (AppConfig.getInstance().handleKeyUp(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go only to PermissionHelper; the platform's own handler is not called.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Padding is reapplied on every resume to match the current orientation.
        super.onResume();
        ScreenUtils.applyPaddingForOrientation(this);
        AppConfig.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityThemes.applyTheme(this);
    }

    @Override
    protected void onStop() {
        // The dialog theme is applied before super.onStop, while onStart applies the normal theme
        // after super.onStart.
        ActivityThemes.applyDialogTheme(this);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        handleWindowFocus(hasFocus, this);
        super.onWindowFocusChanged(hasFocus);
    }

}
