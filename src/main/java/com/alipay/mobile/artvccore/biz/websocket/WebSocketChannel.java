/*
 * Wraps a socket object of type c in a small state machine (NEW, CONNECTED, CLOSED, ERROR) and
 * forwards its observer callbacks to a WebSocketChannelEvents listener. connect and sendMessage
 * must run on the looper thread of the handler passed to the constructor. The observer callbacks
 * post their state changes and listener calls through that handler, so mState is updated on that
 * thread. checkState decides, for each step, whether the current state allows it. disconnect then
 * blocks on closeEventLock until onClose sets closeEvent or about one second passes.
 */
package com.alipay.mobile.artvccore.biz.websocket;

import android.os.Handler;
import android.util.Log;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.c;

import java.net.URI;

/**
 *
 *         WebSocket client implementation.
 *         <p/>
 *         <p>connect and sendMessage should be called from the looper thread
 *         of the handler passed in a constructor, otherwise exception will be thrown.
 *         Connection events are dispatched on the same thread.
 */

public class WebSocketChannel implements IWebSocketChannel, WebSocket.WebSocketConnectionObserver {

    private static final String TAG = "WebSocketChannel";

    private final Handler mHandler;
    private WebSocketChannelEvents mEvents;
    private c mWSocket;
    private String mWSServerUrl;
    private WebSocketConnectionState mState;
    /**
     * Guards closeEvent, which onClose sets and disconnect waits on.
     */
    private final Object closeEventLock = new Object();
    private boolean closeEvent;


    public WebSocketChannel(Handler handler, WebSocketChannelEvents events) {
        mHandler = handler;
        mEvents = events;
        mState = WebSocketConnectionState.NEW;
    }

    @Override
    public void connect(String wsUrl) {
        checkIfCalledOnValidThread();
        // connect proceeds only from NEW, so a channel that is CLOSED or in ERROR cannot connect
        // again and a new instance is needed.
        final int step = STEP_CONNECT;
        if (!checkState(step)) {
            Log.d(TAG, "Connect error:WebSocket is already connected.");
            return;
        }
        mWSServerUrl = wsUrl;
        try {
            mWSocket = new c();
            mWSocket.a(new URI(mWSServerUrl), this);
        } catch (Exception e) {
            Log.e(TAG, "connect exp:", e);
            notifyError("WebSocket connection error: " + e.toString());
        }
    }

    @Override
    public void sendMessage(String msg) {
        Log.d(TAG, "sendMessage state=" + mState + ";msg=" + msg);
        checkIfCalledOnValidThread();
        final int step = STEP_SEND;
        // Only a CONNECTED channel sends. In any other state the message is logged and dropped,
        // not queued.
        if (checkState(step)) {
            mWSocket.a(msg);
        } else {
            Log.d(TAG, "sendMessage error in state=" + mState + ";msg=" + msg);
        }
    }

    @Override
    public void disconnect() {
        // Disconnect WebSocket if connected or in error state.
        try {
            // Allowed from CONNECTED or ERROR. The state becomes CLOSED here, so the runnable that
            // onClose posts later sees CLOSED and does not call onWebSocketClose after a local
            // disconnect.
            if (checkState(STEP_DISCONNECT)) {
                mWSocket.b();
                mState = WebSocketConnectionState.CLOSED;
            }
        } catch (Exception e) {
            Log.e(TAG, "sendMessage exp:", e);
        }

        synchronized (closeEventLock) {
            while (!closeEvent) {
                try {
                    // Waits once for up to 1000 ms. The break ends the loop after a notify, a
                    // timeout or a spurious wakeup, and only an interrupt makes it wait again. If
                    // closeEvent is already true, there is no wait.
                    closeEventLock.wait(1000);
                    break;
                } catch (InterruptedException e) {
                    Log.d(TAG, "disconnect Wait error: " + e.toString());
                }
            }
        }
        Log.d(TAG, "Disconnecting WebSocket done.");
    }

