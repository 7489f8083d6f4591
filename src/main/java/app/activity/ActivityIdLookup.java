/*
 * Maps each launcher activity class to an integer resource id held in ResourceIds, using a static
 * table of rows. getIdFor scans the table for the row whose first element is the given class and
 * returns the id stored right after it. Classes with no row get ResourceIds.fallback instead of an
 * error. Several activities share one id, for example the four nag activities all map to
 * ResourceIds.nag and PagerScreenActivity shares ResourceIds.home with HomeActivity.
 */
package app.activity;

import app.res.ResourceIds;

import name.welbeza.android.activity.NagActivity;
import name.welbeza.android.launcher.activity.ApplicationsActivity;
import name.welbeza.android.launcher.activity.ApplicationsDisablerActivity;
import name.welbeza.android.launcher.activity.ApplicationsPickerActivity;
import name.welbeza.android.launcher.activity.BuyActivity;
import name.welbeza.android.launcher.activity.CallActivity;
import name.welbeza.android.launcher.activity.CallLogActivity;
import name.welbeza.android.launcher.activity.CallLogDetailActivity;
import name.welbeza.android.launcher.activity.ContactActivity;
import name.welbeza.android.launcher.activity.ContactEditActivity;
import name.welbeza.android.launcher.activity.ContactPhonePickerActivity;
import name.welbeza.android.launcher.activity.ContactsActivity;
import name.welbeza.android.launcher.activity.ContactsPickerActivity;
import name.welbeza.android.launcher.activity.CropActivity;
import name.welbeza.android.launcher.activity.DialerActivity;
import name.welbeza.android.launcher.activity.FavouritesActivity;
import name.welbeza.android.launcher.activity.HomeActivity;
import name.welbeza.android.launcher.activity.IconPickerActivity;
import name.welbeza.android.launcher.activity.KeypadActivity;
import name.welbeza.android.launcher.activity.MessageDetailActivity;
import name.welbeza.android.launcher.activity.MessagePopupActivity;
import name.welbeza.android.launcher.activity.MessageThreadActivity;
import name.welbeza.android.launcher.activity.MessageWriteActivity;
import name.welbeza.android.launcher.activity.MessagesActivity;
import name.welbeza.android.launcher.activity.NagBuyActivity;
import name.welbeza.android.launcher.activity.NagInformationActivity;
import name.welbeza.android.launcher.activity.NagSwitchActivity;
import name.welbeza.android.launcher.activity.PagerScreenActivity;
import name.welbeza.android.launcher.activity.PhoneActivity;
import name.welbeza.android.launcher.activity.Preferences2Activity;
import name.welbeza.android.launcher.activity.PreferencesActivity;
import name.welbeza.android.launcher.activity.ScreenActivity;
import name.welbeza.android.launcher.activity.ScreenAppearanceActivity;
import name.welbeza.android.launcher.activity.ScreensPickerActivity;
import name.welbeza.android.launcher.activity.ScreensSetupActivity;
import name.welbeza.android.launcher.activity.SosActivity;
import name.welbeza.android.launcher.activity.WelcomeDemoActivity;
import name.welbeza.android.launcher.activity.WelcomeDisclaimerActivity;
import name.welbeza.android.launcher.activity.WelcomeDisclaimerPermissionsActivity;
import name.welbeza.android.launcher.activity.WelcomePhoneActivity;
import name.welbeza.android.launcher.activity.WelcomeUpdateActivity;
import name.welbeza.android.launcher.activity.WelcomeUpgradeActivity;
import name.welbeza.android.launcher.activity.WizardFinishActivity;
import name.welbeza.android.launcher.activity.WizardLanguageActivity;
import name.welbeza.android.launcher.activity.WizardPreferencesActivity;
import name.welbeza.android.launcher.activity.WizardSecurityActivity;
import name.welbeza.android.launcher.activity.WizardTextSizeActivity;
import name.welbeza.android.launcher.activity.WizardThemeActivity;

public abstract class ActivityIdLookup {

