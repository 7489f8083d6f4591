/*
 * Declares a single method that reports an integer count.
 */
package name.welbeza.android.activity.cache;

public interface Countable {
	
	int count();
}
