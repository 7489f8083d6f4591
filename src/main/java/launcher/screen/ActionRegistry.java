/*
 * Stores a label for each LifecycleAware item together with a list of pending actions.
 * registerLabel reaches an activity's registry through RegistryHolder and stores a label there.
 * Every stored label runs all pending actions. Adding a pending action first wipes every stored
 * label.
 */
package launcher.screen;

import android.app.Activity;

import functions.LifecycleAware;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ActionRegistry {
    private final HashMap<LifecycleAware, String> labels = new HashMap<>();
    private final Vector<Runnable> pendingActions = new Vector<>();

    private void clearLabels() {
        labels.clear();
    }

    public static void registerLabel(Activity activity, LifecycleAware item, String label) {
        // An activity that does not implement RegistryHolder has no registry, so the label is
        // dropped without an error.
        if (!(activity instanceof RegistryHolder)) {
            return;
        }
        RegistryHolder holder = (RegistryHolder) activity;
        holder.getRegistry().putLabel(item, label);
    }

    public HashMap<LifecycleAware, String> copyLabels() {
        HashMap<LifecycleAware, String> copy = new HashMap<>();
        copy.putAll(labels);
        return copy;
    }

    public void putLabel(LifecycleAware item, String label) {
        labels.put(item, label);
        // Actions are never removed after they run, so each later label runs all of them again.
        Iterator<Runnable> it = pendingActions.iterator();
        while (it.hasNext()) {
            it.next().run();
        }
    }

    public void addPending(Runnable action) {
        // The labels are cleared before the action is queued.
        clearLabels();
        pendingActions.add(action);
    }
}
