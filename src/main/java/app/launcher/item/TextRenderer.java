package app.launcher.item;

import android.app.Activity;

/**
 * The text of a slot's name key; as a chooser entry, the dialog that renames the slot.
 */
public class TextRenderer extends NamePreference {

    public TextRenderer(Activity activity) {
        super(activity);
    }

    public TextRenderer(Activity activity, String key) {
        super(activity, key);
    }

    public String render() {
        return getNameValue();
    }
}
