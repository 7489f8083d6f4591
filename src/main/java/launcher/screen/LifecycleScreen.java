/*
 * Base for screens that pass create, resume, pause and destroy on to a list of LifecycleAware
 * listeners, in the order they were added. Subclasses supply the layout id, and isTransparent
 * defaults to false.
 */
package launcher.screen;

import android.os.Bundle;

import functions.LifecycleAware;

import java.util.Vector;

public abstract class LifecycleScreen {
    protected Vector<LifecycleAware> listeners = new Vector<>();

    public boolean isTransparent() {
        return false;
    }

    public abstract int getLayoutId();

    public void onCreate(Bundle savedInstanceState) {
        for (LifecycleAware listener : listeners) {
            listener.onCreate();
        }
    }

    public void onDestroy() {
        for (LifecycleAware listener : listeners) {
            listener.onDestroy();
        }
        // After destroy no old listener gets callbacks, so bindings must register again to be
        // notified.
        listeners.removeAllElements();
    }

    public void onResume() {
        for (LifecycleAware listener : listeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (LifecycleAware listener : listeners) {
            listener.onPause();
        }
    }
}
