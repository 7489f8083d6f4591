/*
 * View-tag id under which ViewTreeOwners stores a SavedStateOwner.
 */
package app.savedstate;

import name.welbeza.android.launcher.bigmessages.R;

public abstract class SavedStateViewIds {

    public static int savedStateOwnerTag = R.id.saved_state_owner_car;
}
