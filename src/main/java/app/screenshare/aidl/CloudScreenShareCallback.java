/*
 * Binder IPC contract for screen-share notifications: start, stop, and error with an int code and
 * a message. The Stub receives transactions and dispatches each by code to the object that
 * implements it. The Proxy writes the descriptor and arguments into a Parcel and sends them over a
 * remote binder. asInterface chooses between the two. The stub also handles code 3, which has no
 * interface method: it logs and forwards to CloudScreenShare.onTokenWillExpire, so it requires the
 * stub to be a CloudScreenShare.NotificationBinder.
 */
package app.screenshare.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sdk.live.core.screen.impl.share.cloud.CloudScreenShare;

import net.ralrivel.project.livesdk.log.Logger;

public interface CloudScreenShareCallback extends IInterface {
    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onError(int error, String msg) throws RemoteException;

    public abstract static class CloudScreenShareCallbackStub extends Binder implements CloudScreenShareCallback {

        /**
         * Registers this object under the descriptor so that a queryLocalInterface call in the
         * same process returns it directly.
         */
        public CloudScreenShareCallbackStub() {
            this.attachInterface(this, "net.ralrivel.project.livesdk.aidl.ICloudNotification");
        }

        /**
         * A null binder gives null. A binder in the same process gives the stub itself, with no
         * marshalling. Any other binder is wrapped in a new Proxy.
         */
        public static CloudScreenShareCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.ralrivel.project.livesdk.aidl.ICloudNotification");
                return (CloudScreenShareCallback)(iin != null && iin instanceof CloudScreenShareCallback ? (CloudScreenShareCallback)iin : new Proxy(obj));
            }
        }

        public static CloudScreenShareCallback getDefault() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Incoming data must start with the interface token that Proxy writes, or enforceInterface
         * throws. Each handled code returns true after writing a no-exception header, which the
         * caller's readException then consumes.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "net.ralrivel.project.livesdk.aidl.ICloudNotification";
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
                case 3: {
                    data.enforceInterface(descriptor);
                    // Precondition: this stub must be a NotificationBinder, or the cast throws
                    // ClassCastException before anything is logged or forwarded.
                    CloudScreenShare.NotificationBinder binder = (CloudScreenShare.NotificationBinder) this;
                    Logger.get().i("Cloud\u5c4f\u5e55\u5171\u4eab\uff1a\u5c4f\u5e55\u5171\u4eabtoken\u5373\u5c06\u8fc7\u671f");
                    CloudScreenShare.onTokenWillExpire(binder.screenShare);
                    reply.writeNoException();
                    return true;
                }
                case 4:
                    data.enforceInterface(descriptor);
                    // Arguments are read in the order Proxy.onError writes them: the int first,
                    // then the string.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                // Binder's standard interface query, IBinder.INTERFACE_TRANSACTION; it is answered
                // with the descriptor and skips the interface check.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling, which returns false
                    // for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }


        public static class Proxy implements CloudScreenShareCallback {
            public IBinder remote;
            /**
             * Static, so every Proxy shares it. It is consulted only when transact returns false,
             * meaning the remote side did not handle the code.
             */
            public static CloudScreenShareCallback defaultImpl;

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
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudNotification");
                    // Flags of 0 make this a two-way call, so transact blocks until the stub has
                    // written its reply.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // When the remote side did not handle the code and a default is set, the call
                    // goes to the default and the reply is never read.
                    if (!_status && CloudScreenShareCallback.CloudScreenShareCallbackStub.getDefault() != null) {
                        defaultImpl.onStart();
                        return;
                    }

                    // Rethrows any exception that the stub side wrote into the reply; after
                    // writeNoException this does nothing.
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool on every path, including when an exception
                    // is thrown.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onStop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudNotification");
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && CloudScreenShareCallback.CloudScreenShareCallbackStub.getDefault() != null) {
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
            public void onError(int error, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.ralrivel.project.livesdk.aidl.ICloudNotification");
                    // The write order, int then string, must match the reads in the stub's case 4.
                    _data.writeInt(error);
                    _data.writeString(msg);
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && CloudScreenShareCallback.CloudScreenShareCallbackStub.getDefault() != null) {
                        defaultImpl.onError(error, msg);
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