    /**
     * Returns false for an unknown step. STEP_SEND and STEP_MSG share the same CONNECTED rule.
     */
    private boolean checkState(int step) {
        boolean ret = false;
        switch (step) {
            case STEP_CONNECT:
                ret = mState == WebSocketConnectionState.NEW;
                break;
            case STEP_SEND:
                ret = mState == WebSocketConnectionState.CONNECTED;
                break;
            case STEP_MSG:
                ret = mState == WebSocketConnectionState.CONNECTED;
                break;
            case STEP_DISCONNECT:
                ret = mState == WebSocketConnectionState.CONNECTED ||
                        mState == WebSocketConnectionState.ERROR;
                break;
            case STEP_ERROR:
                ret = mState != WebSocketConnectionState.ERROR;
                break;
            case STEP_CLOSE:
                ret = mState != WebSocketConnectionState.CLOSED;
                break;
            default:
                break;
        }
        Log.d(TAG, "checkState ret=" + ret + ";mState=" + mState + ";step=" + step);
        return ret;
    }

    @Override
    public void onOpen() {
        Log.d(TAG, "WebSocket onOpen connection opened to: " + mWSServerUrl);
        // Setting CONNECTED inside the posted runnable keeps every write to mState on the looper
        // thread, where connect and sendMessage read it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mState = WebSocketConnectionState.CONNECTED;
                mEvents.onWebSocketConnected();
            }
        });
    }

    private static final int STEP_CONNECT = 1;
    private static final int STEP_SEND = 2;
    private static final int STEP_MSG = 3;
    private static final int STEP_DISCONNECT = 4;
    private static final int STEP_ERROR = 5;
    private static final int STEP_CLOSE = 6;

    @Override
    public void onClose(final WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code, final String reason_) {
        Log.d(TAG, "WebSocket onClose Code=" + code + ";Reason=" + reason_ + ";State=" + mState);
        // The flag is set and notified before the post, so a disconnect waiting on the lock can
        // return without waiting for the handler.
        synchronized (closeEventLock) {
            closeEvent = true;
            closeEventLock.notify();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The STEP_CLOSE check makes onWebSocketClose fire at most once, and not at all if
                // the state is already CLOSED.
                if (checkState(STEP_CLOSE)) {
                    mState = WebSocketConnectionState.CLOSED;
                    mEvents.onWebSocketClose();
                }
            }
        });
    }

    @Override
    public void onTextMessage(final String message) {
        Log.d(TAG, "onTextMessage WSS->C: " + message);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // State is checked when the runnable runs, so messages queued before a close or an
                // error are dropped, not delivered.
                if (checkState(STEP_MSG)) {
                    mEvents.onWebSocketMsg(message);
                }
            }
        });
    }

    @Override
    public void onRawTextMessage(byte[] bytes) {
        Log.d(TAG, "onRawTextMessage WSS->C: " + bytes);
    }

    @Override
    public void onBinaryMessage(byte[] message) {
        Log.d(TAG, "onBinaryMessage WSS->C: " + message);
    }

    // Ensures that WebSocket method is called on the handler's looper thread.
    private void checkIfCalledOnValidThread() {
        // Compares against the looper's own thread. Note that disconnect does not call this check.
        if (Thread.currentThread() != mHandler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    /**
     * Possible WebSocket connection states.
     */
    public enum WebSocketConnectionState {
        NEW, CONNECTED, CLOSED, ERROR
    }

    /**
     * Callback interface for messages delivered on WebSocket.
     * All events are dispatched from a looper executor thread.
     */
    public interface WebSocketChannelEvents {
        void onWebSocketConnected();

        void onWebSocketClose();

        void onWebSocketError(final String description);

        void onWebSocketMsg(final String message);
    }

    public WebSocketConnectionState getState() {
        return mState;
    }

    private void notifyError(final String errorMsg) {
        Log.d(TAG, errorMsg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // While already in ERROR, later errors are logged but not passed to the listener,
                // so onWebSocketError fires once per entry into ERROR.
                if (checkState(STEP_ERROR)) {
                    mState = WebSocketConnectionState.ERROR;
                    mEvents.onWebSocketError(errorMsg);
                }
            }
        });
    }
}
