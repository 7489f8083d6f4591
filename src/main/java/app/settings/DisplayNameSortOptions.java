/*
 * Supplies the three display-name sort choices as parallel value and label arrays, where the label
 * at each index describes the value at the same index. Labels are built on every call from
 * localized string resources.
 */
package app.settings;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import app.res.ResourceIds;

/**
 * List of display name sorting options with localized values.
 */
public class DisplayNameSortOptions implements OptionSource {
    private final Context context;

    public DisplayNameSortOptions(Context context) {
        this.context = context;
    }

    /**
     * Example: value "A" and label "B" give "A (B)" without the new line and "A \n(B)" with it, so
     * the example text moves to its own row.
     */
    private String formatLabel(int valueId, int labelId, boolean newLine) {
        String value = context.getString(valueId);
        String label = context.getString(labelId);
        return String.format("%s %s(%s)", value, newLine ? "\n" : "", label);
    }

    /**
     * Despite its name this returns a label, not an index. A value that is not in values() gives
     * -1, which is clamped to 0, so it falls back to the first label.
     */
    @Override
    public String indexOfValue(String value) {
        List<String> values = Arrays.asList(values());
        int valueIndex = values.indexOf(value);
        return getLabels()[Math.max(valueIndex, 0)];
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                formatLabel(ResourceIds.displayNameSettingsSubtitleContactName,
                        ResourceIds.displayNameSettingsSubtitleContactNameExample, false),
                formatLabel(ResourceIds.displayNameSettingsSubtitleLastName,
                        ResourceIds.displayNameSettingsSubtitleLastNameExample, true),
                formatLabel(ResourceIds.displayNameSettingsSubtitleLocalized,
                        ResourceIds.displayNameSettingsSubtitleLastNameExample, true)
        };
    }

    @Override
    public String[] values() {
        // The empty value is the first choice, so the fallback in indexOfValue lands on it; the
        // order here must match getLabels().
        return new String[]{
                "",
                "display_name",
                "display_name_alt"
        };
    }
}
