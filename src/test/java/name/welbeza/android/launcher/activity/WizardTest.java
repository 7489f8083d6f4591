package name.welbeza.android.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPreferences;

import name.welbeza.android.activity.WizardActivity;
import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * The set-up wizard as a new user walks it: each step shows its title, icon and choices, stores
 * the choice, and Next and Back move along the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    @Before
    public void setUp() {
        Host.install();
    }

    private static <T extends WizardActivity> T start(Class<T> step, String title, int choices) {
        final T activity = Robolectric.buildActivity(step).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The last step shows no icon.
        assertEquals(step != WizardFinishActivity.class, ((ImageView) activity.findViewById(R.id.image)).getDrawable() != null);
        assertEquals(choices, activity.getSpinner().getCount());
        // The spinner reports the choice it shows at first; that must not restart the step.
        assertNull(started(activity));
        return activity;
    }

    private static String started(Activity activity) {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * As a pick in the spinner's list: the spinner reports it after its next layout.
     */
    private static void choose(WizardActivity step, int position) {
        step.getSpinner().setSelection(position, false);
        ShadowLooper.idleMainLooper();
    }

    private static String click(Activity step, int button) {
        step.findViewById(button).performClick();
        return started(step);
    }

    @Test
    public void aNewUserWalksTheWizard() {
        final WizardLanguageActivity language = start(WizardLanguageActivity.class, "Choose your language:", 2);
        choose(language, 1);
        assertEquals("en", new AppPreferences(language).getLanguage());
        // The step starts again, now in the chosen language.
        assertEquals(WizardLanguageActivity.class.getName(), started(language));
        assertEquals(WizardTextSizeActivity.class.getName(), click(language, R.id.next_button));
        assertTrue(language.isFinishing());

        final WizardTextSizeActivity textSize = start(WizardTextSizeActivity.class, "Text size:", 3);
        choose(textSize, 1);
        assertTrue(new AppPreferences(textSize).isTextSizeMedium());
        assertEquals(WizardTextSizeActivity.class.getName(), started(textSize));
        // Started again, the step shows the stored choice.
        assertEquals(1, start(WizardTextSizeActivity.class, "Text size:", 3).getSpinner().getSelectedItemPosition());
        assertEquals(WizardLanguageActivity.class.getName(), click(textSize, R.id.back_button));
        assertEquals(WizardThemeActivity.class.getName(), click(textSize, R.id.next_button));

        final WizardThemeActivity theme = start(WizardThemeActivity.class, "Theme:", 3);
        choose(theme, 1);
        assertEquals(1, new AppPreferences(theme).getThemeIndex());
        assertEquals(WizardThemeActivity.class.getName(), started(theme));
        assertEquals(WizardSecurityActivity.class.getName(), click(theme, R.id.next_button));

        final WizardSecurityActivity security = start(WizardSecurityActivity.class, "Deleting contacts, messages and calls:", 2);
        choose(security, 1);
        final AppPreferences preferences = new AppPreferences(security);
        assertTrue(preferences.isContactDetailDelete() && preferences.isMessageDetailDelete() && preferences.isCallLogDeleteSystem());
        assertEquals(WizardThemeActivity.class.getName(), click(security, R.id.back_button));
        assertEquals(WizardFinishActivity.class.getName(), click(security, R.id.next_button));

        // Finish: open Home, or make this app the default launcher.
        final WizardFinishActivity finish = start(WizardFinishActivity.class, "Finish:", 2);
        assertEquals(HomeActivity.class.getName(), click(finish, R.id.next_button));
        assertTrue(finish.isFinishing());
        final WizardFinishActivity makeDefault = start(WizardFinishActivity.class, "Finish:", 2);
        // Next reads the spinner; its report, which only selects the same item again, is not
        // awaited here (this host's spinner reports every setSelection, that one too).
        makeDefault.getSpinner().setSelection(1, false);
        makeDefault.findViewById(R.id.next_button).performClick();
        final Intent home = shadowOf(makeDefault).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void preferencesStepStoresWherePreferencesShow() {
        final WizardPreferencesActivity step = start(WizardPreferencesActivity.class, "Help button in the application list:", 3);
        choose(step, 2);
        assertTrue(new AppPreferences(step).isApplicationsPreferencesShowOnBottom());
        assertFalse(step.isFinishing());
        assertEquals(WizardFinishActivity.class.getName(), click(step, R.id.next_button));
    }
}
