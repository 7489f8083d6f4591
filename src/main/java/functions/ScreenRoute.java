package functions;

import android.app.Activity;

/**
 * An item that leads to a screen; on a placed tile the chooser offers the way to that screen first.
 */
public interface ScreenRoute {

	ActionItem createItem(Activity activity);
}
