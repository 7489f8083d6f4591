package name.welbeza.android.launcher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.data.ObserverRegistry;
import app.missed.MissedCallChecker;
import calllog.CallLogHelper;

/**
 * Watches the call log while it runs, so the missed-call notification follows the calls that
 * another phone app writes or marks seen.
 */
public class MissedCallCursorService extends Service {

    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            new MissedCallChecker(MissedCallCursorService.this).check();
        }
    };

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, MissedCallCursorService.class));
        } catch (IllegalStateException e) {
            // The app is in the background, where no service may be started
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new ObserverRegistry(getContentResolver()).register(CallLogHelper.CONTENT_URI, true, observer);
    }

    @Override
    public void onDestroy() {
        new ObserverRegistry(getContentResolver()).unregister(observer);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
