/*
 * Binder IPC callback contract for screen-share events: start, stop, finish, and error with a code
 * and a message. The side that produces the events holds a Proxy, whose methods each write the
 * descriptor and arguments into a Parcel and send a transaction numbered 1 to 4. The Stub in the
 * receiving process checks the descriptor, reads the arguments in the same order, and calls its
 * own method. ScreenShareAidl carries these listeners as binders in its register and unregister
 * calls, and Adapter gives a client empty bodies for all four events.
 */
package app.screenshare.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ScreenShareListener extends IInterface {
    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onFinish() throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    public abstract static class Stub extends Binder implements ScreenShareListener {
        /**
         * Registering under the descriptor makes queryLocalInterface return this object, so an
         * in-process caller skips the Proxy.
         */
        public Stub() {
            this.attachInterface(this, "net.ralrivel.project.livesdk.aidl.IAgoraNotification");
        }

        /**
         * Null in gives null out. A local binder is cast straight back to the listener, and a
         * remote one is wrapped in a new Proxy on each call.
         */
        public static ScreenShareListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.ralrivel.project.livesdk.aidl.IAgoraNotification");
                return (ScreenShareListener)(iin != null && iin instanceof ScreenShareListener ? (ScreenShareListener)iin : new Proxy(obj));
            }
        }

        public static ScreenShareListener getDefault() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Every event case first checks the interface token with enforceInterface, which throws on
         * a mismatch. It then calls the matching method and writes a no-exception header so that
         * the proxy's readException passes.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "net.ralrivel.project.livesdk.aidl.IAgoraNotification";
            switch(code) {
                case 1:
                    data.enforceInterface(descriptor);
                    this.onStart();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    this.onStop();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    this.onFinish();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // The read order, int code then message, mirrors the writes in Proxy.onError;
                    // swapping either side would misread the Parcel.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                // Binder's standard interface query, IBinder.INTERFACE_TRANSACTION; the reply is
                // the descriptor and no token check is made.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Unhandled codes fall to Binder's default, which returns false for codes it
                    // does not know; that makes a proxy's transact return false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ScreenShareListener {
            public IBinder remote;
            /**
             * Static and shared by every Proxy. It is used only when transact returns false and
             * the value is not null.
             */
            public static ScreenShareListener defaultImpl;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraNotification");
                    // Flags of 0 make this call synchronous, so transact waits for the receiving
                    // stub to return.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // With the code unhandled and a default present, the event is redelivered to
                    // that default and the reply is skipped.
                    if (!_status && ScreenShareListener.Stub.getDefault() != null) {
                        defaultImpl.onStart();
                        return;
                    }

                    // Rethrows on this side any exception that the receiving stub wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // finally gives both pooled Parcels back on every exit path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraNotification");
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && ScreenShareListener.Stub.getDefault() != null) {
                        defaultImpl.onStop();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraNotification");
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && ScreenShareListener.Stub.getDefault() != null) {
                        defaultImpl.onFinish();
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
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.IAgoraNotification");
                    // Written in the order the stub's case 4 reads them: the code first, then the
                    // message.
                    _data.writeInt(errorCode);
                    _data.writeString(message);
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && ScreenShareListener.Stub.getDefault() != null) {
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

    /**
     * Stub with empty callbacks, so a client overrides only the events it needs.
     */
    public static class Adapter extends Stub {
        /**
         * Each empty body returns normally, so the stub still writes a no-exception reply and the
         * sender's readException passes.
         */
        @Override
        public void onStart() throws RemoteException {
        }

        @Override
        public void onStop() throws RemoteException {
        }

        @Override
        public void onFinish() throws RemoteException {
        }

        @Override
        public void onError(int errorCode, String message) throws RemoteException {
        }
    }
}
