/*
 * Robolectric tests of ScrollListActivity through Rows, a subclass that rebuilds a 100-row adapter
 * on every onListChanged call. One test registers the activity's content observer on a URI,
 * scrolls, notifies a change and checks that the rebuilt list shows the same row from the new
 * build. The other turns on the long-press speech preference before building the screen,
 * long-presses a header button and checks what the speech engine was given.
 */
package name.welbeza.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.ArrayAdapter;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import app.startup2.ClickListeners;

import name.welbeza.android.launcher.widget.BigListView;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

    /**
     * A screen whose list of rows is built again on each change of its content.
     */
    public static class Rows extends ScrollListActivity {
        /**
         * Counts rebuilds; each row's text carries the count, so a test can tell which adapter is
         * on screen.
         */
        int builds;

        @Override
        protected void onListChanged() {
            builds++;
            final List<String> rows = new ArrayList<>();
            for (int i = 0; i < 100; i++) {
                rows.add("Row " + i + " of build " + builds);
            }
            // A new adapter every time, so the position kept across a rebuild must come from the
            // activity rather than the adapter.
            getListView().setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        }
    }

    @Test
    public void aContentChangeBuildsTheListAgainWhereItWasScrolled() {
        final Uri content = Uri.parse("content://rows/1");
        final Rows screen = Robolectric.buildActivity(Rows.class).setup().get();
        // Registers the activity's observer by hand on a URI of the test's own; the first build is
        // also run by hand, leaving builds at 1.
        screen.getContentResolver().registerContentObserver(content, false, screen.contentObserver);
        screen.onListChanged();
        final BigListView list = screen.getListView();
        // Row 40 becomes the first visible row before the change.
        list.setSelectionFromTop(40, 0);
        ShadowLooper.idleMainLooper();

        // The notification reaches the observer, which calls onListChanged, so builds reaches 2
        // and row 40 of that build should still be first visible.
        screen.getContentResolver().notifyChange(content, null);
        ShadowLooper.idleMainLooper();

        assertEquals(2, screen.builds);
        assertEquals("Row 40 of build 2", list.getItemAtPosition(list.getFirstVisiblePosition()));
    }

    @Test
    public void aLongPressReadsTheControlAloudWhenSpeechIsOn() {
        // The preference is set before the screen is built.
        new AppPreferences(RuntimeEnvironment.getApplication()).putBoolean("longPressSpeach", true);
        final Rows screen = Robolectric.buildActivity(Rows.class).setup().get();
        final Button next = new Button(screen);
        screen.getListView().addHeaderView(next);
        // "Next" is the description the long press is expected to speak.
        ClickListeners.setClickListenersWithDescription(next, null, "Next");

        next.performLongClick();
        // The speech engine is ready only after the press here.
        final ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine reports success only now, and the text asked for by the earlier press is what
        // it then speaks.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertEquals("Next", speech.getLastSpokenText());
    }
}
