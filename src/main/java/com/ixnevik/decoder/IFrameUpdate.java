/*
 * Moves one Bundle to a frame-handling object over binder and gets one Bundle back. A caller turns
 * an IBinder into an IFrameUpdate with Stub.asInterface. In its own process this gives the object
 * itself, otherwise a Proxy. Proxy.sendFrame writes the interface token, a presence int and the
 * bundle, blocks in transact, and reads the reply in the same layout. Stub.onTransact reads that
 * layout, calls the subclass's sendFrame and writes the result back, so both sides must keep
 * DESCRIPTOR, the transaction code and the field order in step.
 */
package com.ixnevik.decoder;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the scanner service that hands over camera frames (a file descriptor and size in a bundle) and gets a bundle back.
 * Written in the form the AIDL compiler gives a binder interface.
 */
public interface IFrameUpdate extends IInterface {
    Bundle sendFrame(Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements IFrameUpdate {
        private static final String DESCRIPTOR = "com.ixnevik.decoder.IFrameUpdate";
        static final int TRANSACTION_sendFrame = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. In the same process, queryLocalInterface finds the Stub
         * attached in the constructor, so the call skips parceling altogether.
         */
        public static IFrameUpdate asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFrameUpdate) {
                return (IFrameUpdate) local;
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
                case TRANSACTION_sendFrame: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is 1 when the proxy wrote a bundle and 0 when it passed
                    // null, so a null argument reaches sendFrame as null.
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle result = this.sendFrame(params);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // The return-value flag marks the bundle as a result, which lets objects
                        // inside it that own resources release them once they are written.
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFrameUpdate {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle sendFrame(Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call: the calling thread waits until the remote
                    // sendFrame has returned and its reply is written.
                    remote.transact(Stub.TRANSACTION_sendFrame, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
