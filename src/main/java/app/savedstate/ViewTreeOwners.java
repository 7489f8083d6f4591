/*
 * Attaches a SavedStateOwner to a view as a tag, readable again with
 * getTag(SavedStateViewIds.savedStateOwnerTag).
 */
package app.savedstate;

import android.view.View;

public abstract class ViewTreeOwners {
    public static final void setViewTreeSavedStateOwner(View view, SavedStateOwner owner) {
        view.setTag(SavedStateViewIds.savedStateOwnerTag, owner);
    }
}
