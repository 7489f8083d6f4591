package app.settings;

import java.util.Vector;

import app.system.LocaleUtils;

/**
 * Maps language codes to language names, using the default label for the empty code.
 */
public class DefaultedLabels {

    private final CharSequence[] codes;
    private final String defaultLabel;

    public DefaultedLabels(CharSequence[] codes, String defaultLabel) {
        this.codes = codes;
        this.defaultLabel = defaultLabel;
    }

    private Vector normalizeLabels(CharSequence[] codes) {
        Vector names = new Vector();
        // The output keeps the input order and length, with one label per code.
        for (CharSequence codeObj : codes) {
            String code = codeObj.toString();
            String label = LocaleUtils.languageName(code);
            // Empty code stands for the default language
            if (code.equals("")) {
                // The default label replaces whatever name was looked up for the empty code.
                label = defaultLabel;
            }
            names.add(label);
        }
        return names;
    }

    public CharSequence[] toCharSequenceArray() {
        // The array is built anew on each call and nothing is cached.
        Vector names = normalizeLabels(codes);
        return (CharSequence[]) names.toArray(new CharSequence[names.size()]);
    }
}
