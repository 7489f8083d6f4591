/*
 * Wraps an array as a fixed-size list backed by that array, through Arrays.asList.
 */
package r;

import java.util.Arrays;
import java.util.List;

abstract class j_2 {
    static List a(Object[] array) {
        return Arrays.asList(array);
    }
}
