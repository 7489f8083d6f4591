package app.settings;

import java.util.Vector;

import app.system.LocaleUtils;

/**
 * Maps language codes to language names, using the default label for the empty code.
 */
public class DefaultedLabels {

    private final CharSequence[] labels;
    private final String defaultLabel;

    public DefaultedLabels(CharSequence[] labels, String defaultLabel) {
        this.labels = labels;
        this.defaultLabel = defaultLabel;
    }

    private Vector normalizeLabels(CharSequence[] labels2) {
        Vector labels1 = new Vector();
        // The output keeps the input order and length, with one label per code.
        for (CharSequence codeObj : labels2) {
            String code = codeObj.toString();
            String label = LocaleUtils.languageName(code);
            // Empty code stands for the default language
            if (code.equals("")) {
                // The default label replaces whatever name was looked up for the empty code.
                label = defaultLabel;
            }
            labels1.add(label);
        }
        return labels1;
    }

    public CharSequence[] toCharSequenceArray() {
        // The array is built anew on each call and nothing is cached.
        Vector column = normalizeLabels(labels);
        return (CharSequence[]) column.toArray(new CharSequence[column.size()]);
    }
}
