/*
 * Base socket client whose final setup stores host, port and callback for subclasses to use when
 * they establish.
 */
package com.milavan.joystick.channel;

import android.os.Handler;

public abstract class AbsSocketClient implements ISocketClient {
    protected String host;
    protected int port;
    /**
     * Created on the constructing thread's Looper, so construction needs a thread with one.
     */
    protected Handler handler = new Handler();
    protected SocketCallback callback;
    @Override
    public final void setup(String host, int port, SocketCallback callback) {
        this.host = host;
        this.port = port;
        this.callback = callback;
    }
}
