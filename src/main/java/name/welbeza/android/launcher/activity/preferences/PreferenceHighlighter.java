package name.welbeza.android.launcher.activity.preferences;

import android.app.Dialog;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;

/**
 * Sets a dark background on the preference list and on sub-screen dialogs
 */
class PreferenceHighlighter {

    private final PreferencesPackageActivity activity;

    PreferenceHighlighter(final PreferencesPackageActivity activity) {
        this.activity = activity;
    }

    private void highlightView(final View view) {
        // Null views are ignored, so callers need not check.
        if (view != null) {
            // Opaque ARGB colour with an alpha of 0xff.
            view.setBackgroundColor(0xff010101);
        }
    }

    boolean handlePreferenceClick(final PreferenceScreen preferenceScreen, final Preference preference) {
        // if the user has clicked on a preference screen, we're going to do a little extra work here
        if (preference instanceof PreferenceScreen) {
            final PreferenceScreen screen = (PreferenceScreen) preference;
            // Null while the sub-screen has no dialog; nothing is highlighted then.
            final Dialog childDialog = screen.getDialog();
            if (null != childDialog) {
                highlightView(childDialog.getWindow().getDecorView());
            }
        }
        // Always false, so the activity's default click handling is not suppressed.
        return false;
    }

    void highlightListView() {
        highlightView(activity.getListView());
    }
}
