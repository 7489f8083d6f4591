/*
 * Context element type that is found through its single shared Key, so JobCancelKt can look it up
 * and cancel it with a cause.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

public interface CancelKey extends s.a_2.a_3 {

    final class Key implements s.a_2.b_2 {
        static final Key instance = new Key();

        private Key() {
        }
    }

    Key key = Key.instance;

    void cancel(CancellationException cause);
}
