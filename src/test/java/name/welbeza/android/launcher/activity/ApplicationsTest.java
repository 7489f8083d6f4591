/*
 * Registers three launcher apps in the shadow package manager and removes the launcher's own
 * entry, so each list holds only those. Each test starts a list screen, reads its rows by asking
 * the adapter for every row view, taps a row by its exact text, and checks the started intent, the
 * activity result or the next screen's rows. Preferences written during a test are read by screens
 * started after it.
 */
package name.welbeza.android.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPreferences;

import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.bigmessages.R;

import static name.welbeza.android.launcher.activity.PhoneFixtures.settle;

/**
 * The apps list as a user meets it, with three apps installed: search, launch, recent apps; the
 * setting that hides apps, and the picker of an app.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

    @Before
    public void setUp() {
        Host.install();
        // The launcher lists itself too; the tests count only the apps they install.
        final Context context = RuntimeEnvironment.getApplication();
        // Without this the launcher's own MAIN/LAUNCHER filter would add its entry as a row and
        // shift every expected list.
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(new ComponentName(context, HomeActivity.class));
        install("org.example.notes", "Notes");
        install("org.example.camera", "Camera");
        install("org.example.calendar", "Calendar");
    }

    /**
     * The activity is named packageName + ".Main", so "org.example.camera" becomes the component
     * org.example.camera/org.example.camera.Main that the picker test expects back; the
     * MAIN/LAUNCHER filter is what makes it a launchable app.
     */
    public static void install(String packageName, String label) {
        final ComponentName component = new ComponentName(packageName, packageName + ".Main");
        final ActivityInfo activity = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Rows are read only after settle() returns, once the screen has done its loading after setup.
     */
    private static <T extends ApplicationsActivity> T start(Class<T> screen) {
        final T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    private static TextView row(ApplicationsActivity activity, int position) {
        final ListView list = activity.getListView();
        // Each row is a fresh view from the adapter with no view to reuse, so rows off screen are
        // read as well; every row is taken to be a TextView.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    private static List<String> rows(ApplicationsActivity activity) {
        final ListAdapter adapter = activity.getListView().getAdapter();
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(row(activity, i).getText().toString());
        }
        return rows;
    }

    private static void tap(ApplicationsActivity activity, String text) {
        // The text must equal a whole row; the first row with that text is tapped.
        row(activity, rows(activity).indexOf(text)).performClick();
        settle();
    }

    private static void search(ApplicationsActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.search)).setText(text);
    }

    @Test
    public void theListFindsAndLaunchesAnAppWhichThenShowsUnderRecentApps() throws Exception {
        final ApplicationsActivity apps = start(ApplicationsActivity.class);
        // The header row comes first, then the apps sorted by label.
        assertEquals(List.of("All applications", "Calendar", "Camera", "Notes"), rows(apps));
        // "ca" keeps only the labels it matches, and the header row drops out while searching.
        search(apps, "ca");
        assertEquals(List.of("Calendar", "Camera"), rows(apps));
        tap(apps, "Camera");
        // The launch is only recorded as the screen's next started activity; the app itself is not
        // run.
        assertEquals("org.example.camera", shadowOf(apps).getNextStartedActivity().getComponent().getPackageName());

        // The help button sits where the settings put it.
        new AppPreferences(apps).putString("applicationsPreferencesShowOn", "bottom");
        // A new start reads the launch just made and the setting, so the list gains a recent
        // section holding the camera app and a help row at its end.
        final ApplicationsActivity again = start(ApplicationsActivity.class);
        assertEquals(List.of("Recently used", "Camera", "All applications", "Calendar", "Camera", "Notes", "Help"),
                rows(again));
        tap(again, "Help");
        assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void anAppInstalledWhileTheListIsOpenJoinsItAndSearchFindsTextAnywhereWhenSet() throws Exception {
        // Set before the start, so the screen reads it when it is created.
        new AppPreferences(RuntimeEnvironment.getApplication()).putBoolean("applicationsSearchAnywhere", true);
        final ApplicationsActivity apps = start(ApplicationsActivity.class);
        install("org.example.weather", "Weather");
        // The broadcast for the new package lets the open list load again; idling and settling let
        // that reload finish before the search.
        apps.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.weather")));
        ShadowLooper.idleMainLooper();
        settle();
        // Each of the four labels contains an "e" somewhere, while none begins with one, so all
        // four rows only show with search anywhere on.
        search(apps, "e");
        assertEquals(List.of("Calendar", "Camera", "Notes", "Weather"), rows(apps));
    }

    @Test
    public void hiddenAppsLeaveTheListAndHidingAllHidesEveryApp() throws Exception {
        final ApplicationsDisablerActivity disabler = start(ApplicationsDisablerActivity.class);
        tap(disabler, "Camera");
        // Rows 3 to 5 are the three apps; the rows before them are not apps. A disabled app keeps
        // its row with a suffix.
        assertEquals(List.of("Calendar", "Camera (disabled)", "Notes"), rows(disabler).subList(3, 6));
        // A fresh apps list reads the hidden set and leaves the disabled app out.
        assertEquals(List.of("All applications", "Calendar", "Notes"), rows(start(ApplicationsActivity.class)));

        // With one app disabled the first tap disables all; with all disabled the next tap enables
        // all.
        tap(disabler, "Disable all or enable all");
        assertEquals(List.of("Calendar (disabled)", "Camera (disabled)", "Notes (disabled)"), rows(disabler).subList(3, 6));
        tap(disabler, "Disable all or enable all");
        assertEquals(List.of("Calendar", "Camera", "Notes"), rows(disabler).subList(3, 6));
    }

    @Test
    public void thePickerReturnsTheChosenAppOrNone() throws Exception {
        ApplicationsPickerActivity picker = start(ApplicationsPickerActivity.class);
        tap(picker, "Camera");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The extra holds the chosen component flattened as "package/class".
        assertEquals("org.example.camera/org.example.camera.Main",
                shadowOf(picker).getResultIntent().getStringExtra("package_name"));

        picker = start(ApplicationsPickerActivity.class);
        tap(picker, "No application");
        // No application is returned as an empty string in the same extra, not as a missing one.
        assertEquals("", shadowOf(picker).getResultIntent().getStringExtra("package_name"));
    }
}
