package functions;

import android.view.View;

/**
 * An item bound to a view of a screen (screen id and slot) that follows the screen's life, and
 * whose spoken label ActionRegistry keeps.
 */
public interface LifecycleAware {

	void setView(View view, int screenId, int slot);

	default void onCreate() {
	}

	default void onResume() {
	}

	default void onPause() {
	}

	default void onDestroy() {
	}
}
