package threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {

    @Test
    public void backgroundWorkPostsItsResultToTheUiThreadOfALiveActivity() throws Exception {
        final Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        final List<Thread> threads = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        ActivityHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                threads.add(Thread.currentThread());
                ActivityHelper.runOnUiThread(live, () -> threads.add(Thread.currentThread()));
                ActivityHelper.runOnUiThread(finishing, () -> threads.add(null));
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, threads.size());
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(1));
    }
}
