/*
 * Binder interface for a callback handed to the unused app restrictions service; the stub's
 * asInterface turns a raw IBinder into this type.
 */
package lannonex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback interface passed to
 * {@link UnusedAppRestrictionsService#setCallback(UnusedAppRestrictionsCallback)}.
 */
public interface UnusedAppRestrictionsCallback extends IInterface {

    /**
     * Binder base of {@link UnusedAppRestrictionsCallback}.
     */
    abstract class CallbackStub extends Binder implements UnusedAppRestrictionsCallback {

        /**
         * Cast an IBinder object into an UnusedAppRestrictionsCallback interface, generating a
         * proxy if needed.
         */
        public static UnusedAppRestrictionsCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder in this process that registered the callback descriptor is returned as the
            // object itself; anything else, such as a remote binder, gets wrapped.
            IInterface iin =
                    obj.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            if (((iin != null) && (iin instanceof UnusedAppRestrictionsCallback))) {
                return ((UnusedAppRestrictionsCallback) iin);
            }
            return new CallbackProxy(obj);
        }

        /**
         * The proxy only exposes the wrapped binder through asBinder; it has no methods of its own
         * to call.
         */
        private static class CallbackProxy implements UnusedAppRestrictionsCallback {

            private IBinder remote;

            CallbackProxy(android.os.IBinder obj) {
                remote = obj;
            }

            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
