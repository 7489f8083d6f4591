/*
 * The preferences XML resource id as a constant; no instances are made.
 */
package res;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * The settings screens' preferences.
 */
public final class PreferenceResources {

    public static final int preferencesXml = R.xml.preferences;

    private PreferenceResources() {
    }
}
