/*
 * Carries decoder results across processes. Stub.asInterface turns an IBinder into this interface:
 * it returns the local object when that object lives in the same process, and otherwise a Proxy
 * that packs each call into a Parcel. Stub.onTransact reads the same fields in the same order and
 * calls the implementation. Both calls use flag 0, so the proxy waits for the reply and rethrows
 * any exception the other side wrote.
 */
package com.ixnevik.decoder;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the scanner decoder service: a decode status with its result, or the raw decoded bytes with their type.
 * Written in the form the AIDL compiler gives a binder interface.
 */
public interface IDecoderStateListener extends IInterface {
    void onSendResult(String status, Bundle result) throws RemoteException;
    void onSendResultEx(byte[] originalData, String type) throws RemoteException;

    abstract class Stub extends Binder implements IDecoderStateListener {
        /**
         * Each proxy call writes this string first and the stub checks it with enforceInterface,
         * so both ends must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.ixnevik.decoder.IDecoderStateListener";
        /**
         * Transaction codes count up from FIRST_CALL_TRANSACTION in method order, and the proxy
         * and the stub must agree on them.
         */
        static final int TRANSACTION_onSendResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onSendResultEx = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it within
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDecoderStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A match means the binder is this process's own Stub, so calls go to it directly
            // without parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDecoderStateListener) {
                return (IDecoderStateListener) local;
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
                // Answers a query for the binder's interface name with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSendResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String status = data.readString();
                    // A leading int tells whether a Bundle follows: 0 means null, and any other
                    // value means the Bundle's data follows. This matches the proxy's writeInt(1)
                    // or writeInt(0).
                    Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onSendResult(status, result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSendResultEx: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] originalData = data.createByteArray();
                    String type = data.readString();
                    this.onSendResultEx(originalData, type);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDecoderStateListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSendResult(String status, Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(status);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onSendResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // The parcels come from a shared pool, so both are recycled in finally even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSendResultEx(byte[] originalData, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray also records a null array, and createByteArray on the stub
                    // side reads it back as null.
                    data.writeByteArray(originalData);
                    data.writeString(type);
                    remote.transact(Stub.TRANSACTION_onSendResultEx, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
