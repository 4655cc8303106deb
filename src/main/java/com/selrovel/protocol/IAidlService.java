/*
 * Declares the six calls LWPService takes from another process and carries them as binder
 * transactions. Proxy.call writes the interface token, a bundle flag and the bundle when sending,
 * then any strings, and transacts synchronously. Stub.onTransact checks the token, reads the same
 * fields in the same order and calls the matching method. The transaction codes are
 * FIRST_CALL_TRANSACTION plus each method's position, so both sides must share this ordering.
 * asInterface skips parcels entirely when the binder belongs to the caller's own process.
 */
package com.selrovel.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of LWPService for a client in another process (ReceiveService's RemoteAgent),
 * written as the aidl tool writes one: Stub on the service side, Proxy on the caller's.
 */
public interface IAidlService extends IInterface {

    /**
     * A null bundle is allowed; it crosses the binder as a 0 flag and arrives as null.
     */
    void send(Bundle bundle) throws RemoteException;

    void logout() throws RemoteException;

    void disconnect() throws RemoteException;

    void tokenChanged(String oldToken, String newToken) throws RemoteException;

    void refreshCacheHeader() throws RemoteException;

    void refreshAladdinCaches() throws RemoteException;

    abstract class Stub extends Binder implements IAidlService {
        /**
         * Both sides write or check this token; Parcel.enforceInterface throws a SecurityException
         * when they differ.
         */
        private static final String DESCRIPTOR = "com.selrovel.protocol.IAidlService";
        /**
         * onTransact's range check assumes these codes run consecutively from send to
         * refreshAladdinCaches.
         */
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_tokenChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_refreshCacheHeader = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_refreshAladdinCaches = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when in the same process, else a proxy over the binder. */
        public static IAidlService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAidlService) {
                return (IAidlService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder implements, so the answer is
            // the descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range are left to Binder's own handling.
            if (code < TRANSACTION_send || code > TRANSACTION_refreshAladdinCaches) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_send:
                    // Reads the flag Proxy wrote; a non-zero value means a Bundle follows in the
                    // parcel.
                    send(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_logout:
                    logout();
                    break;
                case TRANSACTION_disconnect:
                    disconnect();
                    break;
                case TRANSACTION_tokenChanged:
                    tokenChanged(data.readString(), data.readString());
                    break;
                case TRANSACTION_refreshCacheHeader:
                    refreshCacheHeader();
                    break;
                // After the range check, only TRANSACTION_refreshAladdinCaches reaches this
                // branch.
                default:
                    refreshAladdinCaches();
                    break;
            }
            // Writes a "no exception" marker, so the caller's readException returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IAidlService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the strings in argument order; tokenChanged sends the old token, then the new
             * one, and the stub reads them in that order.
             */
            private void call(int code, Bundle bundle, String... strings) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only send writes the bundle flag, which matches the stub reading it for that
                    // code alone.
                    if (code == TRANSACTION_send) {
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    for (String s : strings) {
                        data.writeString(s);
                    }
                    // With flags 0 the call blocks until the stub has run the method and written
                    // its reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows on the caller's side any exception the stub wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void send(Bundle bundle) throws RemoteException {
                call(TRANSACTION_send, bundle);
            }

            @Override
            public void logout() throws RemoteException {
                call(TRANSACTION_logout, null);
            }

            @Override
            public void disconnect() throws RemoteException {
                call(TRANSACTION_disconnect, null);
            }

            @Override
            public void tokenChanged(String oldToken, String newToken) throws RemoteException {
                call(TRANSACTION_tokenChanged, null, oldToken, newToken);
            }

            @Override
            public void refreshCacheHeader() throws RemoteException {
                call(TRANSACTION_refreshCacheHeader, null);
            }

            @Override
            public void refreshAladdinCaches() throws RemoteException {
                call(TRANSACTION_refreshAladdinCaches, null);
            }
        }
    }
}
