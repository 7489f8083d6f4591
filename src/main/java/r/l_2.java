/*
 * Wraps one element in an immutable single-element list, passing it to w.f_2.d with a label before
 * returning it.
 */
package r;

import java.util.Collections;
import java.util.List;

abstract class l_2 {
    public static List a(Object element) {
        List<Object> singletonList = Collections.singletonList(element);
        w.f_2.d(singletonList, "singletonList(element)");
        return singletonList;
    }
}
