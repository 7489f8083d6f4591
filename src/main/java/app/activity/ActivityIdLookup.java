package app.activity;

import app.res.ResourceIds;

/**
 * Maps activity classes to resource ids through a fixed table. Any class not listed gets
 * ResourceIds.fallback.
 */
public abstract class ActivityIdLookup {

    /**
     * Each row holds the activity class's simple name at index 0 and its id at index 1. Only the
     * MessageWriteActivity row has a second id, at index 2. Several activities share one id; for
     * example, the four nag activities all use ResourceIds.nag. Rows match by exact class, so a
     * subclass of a listed activity gets the fallback and not its parent's id.
     */
    private static final Object[][] entries = new Object[][]{
            {"ApplicationsActivity", ResourceIds.applications},
            {"ApplicationsDisablerActivity", ResourceIds.applicationsPicker},
            {"ApplicationsPickerActivity", ResourceIds.applicationsPicker},
            {"BuyActivity", ResourceIds.buy},
            {"CallActivity", ResourceIds.call},
            {"CallLogActivity", ResourceIds.callLog},
            {"CallLogDetailActivity", ResourceIds.callLog},
            {"ContactActivity", ResourceIds.contact},
            {"ContactEditActivity", ResourceIds.contactEdit},
            {"ContactPhonePickerActivity", ResourceIds.contact},
            {"ContactsActivity", ResourceIds.contacts},
            {"ContactsPickerActivity", ResourceIds.contacts},
            {"CropActivity", ResourceIds.crop},
            {"DialerActivity", ResourceIds.dialer},
            {"FavouritesActivity", ResourceIds.favourites},
            {"HomeActivity", ResourceIds.home},
            {"IconPickerActivity", ResourceIds.iconPicker},
            {"KeypadActivity", ResourceIds.keypad},
            {"MessageDetailActivity", ResourceIds.messageDetail},
            {"MessagePopupActivity", ResourceIds.messagePopup},
            {"MessagesActivity", ResourceIds.messages},
            {"MessageThreadActivity", ResourceIds.messageThread},
            {"MessageWriteActivity", ResourceIds.messageWrite, ResourceIds.messageWriteSecondary},
            {"NagActivity", ResourceIds.nag},
            {"NagBuyActivity", ResourceIds.nag},
            {"NagSwitchActivity", ResourceIds.nag},
            {"NagInformationActivity", ResourceIds.nag},
            {"PagerScreenActivity", ResourceIds.home},
            {"PhoneActivity", ResourceIds.phone},
            {"PreferencesActivity", ResourceIds.preferences},
            {"Preferences2Activity", ResourceIds.preferences},
            {"ScreenActivity", ResourceIds.screen},
            {"ScreenAppearanceActivity", ResourceIds.screenAppearance},
            {"ScreensPickerActivity", ResourceIds.screensPicker},
            {"ScreensSetupActivity", ResourceIds.screensSetup},
            {"SosActivity", ResourceIds.sos},
            {"WelcomeDemoActivity", ResourceIds.welcomeDemo},
            {"WelcomeDisclaimerActivity", ResourceIds.welcomeDisclaimer},
            {"WelcomeDisclaimerPermissionsActivity", ResourceIds.welcomeDisclaimer},
            {"WelcomePhoneActivity", ResourceIds.welcomePhone},
            {"WelcomeUpdateActivity", ResourceIds.welcomeUpdate},
            {"WelcomeUpgradeActivity", ResourceIds.welcomeUpgrade},
            {"WizardFinishActivity", ResourceIds.wizardFinish},
            {"WizardLanguageActivity", ResourceIds.wizardLanguage},
            {"WizardPreferencesActivity", ResourceIds.wizardPreferences},
            {"WizardSecurityActivity", ResourceIds.wizardSecurity},
            {"WizardTextSizeActivity", ResourceIds.wizardTextSize},
            {"WizardThemeActivity", ResourceIds.wizardTheme},
    };

    /**
     * Returns the resource id registered for the given activity class, or the fallback id.
     */
    public static int getIdFor(Class clazz) {
        // Every row has index 1, so this read never runs past the end of a found row.
        return lookup(clazz, 1);
    }

    /**
     * Scans the table in order and returns the first row whose class equals the argument. A
     * duplicated class therefore keeps its earlier id. Returns null when nothing matches.
     */
    private static Object[] findEntry(Class clazz) {
        for (Object[] entry : entries) {
            // Rows name their class, so the table holds screens that are not in the build.
            if (entry[0].equals(clazz.getSimpleName())) {
                return entry;
            }
        }
        return null;
    }

    /**
     * An index past the end of the found row throws ArrayIndexOutOfBoundsException. Index 2 is
     * valid only for MessageWriteActivity. Unlisted classes never reach the array read.
     */
    private static int lookup(Class clazz, int index) {
        int result;
        Object[] array = findEntry(clazz);
        if (array == null) {
            result = ResourceIds.fallback;
        } else {
            // The cast assumes each stored id was boxed as an Integer when the table was built.
            result = (Integer) array[index];
        }
        return result;
    }
}
