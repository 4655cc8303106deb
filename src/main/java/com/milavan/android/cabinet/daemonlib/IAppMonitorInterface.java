/*
 * Carries the app-manager service's calls across binder. Callers register device details and their
 * app list, read back the watched apps, ask for the MQTT link state, send messages, and add or
 * drop push observers per action. Stub.asInterface gives the service object itself in its own
 * process and a Proxy elsewhere. Each Proxy method writes the interface token and its arguments,
 * makes a blocking transact, and reads any exception before a result. Stub.onTransact reads the
 * same fields in the same order and calls the subclass; callback arguments travel as binders and
 * come back as MQTTConnectCallback, MQTTCallback or MQTTPushObserver.
 */
package com.milavan.android.cabinet.daemonlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.milavan.android.cabinet.daemonlib.bean.AppServiceInfo;
import com.milavan.android.cabinet.daemonlib.bean.MQTTPushObserver;

import java.util.List;

/**
 * The service the cabinet app-manager exposes to the apps it watches: device registration, the
 * watched apps, and the shared MQTT channel (the interface an AIDL file would generate).
 */
public interface IAppMonitorInterface extends IInterface {

    void addMQTTConnectedListener(MQTTConnectCallback callback) throws RemoteException;

    void registerDeviceInfo(String produceCode, long thingId, String mqttChannel, List<AppServiceInfo> serviceInfos)
            throws RemoteException;

    List<AppServiceInfo> getMonitorApp() throws RemoteException;

    boolean isConnected() throws RemoteException;

    void sendMessage(String message, MQTTCallback callback) throws RemoteException;

    void addPushObserver(String action, MQTTPushObserver observer) throws RemoteException;

    void removePushObserver(String action) throws RemoteException;

    abstract class Stub extends Binder implements IAppMonitorInterface {
        private static final String DESCRIPTOR = "com.milavan.android.cabinet.daemonlib.IAppMonitorInterface";
        /**
         * Codes run without gaps from FIRST_CALL_TRANSACTION up to removePushObserver's, and both
         * the range check and the default case in onTransact rely on that.
         */
        static final int TRANSACTION_addMQTTConnectedListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getMonitorApp = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_addPushObserver = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removePushObserver = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process gives the Stub itself, so callbacks
         * and lists are handed over directly instead of being parceled.
         */
        public static IAppMonitorInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAppMonitorInterface) {
                return (IAppMonitorInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // With FIRST_CALL_TRANSACTION equal to 1 the accepted range is 1 to 7. Any other code,
            // such as INTERFACE_TRANSACTION handled above or the system ping code, is left to
            // Binder.
            if (code < TRANSACTION_addMQTTConnectedListener || code > TRANSACTION_removePushObserver) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checked once for all seven calls: a parcel without this token makes enforceInterface
            // throw before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_addMQTTConnectedListener:
                    addMQTTConnectedListener(MQTTConnectCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerDeviceInfo:
                    // Java evaluates arguments left to right, so the reads follow the proxy's
                    // write order: string, long, string, typed list. A null list sent by the proxy
                    // arrives here as null.
                    registerDeviceInfo(data.readString(), data.readLong(), data.readString(),
                            data.createTypedArrayList(AppServiceInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMonitorApp:
                    List<AppServiceInfo> apps = getMonitorApp();
                    reply.writeNoException();
                    // The no-exception marker goes first because the proxy runs readException
                    // before it calls createTypedArrayList.
                    reply.writeTypedList(apps);
                    return true;
                case TRANSACTION_isConnected:
                    boolean connected = isConnected();
                    reply.writeNoException();
                    reply.writeInt(connected ? 1 : 0);
                    return true;
                case TRANSACTION_sendMessage:
                    sendMessage(data.readString(), MQTTCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addPushObserver:
                    addPushObserver(data.readString(), MQTTPushObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Only removePushObserver reaches here. The range check let through codes 1 to 7
                // and the cases above took six of them, so code 7 (FIRST_CALL_TRANSACTION + 6)
                // lands in default.
                default:
                    removePushObserver(data.readString());
                    reply.writeNoException();
                    return true;
            }
        }

        private static class Proxy implements IAppMonitorInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every request starts with the interface token that the Stub checks with
             * enforceInterface. The caller owns the returned parcel and must recycle it.
             */
            private Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Flags 0 make the call blocking. readException rethrows whatever the remote side
             * reported, so callers read results only after a normal reply.
             */
            private void call(int code, Parcel data, Parcel reply) throws RemoteException {
                remote.transact(code, data, reply, 0);
                reply.readException();
            }

            @Override
            public void addMQTTConnectedListener(MQTTConnectCallback callback) throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    // A null callback is sent as a null binder, which the Stub's asInterface turns
                    // back into null.
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    call(TRANSACTION_addMQTTConnectedListener, data, reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerDeviceInfo(String produceCode, long thingId, String mqttChannel,
                                           List<AppServiceInfo> serviceInfos) throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString(produceCode);
                    data.writeLong(thingId);
                    data.writeString(mqttChannel);
                    data.writeTypedList(serviceInfos);
                    call(TRANSACTION_registerDeviceInfo, data, reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<AppServiceInfo> getMonitorApp() throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    call(TRANSACTION_getMonitorApp, data, reply);
                    // Reads the list the Stub wrote after its exception marker; a null list from
                    // the service comes back as null.
                    return reply.createTypedArrayList(AppServiceInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    call(TRANSACTION_isConnected, data, reply);
                    // The Stub writes 1 for true and 0 for false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMessage(String message, MQTTCallback callback) throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString(message);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    call(TRANSACTION_sendMessage, data, reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addPushObserver(String action, MQTTPushObserver observer) throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString(action);
                    // The observer goes as a binder, so the service later calls back into this
                    // process through it. The action is written first because the Stub reads it
                    // first.
                    data.writeStrongBinder(observer == null ? null : observer.asBinder());
                    call(TRANSACTION_addPushObserver, data, reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removePushObserver(String action) throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString(action);
                    call(TRANSACTION_removePushObserver, data, reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
