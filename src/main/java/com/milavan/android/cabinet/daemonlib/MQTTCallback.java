/*
 * Lets the daemon report the outcome of one sent message over binder, either as onSuccess or as
 * onFailure with a code and a text. The app subclasses Stub and passes it to sendMessage. The
 * other side gets a Proxy from Stub.asInterface, or the Stub itself when both share a process.
 * Each Proxy call writes the interface token and its strings, blocks in transact until the app's
 * method returns, then rethrows any reported exception.
 */
package com.milavan.android.cabinet.daemonlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a message sent through the cabinet daemon's MQTT channel (the interface an
 * AIDL file would generate).
 */
public interface MQTTCallback extends IInterface {

    void onSuccess() throws RemoteException;

    void onFailure(String code, String message) throws RemoteException;

    abstract class Stub extends Binder implements MQTTCallback {
        private static final String DESCRIPTOR = "com.milavan.android.cabinet.daemonlib.MQTTCallback";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes follow the method order from FIRST_CALL_TRANSACTION. A code changed on one side
         * only falls through to super.onTransact on the other.
         */
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MQTTCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MQTTCallback) {
                return (MQTTCallback) local;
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
                case TRANSACTION_onSuccess:
                    // Each call case checks the token itself, while INTERFACE_TRANSACTION only
                    // answers with the descriptor and reads nothing.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads code before message, the order in which the Proxy writes them.
                    onFailure(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MQTTCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Blocking call: the thread reporting the result waits until the app's
                    // onSuccess has returned.
                    remote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailure(String code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Either string may be null; writeString and readString carry null through
                    // unchanged.
                    data.writeString(code);
                    data.writeString(message);
                    remote.transact(TRANSACTION_onFailure, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
