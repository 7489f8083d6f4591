/*
 * Supplies the option values "0" to "11" with labels shaped like NumberGridPicker's rows:
 * do_not_display for 0, then strings of growing line breaks.
 */
package app.settings;

import android.content.Context;

import java.util.Arrays;
import java.util.Vector;

import app.res.ResourceIds;

public class PickerOptions implements OptionSource {

    private final Context context;

    public PickerOptions(Context context) {
        this.context = context;
    }

    @Override
    public String indexOfValue(String currentValue) {
        int index = Arrays.asList(values()).indexOf(currentValue);
        // Returns a position, not a label. An unknown value gets -1 from indexOf, which is clamped
        // to "0". For example, "5" gives "5" and "x" gives "0".
        return String.valueOf(Math.max(index, 0));
    }

    @Override
    public String[] getLabels() {
        Vector<String> labels = new Vector<String>();
        labels.add(context.getString(ResourceIds.do_not_display));

        String suffix = "";

        for (int i = 1; i <= 11; i++) {
            labels.add(suffix);
            suffix += "\n";
        }

        return labels.toArray(new String[]{});
    }

    @Override
    public String[] values() {
        Vector<String> values = new Vector<String>();

        for (int i = 0; i <= 11; i++) {
            values.add(String.valueOf(i));
        }

        return values.toArray(new String[]{});
    }

}
