/*
 * Static array helpers: copy the non-null elements into a collection or a new list, get the last
 * index, and extract the only element of a char array. Each helper first passes its arguments to
 * w.f_2.e.
 */
package r;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

abstract class i_2 extends h_2 {
    public static List f(Object[] array) {
        w.f_2.e(array, "<this>");
        // Builds an ArrayList that skips nulls, so [a, null, b] becomes [a, b].
        return (List) g(array, new ArrayList());
    }

    public static final Collection g(Object[] array, Collection destination) {
        w.f_2.e(array, "<this>");
        w.f_2.e(destination, "destination");
        for (Object element : array) {
            if (element != null) {
                destination.add(element);
            }
        }
        return destination;
    }

    public static final int h(Object[] array) {
        w.f_2.e(array, "<this>");
        // Returns -1 for an empty array.
        return array.length - 1;
    }

    public static char i(char[] chars) {
        w.f_2.e(chars, "<this>");
        int length = chars.length;
        // An empty array throws NoSuchElementException, and two or more elements throw
        // IllegalArgumentException.
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        if (length != 1) {
            throw new IllegalArgumentException("Array has more than one element.");
        }
        return chars[0];
    }
}
