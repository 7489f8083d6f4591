package app.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers broadcast receivers for the app's own and the system's broadcasts, and unregisters them.
 */
public abstract class ReceiverRegistry {

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 a receiver must say whether other apps may reach it; here they may not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * A receiver that is not registered is skipped.
     */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Not registered
        }
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        register(context, receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }
}
