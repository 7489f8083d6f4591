/*
 * Attaches click and change behaviour to the preferences of a PreferenceActivity by key, and keeps
 * list summaries in step with stored values. For a list preference the summary is set at once, and
 * a click posts a dialog to the UI thread; a chosen value runs the caller's listener, then a
 * summary refresh is posted to the UI thread. The "refresh" variants route through the exit
 * request of ExitDialog after the caller's listener. Most setters work on a found or newly created
 * preference, while the dialog setters do nothing for keys that are not on the screen.
 */
package app.settings;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.launch.ActionRunner;
import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;
import app.startup2.DialogFacade;
import app.startup2.DialogInputs;
import threads.ActivityHelper;
import app.dialogs.TextCallback;

/**
 * Utility class for setting preference click/change events and utilizing
 * preference dialogs.
 */
public class PreferenceHelper {

    final PreferenceActivity activity;

    public PreferenceHelper(PreferenceActivity activity) {
        this.activity = activity;
    }

    /**
     * The caller's result is returned unchanged, and the refresh runs even when no listener was
     * given; without a listener false is returned.
     */
    private Preference.OnPreferenceChangeListener wrapChangeListener(
            final Preference.OnPreferenceChangeListener changeListener) {
        return new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean result = false;
                if (changeListener != null) {
                    result = changeListener.onPreferenceChange(preference, newValue);
                }
                refreshPreferences();
                return result;
            }
        };
    }

    private Preference.OnPreferenceChangeListener createSummaryUpdatingListener(String key,
            int entriesResId, int entryValuesResId, Preference.OnPreferenceChangeListener listener) {
        return new ChangeListener(listener, key, entriesResId, entryValuesResId);
    }

    /**
     * A missing key yields a detached Preference, so the setters that use this never fail but have
     * no visible effect for unknown keys.
     */
    private Preference findPreferenceOrNew(String key) {
        Preference result = activity.getPreferenceScreen().findPreference(key);
        if (result == null) {
            result = new Preference(activity);
        }
        return result;
    }

    private void refreshPreferences() {
        new ExitDialog(activity).onExitRequested();
    }

    /**
     * The stored string is mapped to its entry text, with the first entry used for unknown values;
     * the summary is only set when the key is on the screen, and no preference is created here.
     */
    final void updateSummary(String key, int entriesResId, int entryValuesResId) {
        String selected = new AppPreferences(activity).getStringPreference(key);
        String summary = PreferenceValues.getEntryText(activity, entriesResId, entryValuesResId,
                selected);
        Preference preference = activity.findPreference(key);
        if (preference != null) {
            preference.setSummary(summary);
        }
    }

    public void setChangeListener(String key, Preference.OnPreferenceChangeListener listener) {
        findPreferenceOrNew(key).setOnPreferenceChangeListener(listener);
    }

    public void setClickListener(String key, Preference.OnPreferenceClickListener listener) {
        findPreferenceOrNew(key).setOnPreferenceClickListener(listener);
    }

    public void setRefreshOnClick(String key) {
        findPreferenceOrNew(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                refreshPreferences();
                // Returning false leaves the click to the preference's own default handling as
                // well.
                return false;
            }
        });
    }

    public void setActivityOnClick(String key, final Class activityClass) {
        findPreferenceOrNew(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                IntentLauncher.start(activity, activityClass);
                // Returning true marks the click as handled, so only the activity start happens.
                return true;
            }
        });
    }

    public void setSummary(String key, String text) {
        Preference preference = findPreferenceOrNew(key);
        preference.setSummary(text);
    }

    public void setSummaryWithAction(String key, String text, final int actionId) {
        setSummaryAndClick(key, text, new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                ActionRunner.runAction(activity, actionId);
                return true;
            }
        });
    }

    public void setSummaryAndClick(String key, String text, Preference.OnPreferenceClickListener listener) {
        Preference preference = findPreferenceOrNew(key);
        preference.setSummary(text);
        preference.setOnPreferenceClickListener(listener);
    }

    public void setTitle(String key, String text) {
        Preference preference = findPreferenceOrNew(key);
        preference.setTitle(text);
    }

    public void setTextInputOnClick(final String key, final int inputType) {
        // Unlike the setters above, this looks the key up without creating a preference and stops
        // when it is missing.
        Preference preference = activity.findPreference(key);
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The current value is read on each click, so the dialog always starts with what
                // is stored now; the entered text is written back under the same key.
                String value = new AppPreferences(activity).getStringPreference(key);
                DialogInputs.setEditTextInputType(DialogFacade.createTextInputDialogText(activity, value, 0,
                        new TextCallback() {
                            public void onResult(String text) {
                                new AppPreferences(activity).putString(key, text);
                            }
                        }
                ), inputType);

                return true;
            }
        });
    }

    /**
     * With a null listener, choosing a value in the dialog runs no extra change handling.
     */
    public void setListDialogOnClick(String key, int entriesResId, int entryValuesResId) {
        setListDialogOnClickWithListener(key, entriesResId, entryValuesResId, null);
    }

    public void setListDialogOnClickWithListener(String key, int entriesResId,
            int entryValuesResId, Preference.OnPreferenceChangeListener listener) {

        Preference preference = activity.findPreference(key);
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(new ListDialogClickListener(
                key, entriesResId, entryValuesResId, listener));
    }

    public void setListPreference(String key, int entriesResId,
            int entryValuesResId, Preference.OnPreferenceChangeListener listener) {
        // The summary is set before the click listener is attached, so it is right even before the
        // first dialog is opened.
        updateSummary(key, entriesResId, entryValuesResId);

        setListDialogOnClickWithListener(key, entriesResId, entryValuesResId,
                createSummaryUpdatingListener(key, entriesResId, entryValuesResId, listener));
    }

    public void setListPreferenceWithRefresh(String key, int entriesResId, int entryValuesResId,
            Preference.OnPreferenceChangeListener listener) {
        // Order on a change: ChangeListener calls this wrapped listener, which runs the caller's
        // listener and then the refresh, and afterwards ChangeListener posts the summary update.
        setListPreference(key, entriesResId, entryValuesResId, wrapChangeListener(listener));
    }

    public void setRefreshOnChange(String key) {
        setChangeListener(key, new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true lets the change go ahead before the refresh is requested.
                refreshPreferences();
                return true;
            }
        });
    }

    /**
     * Holds the resource ids needed to build the list dialog when the preference is clicked.
     */
    class ListDialogClickListener implements Preference.OnPreferenceClickListener {
        final String key;
        final int entriesResId;
        final int entryValuesResId;
        final Preference.OnPreferenceChangeListener onPrefListener;

        ListDialogClickListener(String key, int entriesResId,
                int entryValuesResId, Preference.OnPreferenceChangeListener onPrefListener) {
            this.key = key;
            this.entriesResId = entriesResId;
            this.entryValuesResId = entryValuesResId;
            this.onPrefListener = onPrefListener;
        }

        public boolean onPreferenceClick(Preference preference) {
            // The dialog is built in a runnable on the UI thread, and true is returned so the
            // click counts as handled.
            ActivityHelper.runOnUiThread(activity, new ListDialogRunnable());
            return true;
        }

        /**
         * Shows the preference dialog on the UI thread.
         */
        class ListDialogRunnable implements Runnable {
            @Override
            public void run() {
                DialogFacade.createPreferenceDialog(activity, key, entriesResId, entryValuesResId, onPrefListener);
            }
        }
    }

    /**
     * Runs the wrapped listener and then schedules a summary refresh, so the summary follows the
     * newly chosen value.
     */
    class ChangeListener implements Preference.OnPreferenceChangeListener {
        final Preference.OnPreferenceChangeListener toCallListener;
        final String key;
        final int entriesResId;
        final int entryValuesResId;

        ChangeListener(Preference.OnPreferenceChangeListener toCallListener, String key,
                int entriesResId, int entryValuesResId) {
            this.toCallListener = toCallListener;
            this.key = key;
            this.entriesResId = entriesResId;
            this.entryValuesResId = entryValuesResId;
        }

        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // With no wrapped listener the change is reported as not handled, yet the summary
            // refresh is still posted.
            boolean result = false;
            if (toCallListener != null) {
                result = toCallListener.onPreferenceChange(preference, newValue);
            }
            ActivityHelper.runOnUiThread(activity, new SummaryRunnable());
            return result;
        }

        /**
         * Update summary text on UI thread.
         */
        class SummaryRunnable implements Runnable {
            @Override
            public void run() {
                updateSummary(key, entriesResId, entryValuesResId);
            }
        }
    }
}
