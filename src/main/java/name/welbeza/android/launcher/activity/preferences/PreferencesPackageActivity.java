/*
 * Settings screen of the launcher. onCreate loads the preferences XML, applies the theme, restyles
 * each entry and darkens the list, then adds extra preferences and menu protection. It hides the
 * phone options unless the stored preferences-menu password is "advance", and it runs startup
 * checks whose failures are ignored. A result from another activity runs preference setup and menu
 * protection again. Pressing back runs Cleanup.clean only if markChanged was called, then
 * navigates back.
 */
package name.welbeza.android.launcher.activity.preferences;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import app.permissions.PermissionHelper;

import res.PreferenceResources;
import app.res.ResourceIds;

import activity.BackNavigator;
import config.AppConfig;
import app.prefs.AppPreferences;
import app.settings.PreferenceSetup;
import app.settings.SettingsScreens;
import app.sms.SmsDefaultPrompter;
import app.startup2.DialogFacade;
import ui.Cleanup;
import launcher.LocalizedContexts;

import name.welbeza.android.activity.DefaultActivity;
import name.welbeza.android.activity.DefaultPreferencesActivity;

public class PreferencesPackageActivity extends DefaultPreferencesActivity {

    /**
     * Set by markChanged and read only in onBackPressed; it is never reset, so once it is set,
     * every back press cleans up.
     */
    private boolean needsRefresh = false;

    public void markChanged() {
        needsRefresh = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Order matters: PreferenceSetup sees the result first, then additions and protection are
        // rebuilt, then PermissionHelper gets the same result.
        new PreferenceSetup(this).handleActivityResult(requestCode, resultCode, data);
        setupMenuProtection();
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    private void setupMenuProtection() {
        new PreferenceSetup(this).addPreferences();

        AppConfig.getInstance().forActivity(this).protectPreference(this, "preferencesMenuProtect");
    }

    @Override
    public void onBackPressed() {
        if (needsRefresh) {
            Cleanup.clean();
        }
        BackNavigator.navigateBack(PreferencesPackageActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocalizedContexts.initialize(this);
        setTitle(ResourceIds.preferenceTitle);
        super.onCreate(savedInstanceState);
        // Add the preferences
        addPreferencesFromResource(PreferenceResources.preferencesXml);

        AppConfig.getInstance().forActivity(this).applyTheme(this);

        // This layout pass runs before setupMenuProtection, so any preference added there
        // afterwards is not covered by it.
        new PreferenceLayoutApplier(this).visitAll();
        new PreferenceHighlighter(this).highlightListView();

        setupMenuProtection();

        final AppPreferences prefs = new AppPreferences(this);

        // Phone options are removed unless the "advance" mode is set
        String password = prefs.getPreferencesMenuPassword();
        // Any other value hides the entry. getPreferencesMenuPassword must not return null, or
        // equals throws here.
        if (!password.equals("advance")) {
            new PhoneOptionsPreferenceRemover(this).visitAll();
        }

        // Any exception from preStart or the default-app setup is swallowed so the screen still
        // opens. If preStart throws, setupMessageDefaultApp is skipped.
        try {
            AppConfig.getInstance().preStart(this);
            setupMessageDefaultApp();
        } catch (Exception e) {
        }
    }

    private void setupMessageDefaultApp() {
        final SmsDefaultPrompter prompter = new SmsDefaultPrompter();
        // The three preference keys are handed to the editor only when the prompter reports itself
        // disabled.
        if (prompter.isDisabled()) {
            SettingsScreens.createPreferenceEditor(this).configureDefaultApp("phoneMessageScreen",
                    "messagesDefaultAppAskWhenEnterMessages", "messagesDefaultApp");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored; whatever dialog DialogFacade currently holds is returned for every
        // request.
        return DialogFacade.currentDialog();
    }

    @Override
    public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
        // The superclass result is discarded. The highlighter always returns false, so the click
        // keeps its default handling.
        super.onPreferenceTreeClick(preferenceScreen, preference);
        return new PreferenceHighlighter(this).handlePreferenceClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.getInstance().onResumeCheck(this);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DefaultActivity.handleWindowFocus(hasFocus, this);
    }
}
