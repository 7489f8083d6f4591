package app.system;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    @Test
    public void theChosenLanguageIsAppliedAndAnEmptyChoiceFollowsTheSystem() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String system = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();

        new AppPreferences(activity).setLanguage("de");
        assertEquals("de", LocaleUtils.localizedResources(activity).getConfiguration().getLocales().get(0).getLanguage());
        LocaleUtils.applyLocale(activity);
        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Deutsch", LocaleUtils.getCurrentLanguageName());

        new AppPreferences(activity).setLanguage("");
        LocaleUtils.applyLocale(activity);
        assertEquals(system, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
