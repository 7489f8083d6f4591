/*
 * Finds the CancelKey element of a context through CancelKey.key and cancels it. The Default
 * variant drops the cause when bit 0 of mask is set and then goes through JobCancellation.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

abstract class JobCancelKt {
    public static final void cancelWithKey(s.a_2 context, CancellationException param) {
        final CancelKey job = (CancelKey) context.a(CancelKey.key);
        // A context without such an element is left as it is, and no exception is raised.
        if (job != null) {
            job.cancel(param);
        }
    }

    public static void cancelWithKeyDefault(s.a_2 contextParam, CancellationException param, int mask, Object paramOut) {
        // Bit 0 set means no cause was supplied, so cancellation goes ahead with a null cause.
        if ((mask & 1) != 0) {
            param = null;
        }
        JobCancellation.cancel(contextParam, param);
    }
}
