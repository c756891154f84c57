/*
 * Lets one process drive screen sharing in another through a Binder. It covers start, stop,
 * orientation changes and listener registration. Listeners travel as TRTCNotification binders so
 * the sharing side can call back. The Proxy marshals each call as a numbered transaction carrying
 * the interface token. The Stub checks the token, reads arguments in writing order and calls its
 * implementation.
 */
package app.screenshare.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for controlling the TRTC screen share across processes. Codes 1 to 5 follow
 * method order and must match in Stub and Proxy, as must the descriptor on both sides.
 */
public interface TRTCScreenShare extends IInterface {
    void addListener(TRTCNotification listener) throws RemoteException;

    void removeListener(TRTCNotification listener) throws RemoteException;

    void startShare() throws RemoteException;

    void stopShare() throws RemoteException;

    void changeScreenOrientation(int orientation) throws RemoteException;

    public abstract static class TRTCScreenShareStub extends Binder implements TRTCScreenShare {
        public TRTCScreenShareStub() {
            this.attachInterface(this, "net.ralrivel.project.livesdk.aidl.ITRTCScreenShare");
        }

        /**
         * Same-process callers get the stub itself; otherwise a new Proxy wraps the binder on
         * every call.
         */
        public static TRTCScreenShare asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.ralrivel.project.livesdk.aidl.ITRTCScreenShare");
                return (TRTCScreenShare)(iin != null && iin instanceof TRTCScreenShare ? (TRTCScreenShare)iin : new Proxy(obj));
            }
        }

        /**
         * Proxy methods fall back to this object when a transaction is not handled; null unless
         * Proxy.defaultImpl is assigned.
         */
        public static TRTCScreenShare getDefault() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "net.ralrivel.project.livesdk.aidl.ITRTCScreenShare";
            switch(code) {
                case 1: {
                    // Throws if the caller's token names a different interface, before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    // readStrongBinder yields the listener's binder; asInterface turns it into the
                    // local listener in the same process or a new Proxy for calling back across
                    // processes, and a null binder stays null.
                    TRTCNotification _arg0 = TRTCNotification.TRTCNotificationStub.asInterface(data.readStrongBinder());
                    this.addListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    // Across processes the listener to remove arrives as a new Proxy, a different
                    // object from the one passed to addListener; its asBinder() returns the remote
                    // binder.
                    TRTCNotification _arg0 = TRTCNotification.TRTCNotificationStub.asInterface(data.readStrongBinder());
                    this.removeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    this.startShare();
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(descriptor);
                    this.stopShare();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(descriptor);
                    // The orientation is a plain int and is passed on without any range check at
                    // this layer.
                    int _arg0 = data.readInt();
                    this.changeScreenOrientation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // This code answers with the descriptor string and calls no method.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Other codes are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements TRTCScreenShare {
            public IBinder remote;
            public static TRTCScreenShare defaultImpl;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void addListener(TRTCNotification listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ITRTCScreenShare");
                    // A null listener is sent as a null binder and reaches the stub side as null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes a two-way call, so the caller blocks until the stub's
                    // addListener returns.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // A false result means the code was not handled; the call then goes to
                    // defaultImpl, if set, and no reply is read.
                    if (!_status && TRTCScreenShare.TRTCScreenShareStub.getDefault() != null) {
                        defaultImpl.addListener(listener);
                        return;
                    }

                    // Rethrows any exception the stub wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled on every path, including exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeListener(TRTCNotification listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ITRTCScreenShare");
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 2 must match case 2 in onTransact, which reads the binder back in the
                    // same way.
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && TRTCScreenShare.TRTCScreenShareStub.getDefault() != null) {
                        defaultImpl.removeListener(listener);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startShare() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ITRTCScreenShare");
                    // startShare carries no arguments, yet the caller still blocks until the
                    // stub's startShare returns.
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && TRTCScreenShare.TRTCScreenShareStub.getDefault() != null) {
                        defaultImpl.startShare();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopShare() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ITRTCScreenShare");
                    // Code 4 must match case 4 in onTransact, which calls stopShare.
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && TRTCScreenShare.TRTCScreenShareStub.getDefault() != null) {
                        defaultImpl.stopShare();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void changeScreenOrientation(int orientation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ITRTCScreenShare");
                    // Written after the token, matching the single readInt in case 5 of
                    // onTransact.
                    _data.writeInt(orientation);
                    boolean _status = this.remote.transact(5, _data, _reply, 0);
                    if (!_status && TRTCScreenShare.TRTCScreenShareStub.getDefault() != null) {
                        defaultImpl.changeScreenOrientation(orientation);
                        return;
                    }

                    // Rethrows any exception the stub's changeScreenOrientation wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
