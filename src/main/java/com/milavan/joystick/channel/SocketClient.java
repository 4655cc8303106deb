/*
 * Length-prefixed TCP client on the async library's server loop, reporting to the callback held in
 * its inherited fields. establish starts a connect, checks at socket creation that an active Wi-Fi
 * network exists, and posts a 5-second check that cancels the connect if no socket has arrived. On
 * success it stores and tunes the socket and hooks data and close handlers, and a close goes
 * through onBroken, which reports and drops the socket. sendData frames each payload with a 4-byte
 * length, and shutdown cancels a pending connect and closes the socket.
 */
package com.milavan.joystick.channel;

import android.net.Network;

import com.koushikdutta.async.AsyncNetworkSocket;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.SocketCreateCallback;
import com.koushikdutta.async.future.Cancellable;
import com.milavan.joystick.channel.wifi.WifiConnector;
import com.milavan.joystick.log.JoystickLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class SocketClient extends AbsSocketClient {
    private AsyncSocket socket;
    /**
     * Non-null only while a connect is pending; cleared on success and on shutdown, which the
     * timeout check relies on.
     */
    private Cancellable connectTask;

    private void closeSafely() {
        try {
            if (socket != null) {
                socket.close();
                // Clearing the field makes later sendData calls log instead of writing; it stays
                // set if close throws.
                socket = null;
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    private void onBroken(Exception e) {
        if (e == null) {
            // A close can report a null exception, so one is substituted and the callback always
            // receives a non-null one.
            e = new Exception("connection closed");
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onSocketBroken(e);
        }
        closeSafely();
    }

    private void onData(byte[] data) {
        new StringBuilder().append("data received: ").append(data.length);
        if (callback != null) {
            callback.onData(data);
        }
    }

    private void setupSocket(Socket socket) {
        try {
            // Sets a 5000 ms read timeout and turns off Nagle batching so small messages are sent
            // without delay.
            socket.setSoTimeout(5000);
            if (socket.getTcpNoDelay() == false) {
                socket.setTcpNoDelay(true);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    // Prefixes the payload with its length as a 4-byte int
    private byte[] wrapData(byte[] data) {
        // ByteBuffer writes big-endian, so a 3-byte payload becomes 7 bytes starting 00 00 00 03.
        ByteBuffer wrap = ByteBuffer.allocate(data.length + 4);

        wrap.putInt(data.length);
        wrap.put(data);
        return wrap.array();
    }

    @Override
    public void establish() {
        JoystickLogger.w("connecting to socket " + host + ":" + port);
        connectTask = AsyncServer.getDefault().connectResolvedInetSocketAddress(new InetSocketAddress(host, port), new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncSocket socket) {
                JoystickLogger.w("socket connect completed: " + ex);
                if (ex != null) {
                    JoystickLogger.w("socket connect with exception:" + ex);
                    if (callback != null) {
                        callback.onSocketConnectFailed(ex);
                    }
                } else {
                    SocketClient.this.socket = socket;
                    // Clearing the task marks the connect finished, so the timeout check does
                    // nothing.
                    connectTask = null;
                    if (socket instanceof AsyncNetworkSocket) {
                        setupSocket((Socket) ((AsyncNetworkSocket) socket).getSocket());
                    }
                    if (SocketClient.this.socket != null) {
                        JoystickLogger.w("socket connected");
                        SocketClient.this.socket.setDataCallback(new DataCallback() {
                            @Override
                            public void onDataAvailable(DataEmitter emitter, ByteBufferList byteBufferList) {
                                // Each delivery is passed on as one array with no parsing of
                                // length prefixes, so one array may hold part of a message or
                                // several.
                                onData(byteBufferList.getAllByteArray());
                            }
                        });
                        SocketClient.this.socket.setClosedCallback(new CompletedCallback() {
                            @Override
                            public void onCompleted(Exception ex) {
                                JoystickLogger.w("socket closed with exception:" + ex);
                                onBroken(ex);
                            }
                        });
                        // The end handler only logs; breakage is reported through the closed
                        // handler.
                        SocketClient.this.socket.setEndCallback(new CompletedCallback() {
                            @Override
                            public void onCompleted(Exception ex) {
                                JoystickLogger.w("socket end with exception:" + ex);
                            }
                        });
                        if (callback != null) {
                            callback.onSocketConnected();
                        }
                    }
                }
            }
        }, new SocketCreateCallback() {
            @Override
            public void onSocketCreated(int localPort) {
                JoystickLogger.w("socket created: " + localPort);
                // This runs after the socket is created and before it connects.
                Network net = WifiConnector.getActiveWifiNetwork();
                if (callback != null) {
                    callback.onBindNetwork(net);
                }
                if (net != null) {
                    // The library hands out no Socket before connecting; WifiConnector has bound
                    // the whole process to this network already.
                    JoystickLogger.w("socket on network: " + net);
                } else {
                    // The null check cancels only a connect task that has already been stored.
                    if (connectTask != null) {
                        connectTask.cancel();
                    }
                    if (callback != null) {
                        callback.onSocketConnectFailed(new IllegalStateException("active wifi network is null"));
                    }
                    JoystickLogger.e("active wifi network is null, ignore bind socket");
                }
            }
        });
        // Five seconds after starting, the connect is aborted and reported as a timeout if it is
        // still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JoystickLogger.w("check socket timeout: connect task=" + connectTask);
                // After success or shutdown connectTask is null, so this check is skipped.
                if (connectTask != null && socket == null) {
                    if (!connectTask.isDone() && !connectTask.isCancelled()) {
                        JoystickLogger.w("abort connect");
                        connectTask.cancel();
                        callback.onSocketConnectFailed(new IOException("connection timeout"));
                    }
                }
            }
        }, 5000);
    }

    @Override
    public void sendData(byte[] data) {
        if (socket != null) {
            byte[] wrappedData = wrapData(data);
            // The write completes asynchronously; a failed write is only logged and not reported
            // as breakage.
            Util.writeAll(socket, wrappedData, new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    if (ex != null) {
                        JoystickLogger.w("write with exception:" + ex);
                    } else {
                        new StringBuilder().append("data sent: ").append(data.length).append(", ")
                                .append(wrappedData.length);
                    }
                }
            });
        } else {
            // Data sent before the connect completes or after a close is dropped here.
            JoystickLogger.w("send failed, socket is null");
        }
    }

    @Override
    public void shutdown() {
        // Cancelling and clearing the task also makes the pending timeout check a no-op.
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
        closeSafely();
    }
}
