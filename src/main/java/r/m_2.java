/*
 * List helpers: the shared empty list w_2.a, the last index, varargs to list, and a thrower for
 * index overflow.
 */
package r;

import java.util.List;

abstract class m_2 extends l_2 {
    public static final List b() {
        return w_2.a;
    }

    public static final int c(List list) {
        w.f_2.e(list, "<this>");
        // Returns size minus one, which is -1 for an empty list.
        return list.size() - 1;
    }

    public static List d(Object... elements) {
        w.f_2.e(elements, "elements");
        // Empty varargs get the shared instance from b() rather than a new list.
        return elements.length > 0 ? h_2.b(elements) : b();
    }

    public static void e() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
