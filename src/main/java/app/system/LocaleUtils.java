package app.system;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import app.prefs.AppPreferences;

/**
 * The language chosen in the settings: its locale, resources in it, and language names. An empty
 * choice means the language of the system.
 */
public abstract class LocaleUtils {

    /**
     * @param code For example "de" or "sr_CS".
     */
    private static Locale toLocale(String code) {
        return Locale.forLanguageTag(code.replace('_', '-'));
    }

    private static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static String nameOf(Locale locale) {
        return locale.getDisplayName(locale);
    }

    public static Locale getLocale(Context context) {
        final String language = new AppPreferences(context).getLanguage();
        return TextUtils.isEmpty(language) ? getSystemLocale() : toLocale(language);
    }

    /**
     * @return Resources that give the texts in the chosen language.
     */
    public static Resources localizedResources(Context context) {
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(context));
        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * Switches the context's resources (an activity's, or the app's), and the default locale, to the
     * chosen language.
     */
    public static void applyLocale(Context context) {
        final Locale locale = getLocale(context);
        Locale.setDefault(locale);
        final Resources resources = context.getResources();
        final Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * @return The name of a language in that language, for example "Deutsch" for "de".
     */
    public static String languageName(String code) {
        return nameOf(toLocale(code));
    }

    public static String getCurrentLanguageName() {
        return nameOf(Locale.getDefault());
    }

    public static String getSystemLanguageName() {
        return nameOf(getSystemLocale());
    }

    /**
     * @return The name of the system language in the chosen language.
     */
    public static String getSystemLocaleName(Context context) {
        return getSystemLocale().getDisplayName(getLocale(context));
    }

    public static String getLanguageLabel(Context context) {
        return nameOf(getLocale(context));
    }
}
