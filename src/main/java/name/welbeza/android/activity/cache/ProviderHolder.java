/*
 * Declares a single accessor that returns a Provider.
 */
package name.welbeza.android.activity.cache;

import name.welbeza.android.launcher.activity.provider.Provider;

public interface ProviderHolder {
	
	Provider provide();
}
