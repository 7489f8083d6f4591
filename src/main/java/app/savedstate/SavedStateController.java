/*
 * Binds a registry (a_2) to a SavedStateOwner's lifecycle and forwards restore and save to it.
 * performAttach must run while r().b() equals INITIALIZED. performRestore attaches first if that
 * has not yet happened, and it is refused once b().b(STARTED) returns true. performSave forwards
 * to registry.g.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.d_2;
import androidx.savedstate.Recreator;
import androidx.savedstate.a_2;

public final class SavedStateController {
    /**
     * Set only by performAttach, so it records attachment; performRestore relies on it to avoid
     * attaching a second time.
     */
    private boolean isRestored;
    private final a_2 registry;
    private final SavedStateOwner owner;

    public static final Factory Companion = new Factory();

    private SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new a_2();
    }

    public static final SavedStateController create(SavedStateOwner owner) {
        return Companion.create(owner);
    }

    public final a_2 getSavedStateRegistry() {
        return registry;
    }

    public final void performAttach() {
        d_2 lifecycle = this.owner.r();
        if (!(lifecycle.b() == d_2.b_2.INITIALIZED)) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
        } else {
            // Both of these steps run before the flag is set, so an exception from either leaves
            // the flag false.
            lifecycle.a(new Recreator(this.owner));
            this.registry.e(lifecycle);
            this.isRestored = true;
        }
    }

    public final void performRestore(Bundle savedState) {
        if (!this.isRestored) {
            this.performAttach();
        }

        d_2 lifecycle = this.owner.r();
        // When this check is true, the thrown message includes the current b() value.
        if (lifecycle.b().b(d_2.b_2.STARTED)) {
            String message = "performRestore cannot be called when owner is " + String.valueOf(lifecycle.b());
            throw new IllegalStateException(message.toString());
        } else {
            this.registry.f(savedState);
        }
    }

    public final void performSave(Bundle outBundle) {
        this.registry.g(outBundle);
    }

    public static final class Factory {
        private Factory() {
        }

        public final SavedStateController create(SavedStateOwner owner) {
            return new SavedStateController(owner);
        }
    }
}
