/*
 * Copies a collection of views into a new array, in iteration order.
 */
package app.util;

import android.view.View;

import java.util.Collection;

public abstract class ViewArrays {

    public static View[] toArray(Collection<? extends View> views) {
        return views.toArray(new View[0]);
    }
}
