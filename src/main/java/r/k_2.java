/*
 * Public static entry point in which each method forwards its arguments unchanged to the
 * same-named method of l_2, m_2, n_2, r_2 or u_2 and returns that result. It adds no logic of its
 * own, so behaviour and argument checks come from those helpers.
 */
package r;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class k_2 extends u_2 {
    public static List a(Object element) {
        return l_2.a(element);
    }

    public static List d(Object... elements) {
        return m_2.d(elements);
    }

    /**
     * Always throws ArithmeticException, through m_2.e.
     */
    public static void e() {
        m_2.e();
    }

    public static int f(Iterable iterable, int defaultSize) {
        return n_2.f(iterable, defaultSize);
    }

    /**
     * Removes every element for which the predicate returns false, keeping the matches. Returns
     * true if anything was removed.
     */
    public static boolean h(Iterable iterable, v.l_2 predicate) {
        return r_2.h(iterable, predicate);
    }

    public static boolean i(Iterable iterable, Object element) {
        return u_2.i(iterable, element);
    }

    public static Object k(List list) {
        return u_2.k(list);
    }

    public static List m(Collection collection) {
        return u_2.m(collection);
    }

    public static Set n(Iterable iterable) {
        return u_2.n(iterable);
    }

    public static Set o(Iterable iterable) {
        return u_2.o(iterable);
    }

    public static List p(Iterable iterable, Iterable other) {
        return u_2.p(iterable, other);
    }
}
