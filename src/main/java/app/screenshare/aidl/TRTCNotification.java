/*
 * Carries screen-share state callbacks across a Binder. The Proxy writes the interface token and
 * any arguments into a Parcel and transacts. The Stub checks the token, reads the arguments in the
 * same order and calls the matching method on the receiving object. asInterface hands back the
 * local object when the binder lives in the same process, and otherwise wraps the binder in a
 * Proxy.
 */
package app.screenshare.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for TRTC screen share state callbacks. Stub and Proxy must agree on the
 * descriptor string and on codes 1 to 3 in method order.
 */
public interface TRTCNotification extends IInterface {
    void onStarted() throws RemoteException;

    void onStopped() throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    public abstract static class TRTCNotificationStub extends Binder implements TRTCNotification {
        public TRTCNotificationStub() {
            this.attachInterface(this, "net.ralrivel.project.livesdk.aidl.ITRTCNotification");
        }

        /**
         * queryLocalInterface returns the stub itself when it lives in this process, so calls skip
         * marshalling; otherwise each call here creates a new Proxy.
         */
        public static TRTCNotification asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.ralrivel.project.livesdk.aidl.ITRTCNotification");
                return (TRTCNotification)(iin != null && iin instanceof TRTCNotification ? (TRTCNotification)iin : new Proxy(obj));
            }
        }

        /**
         * Returns the static fallback used by Proxy methods when a transaction is not handled; it
         * is null unless Proxy.defaultImpl is assigned.
         */
        public static TRTCNotification getDefault() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "net.ralrivel.project.livesdk.aidl.ITRTCNotification";
            switch(code) {
                case 1:
                    // enforceInterface checks the token the Proxy wrote first and throws if the
                    // token names another interface.
                    data.enforceInterface(descriptor);
                    this.onStarted();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    this.onStopped();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    // Read as int then String, the order Proxy.onError writes them; changing one
                    // side alone misreads the parcel.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                // This code answers with the descriptor string and calls no method.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Other codes are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements TRTCNotification {
            public IBinder remote;
            public static TRTCNotification defaultImpl;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ITRTCNotification");
                    // Flags 0 makes a two-way call that blocks until the stub has run and replied.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // A false result means the code was not handled; the call then goes to
                    // defaultImpl, if set, instead of reading a reply.
                    if (!_status && TRTCNotification.TRTCNotificationStub.getDefault() != null) {
                        defaultImpl.onStarted();
                        return;
                    }

                    // Rethrows an exception the stub wrote into the reply; writeNoException on
                    // success lets this pass.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool and go back in finally, on success or
                    // exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStopped() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ITRTCNotification");
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && TRTCNotification.TRTCNotificationStub.getDefault() != null) {
                        defaultImpl.onStopped();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ITRTCNotification");
                    _data.writeInt(errorCode);
                    _data.writeString(message);
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && TRTCNotification.TRTCNotificationStub.getDefault() != null) {
                        // The same errorCode and message go to the fallback that would have been
                        // sent in the parcel.
                        defaultImpl.onError(errorCode, message);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
