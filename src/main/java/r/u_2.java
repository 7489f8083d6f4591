/*
 * Iterable and collection helpers: containment, index lookup, last element, copying into a
 * collection or list, insertion-ordered sets and pairwise zipping. Several take a shortcut when
 * the argument is a Collection or List and otherwise walk the iterator. Each one checks its
 * arguments through w.f_2.e first.
 */
package r;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

abstract class u_2 extends t_2 {
    public static boolean i(Iterable iterable, Object element) {
        w.f_2.e(iterable, "<this>");
        if (iterable instanceof Collection) {
            // Collections answer with their own contains(). Any other iterable falls back to the
            // linear scan in j.
            return ((Collection) iterable).contains(element);
        }
        return j(iterable, element) >= 0;
    }

    public static final int j(Iterable iterable, Object element) {
        w.f_2.e(iterable, "<this>");
        if (iterable instanceof List) {
            // Lists use indexOf. Any other iterable is walked with a running counter, and each
            // item is compared through w.f_2.a with the searched element as the first argument.
            return ((List) iterable).indexOf(element);
        }
        int index = 0;
        for (Object item : iterable) {
            // The index wrapped around past Integer.MAX_VALUE.
            if (index < 0) {
                // k_2.e throws ArithmeticException, so the scan stops instead of reporting a
                // negative index.
                k_2.e();
            }
            if (w.f_2.a(element, item)) {
                return index;
            }
            index++;
        }
        // -1 means the element was not found.
        return -1;
    }

    public static Object k(List list) {
        w.f_2.e(list, "<this>");
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        // A non-empty list returns the element at index size-1, via m_2.c. For [x, y, z] that is
        // index 2, z.
        return list.get(m_2.c(list));
    }

    public static final Collection l(Iterable iterable, Collection destination) {
        w.f_2.e(iterable, "<this>");
        w.f_2.e(destination, "destination");
        for (Object element : iterable) {
            destination.add(element);
        }
        return destination;
    }

    public static List m(Collection collection) {
        w.f_2.e(collection, "<this>");
        return new ArrayList(collection);
    }

    public static Set n(Iterable iterable) {
        w.f_2.e(iterable, "<this>");
        // A LinkedHashSet keeps first-seen order and drops duplicates, so [b, a, b] becomes [b,
        // a].
        return iterable instanceof Collection ? new LinkedHashSet((Collection) iterable) : (Set) l(iterable, new LinkedHashSet());
    }

    public static Set o(Iterable iterable) {
        w.f_2.e(iterable, "<this>");
        if (!(iterable instanceof Collection)) {
            return i0_2.c((Set) l(iterable, new LinkedHashSet()));
        }
        Collection collection = (Collection) iterable;
        int size = collection.size();
        // Size 0 returns g0_2.b(). Size 1 passes the sole element to h0_2.a, read with get(0) for
        // lists and otherwise through the iterator. Larger sizes copy into a LinkedHashSet whose
        // capacity comes from a0_2.a.
        return size != 0 ? size != 1 ? (Set) l(iterable, new LinkedHashSet(a0_2.a(collection.size()))) : h0_2.a(iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next()) : g0_2.b();
    }

    public static List p(Iterable iterable, Iterable other) {
        w.f_2.e(iterable, "<this>");
        w.f_2.e(other, "other");
        Iterator it = iterable.iterator();
        Iterator it2 = other.iterator();
        // Capacity is the smaller of the two k_2.f size estimates, each defaulting to 10. The loop
        // stops at the shorter input, so lengths 3 and 5 give 3 pairs built by q.g_2.a.
        ArrayList arrayList = new ArrayList(Math.min(k_2.f(iterable, 10), k_2.f(other, 10)));
        while (it.hasNext() && it2.hasNext()) {
            arrayList.add(q.g_2.a(it.next(), it2.next()));
        }
        return arrayList;
    }
}
