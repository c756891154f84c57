/*
 * Binder IPC contract through which a client controls a screen share running in another component:
 * it can register or unregister a ScreenShareListener, start, stop, and change orientation. The
 * Proxy marshals each call as transaction codes 1 to 5 under the descriptor, and the Stub
 * unmarshals them and dispatches to its own implementation. Listener arguments travel as binders
 * and are turned back into ScreenShareListener objects on the receiving side, which lets events
 * flow back to the caller. The stub also answers code 6, which has no interface method: it reads a
 * string and passes it to the owning service's requestRenewToken.
 */
package app.screenshare.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.ralrivel.project.livesdk.core.screenshare.agora.impl.LiveAgoraScreenShareService;

public interface ScreenShareAidl extends IInterface {
    void registerNotification(ScreenShareListener listener) throws RemoteException;

    void unregisterNotification(ScreenShareListener listener) throws RemoteException;


    void startShare() throws RemoteException;

    void stopShare() throws RemoteException;

    void changeScreenOrientation(int whichWay) throws RemoteException;


    public abstract static class Stub extends Binder implements ScreenShareAidl {
        public Stub() {
            // Attaching under the descriptor lets an in-process caller's asInterface get this
            // object back without marshalling.
            this.attachInterface(this, "net.ralrivel.project.livesdk.aidl.IAgoraScreenShare");
        }

        /**
         * Returns null for a null binder, the stub itself when the binder is local, and a new
         * Proxy otherwise.
         */
        public static ScreenShareAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.ralrivel.project.livesdk.aidl.IAgoraScreenShare");
                return (ScreenShareAidl)(iin != null && iin instanceof ScreenShareAidl ? (ScreenShareAidl)iin : new Stub.Proxy(obj));
            }
        }

        public static ScreenShareAidl getDefault() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "net.ralrivel.project.livesdk.aidl.IAgoraScreenShare";
            switch(code) {
                case 1: {
                    data.enforceInterface(descriptor);
                    // The listener arrives as a strong binder.
                    // ScreenShareListener.Stub.asInterface returns the local object when the
                    // listener is in the same process, a new listener Proxy when it is not, and
                    // null when the sender wrote null.
                    ScreenShareListener _arg0 = ScreenShareListener.Stub.asInterface(data.readStrongBinder());
                    this.registerNotification(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    // For a remote listener this builds a new Proxy object, so it is not the same
                    // Java object that registerNotification received; any matching has to compare
                    // something other than wrapper identity.
                    ScreenShareListener _arg0 = ScreenShareListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterNotification(_arg0);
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
                    // A single int orientation value, read just as Proxy.changeScreenOrientation
                    // writes it after the token.
                    int _arg1 = data.readInt();
                    this.changeScreenOrientation(_arg1);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    // Precondition: this stub must be a ScreenShareBinder, or the cast throws
                    // ClassCastException. The token string read above is passed on together with
                    // that binder's service field.
                    LiveAgoraScreenShareService.requestRenewToken(((LiveAgoraScreenShareService.ScreenShareBinder) this).service, _arg0);
                    reply.writeNoException();
                    return true;
                }
                // Binder's standard interface query, IBinder.INTERFACE_TRANSACTION; the reply is
                // the descriptor alone, with no enforceInterface check.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Codes with no case here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }


        public static class Proxy implements ScreenShareAidl {
            public IBinder remote;
            /**
             * Static fallback shared by all proxies; it is called only when transact reports that
             * the remote did not handle the code.
             */
            public static ScreenShareAidl defaultImpl;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerNotification(ScreenShareListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraScreenShare");
                    // A null listener is sent as a null binder, which asInterface on the receiving
                    // side turns back into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // A two-way call (flags 0): it blocks until the stub's onTransact has returned
                    // and written the reply.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // If the remote did not handle the code and a default implementation exists,
                    // the call is delegated to it and no reply is read.
                    if (!_status && ScreenShareAidl.Stub.getDefault() != null) {
                        defaultImpl.registerNotification(listener);
                        return;
                    }

                    // Turns an exception written by the stub side back into a thrown exception
                    // here; after writeNoException it passes silently.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void unregisterNotification(ScreenShareListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraScreenShare");
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && ScreenShareAidl.Stub.getDefault() != null) {
                        defaultImpl.unregisterNotification(listener);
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
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraScreenShare");
                    // Code 3 carries only the interface token; the stub's case 3 expects nothing
                    // more.
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && ScreenShareAidl.Stub.getDefault() != null) {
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
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraScreenShare");
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && ScreenShareAidl.Stub.getDefault() != null) {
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
            public void changeScreenOrientation(int whichWay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraScreenShare");
                    // The int follows the token, matching the single readInt in the stub's case 5.
                    _data.writeInt(whichWay);
                    boolean _status = this.remote.transact(5, _data, _reply, 0);
                    if (!_status && ScreenShareAidl.Stub.getDefault() != null) {
                        defaultImpl.changeScreenOrientation(whichWay);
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
