/*
 * Delivers one pushed message for an action to an app's observer over binder and returns its
 * PushResponse. Apps register a Stub through addPushObserver, and the caller then uses
 * Stub.asInterface. That gives the Stub itself in its own process and a Proxy otherwise. The Proxy
 * writes the token, four strings and a long, blocks in transact, and reads a presence int before
 * it builds the reply with PushResponse.CREATOR; onTransact mirrors that layout.
 */
package com.milavan.android.cabinet.daemonlib.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder observer the cabinet daemon hands each pushed message of an action to; the app answers
 * with a PushResponse (the interface an AIDL file would generate).
 */
public interface MQTTPushObserver extends IInterface {

    PushResponse onUpdate(String actionName, String json, String messageId, String requestId, long sendTime)
            throws RemoteException;

    abstract class Stub extends Binder implements MQTTPushObserver {
        private static final String DESCRIPTOR = "com.milavan.android.cabinet.daemonlib.bean.MQTTPushObserver";
        static final int TRANSACTION_onUpdate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MQTTPushObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MQTTPushObserver) {
                return (MQTTPushObserver) local;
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
                case TRANSACTION_onUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    // Argument reads run left to right, matching the Proxy's order: actionName,
                    // json, messageId, requestId, then sendTime as a long.
                    PushResponse result = onUpdate(data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readLong());
                    reply.writeNoException();
                    // A null reply is sent as a single 0, so the Proxy returns null without
                    // reading any PushResponse fields.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MQTTPushObserver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public PushResponse onUpdate(String actionName, String json, String messageId, String requestId, long sendTime)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(actionName);
                    data.writeString(json);
                    data.writeString(messageId);
                    data.writeString(requestId);
                    data.writeLong(sendTime);
                    // The calling thread blocks until the app's onUpdate returns, so a slow
                    // observer holds it up.
                    remote.transact(TRANSACTION_onUpdate, data, reply, 0);
                    reply.readException();
                    // Runs after readException, so a reported exception is rethrown before the
                    // presence int is read. The reply is always built with PushResponse.CREATOR,
                    // whatever subclass the observer returned.
                    return reply.readInt() != 0 ? PushResponse.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
