/*
 * Public entry points that forward to JobCancelKt. cancel cancels the context's CancelKey element,
 * and cancelDefault first applies the mask rule for the cause.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

public abstract class JobCancellation {
    public static final void cancel(s.a_2 context, CancellationException cause) {
        JobCancelKt.cancelWithKey(context, cause);
    }

    public static void cancelDefault(s.a_2 contextParam, CancellationException param, int mask, Object marker) {
        JobCancelKt.cancelWithKeyDefault(contextParam, param, mask, marker);
    }
}
