/*
 * Offers the app languages as values from a string-array resource and labels built from them. The
 * empty value stands for the default language and is labelled with the localized "default" text
 * joined with the current language name; other values are labelled by their language name.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import app.res.ArrayIds;
import app.res.ResourceIds;
import app.system.LocaleUtils;

/**
 * List of languages with localized values. Language displays system and current language.
 */
public class LanguageOptions implements OptionSource {
    private final Context context;

    public LanguageOptions(Context context) {
        this.context = context;
    }

    /**
     * Example: "Default" and "English" give "Default / English", while two equal texts are shown
     * once.
     */
    private static String joinLabels(String second, String first) {
        return TextUtils.equals(second, first) ? second : String.format("%s / %s", second, first);
    }

    private String getDefaultLabel() {
        return joinLabels(LocaleUtils.localizedResources(context)
                        .getString(ResourceIds.appPreferenceLanguageDefault),
                LocaleUtils.getCurrentLanguageName());
    }

    public static String getSystemLabel(Context context) {
        return joinLabels(LocaleUtils.localizedResources(context)
                        .getString(ResourceIds.appPreferenceLanguageSystem),
                LocaleUtils.getSystemLanguageName());
    }

    @Override
    public String indexOfValue(String value) {
        List<String> values = Arrays.asList(values());
        int valueIndex = values.indexOf(value);
        // The first value is shown as the system locale name rather than its label; a value that
        // is not found gives -1 and takes the else branch, where it is clamped to the first label.
        if (valueIndex == 0) {
            return LocaleUtils.getSystemLocaleName(context);
        } else {
            return getLabels()[Math.max(valueIndex, 0)];
        }
    }

    @Override
    public String[] getLabels() {
        Vector<String> labels = new Vector<String>();
        for (String value : values()) {
            // An empty value gets the joined default label, every other value its language name.
            labels.add(TextUtils.isEmpty(value) ? getDefaultLabel() : LocaleUtils.languageName(value));
        }
        return labels.toArray(new String[0]);
    }

    @Override
    public String[] values() {
        return context.getResources().getStringArray(ArrayIds.languageValues);
    }
}
