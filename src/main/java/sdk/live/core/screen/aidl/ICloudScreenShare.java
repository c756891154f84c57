/*
 * Declares the cross-process contract for controlling a screen share: callback registration, start
 * and stop, orientation, and a pushing query. On the calling side, Proxy writes the interface
 * token and arguments into a Parcel, sends them with transact under a fixed code and reads back
 * the exception header and any result. On the serving side, CloudScreenShareStub.onTransact checks
 * the token, reads arguments in the same order and calls the implementation. asInterface chooses
 * between the two, and Proxy.defaultImpl is a static fallback used only when the remote side
 * reports that it did not handle a code.
 */
package sdk.live.core.screen.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.screenshare.aidl.CloudScreenShareCallback;

/**
 * Binder interface for controlling the cloud screen share across processes. Codes 1 to 6 follow
 * method order and must match in Stub and Proxy, as must the descriptor on both sides.
 */
public interface ICloudScreenShare extends IInterface {
    void addCallback(CloudScreenShareCallback callback) throws RemoteException;

    void removeCallback(CloudScreenShareCallback callback) throws RemoteException;

    void startShare() throws RemoteException;

    void stopShare() throws RemoteException;

    void changeScreenOrientation(int orientation) throws RemoteException;

    boolean isPushing() throws RemoteException;

    public abstract static class CloudScreenShareStub extends Binder implements ICloudScreenShare {
        public CloudScreenShareStub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it when caller and stub share a process.
            this.attachInterface(this, "net.ralrivel.project.livesdk.aidl.ICloudScreenShare");
        }

        public static ICloudScreenShare asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // Within the owning process this returns the stub itself, so calls run directly
                // with no parceling; for a binder from another process it returns null and a Proxy
                // wraps the binder.
                IInterface iin = obj.queryLocalInterface("net.ralrivel.project.livesdk.aidl.ICloudScreenShare");
                return (ICloudScreenShare)(iin != null && iin instanceof ICloudScreenShare ? (ICloudScreenShare)iin : new Proxy(obj));
            }
        }

        /**
         * Null until some code assigns Proxy.defaultImpl; every proxy method consults it only
         * after transact returns false.
         */
        public static ICloudScreenShare getDefault() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface in each case throws when the token written by the proxy does not
            // equal this descriptor.
            String descriptor = "net.ralrivel.project.livesdk.aidl.ICloudScreenShare";
            switch(code) {
                case 1: {
                    data.enforceInterface(descriptor);
                    // A null binder yields a null callback, which is passed on to addCallback
                    // unchanged.
                    CloudScreenShareCallback _arg0 = CloudScreenShareCallback.CloudScreenShareCallbackStub.asInterface(data.readStrongBinder());
                    this.addCallback(_arg0);
                    // The exception header must precede any result, because the proxy reads it
                    // first with readException.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    CloudScreenShareCallback _arg0 = CloudScreenShareCallback.CloudScreenShareCallbackStub.asInterface(data.readStrongBinder());
                    this.removeCallback(_arg0);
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
                    // Reads must mirror the proxy's writes: the token first, then this single int.
                    int _arg0 = data.readInt();
                    this.changeScreenOrientation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPushing();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; Proxy.isPushing treats any nonzero
                    // value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Answers a request for the descriptor by writing only the string, with no token
                // check and no exception header.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact, whose return value is passed
                    // straight back to the caller's transact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICloudScreenShare {
            /**
             * The binder of the serving side; asBinder hands it out so the proxy can be sent on or
             * compared.
             */
            public IBinder remote;
            /**
             * Static, so one fallback is shared by every Proxy instance.
             */
            public static ICloudScreenShare defaultImpl;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void addCallback(CloudScreenShareCallback callback) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudScreenShare");
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous: it blocks until the remote onTransact
                    // has filled _reply.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // A false status means the remote side did not handle code 1; the call then
                    // goes to defaultImpl if one is set, and otherwise continues to readException.
                    if (!_status && ICloudScreenShare.CloudScreenShareStub.getDefault() != null) {
                        defaultImpl.addCallback(callback);
                        return;
                    }

                    // Rethrows here an exception that the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeCallback(CloudScreenShareCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudScreenShare");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Uses code 2, which must stay paired with case 2 in onTransact.
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && ICloudScreenShare.CloudScreenShareStub.getDefault() != null) {
                        defaultImpl.removeCallback(callback);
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
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudScreenShare");
                    // Only the interface token is sent; startShare takes no arguments.
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && ICloudScreenShare.CloudScreenShareStub.getDefault() != null) {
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
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudScreenShare");
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && ICloudScreenShare.CloudScreenShareStub.getDefault() != null) {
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
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudScreenShare");
                    // Written after the token, matching the readInt that follows enforceInterface
                    // in case 5.
                    _data.writeInt(orientation);
                    boolean _status = this.remote.transact(5, _data, _reply, 0);
                    if (!_status && ICloudScreenShare.CloudScreenShareStub.getDefault() != null) {
                        defaultImpl.changeScreenOrientation(orientation);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPushing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudScreenShare");
                    boolean _status = this.remote.transact(6, _data, _reply, 0);
                    // The fallback's answer is returned as is; the reply parcel is not read in
                    // this case.
                    if (!_status && ICloudScreenShare.CloudScreenShareStub.getDefault() != null) {
                        return defaultImpl.isPushing();
                    }

                    _reply.readException();
                    // The exception header must be consumed before the result int, or the read
                    // would pick up the header instead.
                    return _reply.readInt() != 0;
                } finally {
                    // finally runs after the return value has been read, so recycling cannot alter
                    // the boolean returned.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
