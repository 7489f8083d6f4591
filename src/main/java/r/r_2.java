/*
 * Removes elements from an iterable in place, through its iterator, according to a boolean
 * predicate.
 */
package r;

import java.util.Iterator;

abstract class r_2 extends q_2 {
    // Removes every element whose predicate result equals the given value.
    private static final boolean g(Iterable iterable, v.l_2 predicate, boolean expected) {
        Iterator it = iterable.iterator();
        boolean removed = false;
        while (it.hasNext()) {
            // The predicate result is cast to Boolean and unboxed, so a non-Boolean result throws
            // ClassCastException and null throws NullPointerException.
            if (((Boolean) predicate.b(it.next())).booleanValue() == expected) {
                // The iterator must support remove; otherwise this throws
                // UnsupportedOperationException.
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static boolean h(Iterable iterable, v.l_2 predicate) {
        w.f_2.e(iterable, "<this>");
        w.f_2.e(predicate, "predicate");
        // Passing false removes the elements whose predicate is false, so only the matches remain.
        return g(iterable, predicate, false);
    }
}
