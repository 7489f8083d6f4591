/*
 * Shows the app language as a list dialog built from the language-values resource. Values and
 * labels are read once in the constructor, so the dialog reflects the current language at
 * construction time; show() always asks for the exit flow after a choice.
 */
package app.settings;

import android.app.Activity;
import android.content.res.Resources;
import android.preference.Preference;

import app.res.ArrayIds;
import app.res.ResourceIds;
import app.startup2.DialogFacade;
import app.system.LocaleUtils;

public class LanguagePreference {

    private final Activity activity;

    private final String[] languageValues;

    private final CharSequence[] languageLabels;

    public LanguagePreference(Activity activity) {
        this.activity = activity;
        languageValues = loadLanguageValues();
        // Labels are derived from the values just loaded, so this must follow loadLanguageValues.
        languageLabels = buildLabels(languageValues);
    }

    private CharSequence[] buildLabels(String[] languageValues) {
        Resources resources = getResources();
        String labelText = resources.getString(ResourceIds.appPreferenceLanguageDefault);
        String currentLanguage = LocaleUtils.getCurrentLanguageName();
        // Example: "Default" with a current language of "English" becomes "Default / English";
        // with no current language only "Default" is used.
        String defaultLabel = currentLanguage != null ? labelText + " / " + currentLanguage : labelText;
        return new DefaultedLabels(languageValues, defaultLabel).toCharSequenceArray();
    }

    private Resources getResources() {
        return LocaleUtils.localizedResources(activity);
    }

    private String[] loadLanguageValues() {
        return getResources().getStringArray(ArrayIds.languageValues);
    }

    private void showLanguageDialog(final boolean exitOnLanguageChange) {
        DialogFacade.createListPreferenceDialog(activity, "language", getResources().getString(ResourceIds.appPreferenceLanguageDialogTitle),
                languageLabels, languageValues, new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Open dialogs are dismissed first, then the exit flow is started when
                        // requested; returning false reports the change as not handled by this
                        // listener.
                        DialogFacade.dismissAll(activity);

                        if (exitOnLanguageChange) {
                            ExitDialog exitDialog = new ExitDialog(activity);
                            exitDialog.onExitRequested();
                        }

                        return false;
                    }
                });
    }

    public void show() {
        showLanguageDialog(true);
    }
}
