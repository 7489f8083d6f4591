/*
 * Declares a single accessor that returns a Component.
 */
package name.welbeza.android.activity.cache;

import lib.launcher.core.component.Component;

public interface ComponentHolder {
	
	Component component();
}
