/*
 * An h_2 that also hands out its a_2 registry.
 */
package app.savedstate;

import androidx.lifecycle.h_2;
import androidx.savedstate.a_2;

public interface SavedStateOwner extends h_2 {

    public a_2 getSavedStateRegistry();
}
