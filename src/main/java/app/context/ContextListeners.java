/*
 * Keeps the most recent Context and a set of listeners that want it. dispatchContext stores the
 * context and then passes it to each registered listener. addListener hands a listener the stored
 * context at once, if there is one, before registering it. clearContext drops only the stored
 * context and leaves the listeners registered. The copy-on-write set lets a dispatch iterate while
 * listeners are being added.
 */
package app.context;

import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import w.f_2;

public final class ContextListeners {
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
    private volatile Context context;

    public final void addListener(ContextListener listener) {
        f_2.e(listener, "listener");
        Context current = context;
        // A late listener still receives a context that was dispatched earlier. Adding the same
        // listener twice calls it twice, even though the set keeps only one copy.
        if (current != null) {
            listener.onContextAvailable(current);
        }
        listeners.add(listener);
    }

    public final void clearContext() {
        context = null;
    }

    public final void dispatchContext(Context context) {
        f_2.e(context, "context");
        this.context = context;
        Iterator<ContextListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onContextAvailable(context);
        }
    }
}
