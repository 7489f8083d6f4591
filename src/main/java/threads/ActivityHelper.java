package threads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the background thread, on the UI thread, or later on the UI thread.
 */
public abstract class ActivityHelper {

    /**
     * One background thread, so tasks run one after another in the order they were given.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runInBackground(Context context, Runnable runnable) {
        runInBackground(runnable);
    }

    public static void runAsync(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void runAsyncWithContext(Context context, Runnable runnable) {
        runInBackground(runnable);
    }

    /**
     * Queues the runnable on the UI thread, also when called there; it runs after the current
     * event is handled, and not at all once the activity is finishing.
     */
    public static void runOnUiThread(final Activity activity, final Runnable runnable) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    runnable.run();
                }
            }
        });
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runDelayed(Context context, long delayMillis, Runnable runnable) {
        new Handler(context.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