    /**
     * Each row holds the activity Class at index 0 and one or more ids after it, boxed as Integer.
     * lookup casts the chosen element to Integer, so every id slot must hold an Integer or the
     * cast throws ClassCastException. Only index 1 is ever read, so the second id on the
     * MessageWriteActivity row is not returned by getIdFor. If a class were listed twice, the
     * first row in table order would win, because findEntry stops at the first match.
     */
    private static final Object[][] entries = new Object[][]{
            {ApplicationsActivity.class, ResourceIds.applications},
            {ApplicationsDisablerActivity.class, ResourceIds.applicationsPicker},
            {ApplicationsPickerActivity.class, ResourceIds.applicationsPicker},
            {BuyActivity.class, ResourceIds.buy},
            {CallActivity.class, ResourceIds.call},
            {CallLogActivity.class, ResourceIds.callLog},
            {CallLogDetailActivity.class, ResourceIds.callLog},
            {ContactActivity.class, ResourceIds.contact},
            {ContactEditActivity.class, ResourceIds.contactEdit},
            {ContactPhonePickerActivity.class, ResourceIds.contact},
            {ContactsActivity.class, ResourceIds.contacts},
            {ContactsPickerActivity.class, ResourceIds.contacts},
            {CropActivity.class, ResourceIds.crop},
            {DialerActivity.class, ResourceIds.dialer},
            {FavouritesActivity.class, ResourceIds.favourites},
            {HomeActivity.class, ResourceIds.home},
            {IconPickerActivity.class, ResourceIds.iconPicker},
            {KeypadActivity.class, ResourceIds.keypad},
            {MessageDetailActivity.class, ResourceIds.messageDetail},
            {MessagePopupActivity.class, ResourceIds.messagePopup},
            {MessagesActivity.class, ResourceIds.messages},
            {MessageThreadActivity.class, ResourceIds.messageThread},
            {MessageWriteActivity.class, ResourceIds.messageWrite, ResourceIds.messageWriteSecondary},
            {NagActivity.class, ResourceIds.nag},
            {NagBuyActivity.class, ResourceIds.nag},
            {NagSwitchActivity.class, ResourceIds.nag},
            {NagInformationActivity.class, ResourceIds.nag},
            {PagerScreenActivity.class, ResourceIds.home},
            {PhoneActivity.class, ResourceIds.phone},
            {PreferencesActivity.class, ResourceIds.preferences},
            {Preferences2Activity.class, ResourceIds.preferences},
            {ScreenActivity.class, ResourceIds.screen},
            {ScreenAppearanceActivity.class, ResourceIds.screenAppearance},
            {ScreensPickerActivity.class, ResourceIds.screensPicker},
            {ScreensSetupActivity.class, ResourceIds.screensSetup},
            {SosActivity.class, ResourceIds.sos},
            {WelcomeDemoActivity.class, ResourceIds.welcomeDemo},
            {WelcomeDisclaimerActivity.class, ResourceIds.welcomeDisclaimer},
            {WelcomeDisclaimerPermissionsActivity.class, ResourceIds.welcomeDisclaimer},
            {WelcomePhoneActivity.class, ResourceIds.welcomePhone},
            {WelcomeUpdateActivity.class, ResourceIds.welcomeUpdate},
            {WelcomeUpgradeActivity.class, ResourceIds.welcomeUpgrade},
            {WizardFinishActivity.class, ResourceIds.wizardFinish},
            {WizardLanguageActivity.class, ResourceIds.wizardLanguage},
            {WizardPreferencesActivity.class, ResourceIds.wizardPreferences},
            {WizardSecurityActivity.class, ResourceIds.wizardSecurity},
            {WizardTextSizeActivity.class, ResourceIds.wizardTextSize},
            {WizardThemeActivity.class, ResourceIds.wizardTheme},
    };

    /**
     * Returns the resource id registered for the given activity class, or the fallback id.
     */
    public static int getIdFor(Class clazz) {
        // Index 1 selects the first id after the class in the matched row; index 0 would be the
        // Class object itself and would fail the Integer cast.
        return lookup(clazz, 1);
    }

    /**
     * A linear scan over the rows, so lookup cost grows with table size. Class.equals is identity
     * comparison, so a subclass of a listed activity does not match its parent's row and falls
     * back. Returns null when no row matches.
     */
    private static Object[] findEntry(Class clazz) {
        for (Object[] entry : entries) {
            // Calling equals on the stored class means a null argument simply never matches and
            // yields the fallback id, rather than throwing.
            if (entry[0].equals(clazz)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * index must be less than the matched row's length, otherwise the array access throws
     * ArrayIndexOutOfBoundsException. For example, index 2 works only for the MessageWriteActivity
     * row.
     */
    private static int lookup(Class clazz, int index) {
        int result;
        Object[] entry = findEntry(clazz);
        if (entry == null) {
            // An unregistered class, or a null one, ends up here.
            result = ResourceIds.fallback;
        } else {
            // The Integer is unboxed to int on return.
            result = (Integer) entry[index];
        }
        return result;
    }
}
