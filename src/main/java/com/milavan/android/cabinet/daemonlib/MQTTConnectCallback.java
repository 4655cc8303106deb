/*
 * Passes MQTT connect and disconnect notices, each with one string, over binder to an object
 * registered through addMQTTConnectedListener. Stub.asInterface gives the Stub itself in the same
 * process and a Proxy elsewhere. Both Proxy methods share one helper that writes the interface
 * token and the string, makes a blocking transact and rethrows any reported exception.
 * Stub.onTransact checks the token on each call and hands the string to the subclass.
 */
package com.milavan.android.cabinet.daemonlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback the cabinet daemon tells when its MQTT channel connects or drops (the interface
 * an AIDL file would generate).
 */
public interface MQTTConnectCallback extends IInterface {

    void onConnected(String from) throws RemoteException;

    void onDisconnected(String from) throws RemoteException;

    abstract class Stub extends Binder implements MQTTConnectCallback {
        private static final String DESCRIPTOR = "com.milavan.android.cabinet.daemonlib.MQTTConnectCallback";
        static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * The two codes must match on both sides; a code the Stub does not know goes to
         * super.onTransact.
         */
        static final int TRANSACTION_onDisconnected = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MQTTConnectCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MQTTConnectCallback) {
                return (MQTTConnectCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConnected:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read exactly as the helper wrote it, with null included.
                    onConnected(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDisconnected:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as onConnected: the token, then one string.
                    onDisconnected(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MQTTConnectCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Both methods carry the same single string, so only the code differs. The parcels are
             * recycled in finally even when transact or readException throws.
             */
            private void call(int code, String from) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(from);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConnected(String from) throws RemoteException {
                // Waits until the registered listener's onConnected has returned.
                call(TRANSACTION_onConnected, from);
            }

            @Override
            public void onDisconnected(String from) throws RemoteException {
                call(TRANSACTION_onDisconnected, from);
            }
        }
    }
}
