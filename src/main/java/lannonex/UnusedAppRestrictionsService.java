package lannonex;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the unused app restrictions backport service.
 */
public interface UnusedAppRestrictionsService extends IInterface {

    /**
     * Passes a callback object to the service.
     *
     * @param callback the callback for invoking other remote client methods.
     */
    void setCallback(UnusedAppRestrictionsCallback callback);

    /**
     * Base class wrapper for {@link UnusedAppRestrictionsService} which handles the internal
     * details.
     */
    abstract class ServiceStub extends Binder implements UnusedAppRestrictionsService {

        /**
         * Construct the stub at attach it to the interface.
         */
        public ServiceStub() {
            // Attaching the descriptor lets queryLocalInterface return this object directly to
            // in-process callers.
            attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers a descriptor query; nothing is read from the data parcel.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                    return true;
                }
                case FIRST_CALL_TRANSACTION: {
                    // A parcel written for another descriptor makes enforceInterface throw before
                    // any data is read.
                    data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                    UnusedAppRestrictionsCallback callback;
                    // A null strong binder becomes a null callback, and setCallback still receives
                    // it.
                    callback = UnusedAppRestrictionsCallback.CallbackStub.asInterface(data.readStrongBinder());
                    setCallback(callback);
                    // setCallback is the only call; no reply is written.
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which reports them as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
