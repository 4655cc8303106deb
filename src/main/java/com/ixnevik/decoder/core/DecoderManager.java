/*
 * Holds the decoder's shared string keys and numeric result codes around one eagerly created
 * instance that keeps two listener maps. Each map pairs a caller-side listener with a binder stub
 * that receives decoder state through onSendResult and onSendResultEx. A status listener and an
 * original-data listener each have their own stub constructor.
 */
package com.ixnevik.decoder.core;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixnevik.decoder.IDecoderStateListener;

import java.util.HashMap;

public class DecoderManager {
    public static final String DECODER_SERVICE = "IDecoderService";
    public static final String CAMERASWITCH_SERVICE = "ICameraSwitch";

    public final static String REQUEST = "request";
    public final static String RESULT = "result";

    /**
     * The result codes run consecutively from 257 to 262. Compare return values against these
     * constants, not the raw numbers.
     */
    public static final int RETURN_SUCCESS = 257; // successful operation
    public static final int RETURN_ENGINE_BUSY = 258; // failed, decoder is busy
    public static final int RETURN_ENGINE_TYPE_ERR = 259;
    public static final int RETURN_SERIAL_PORT_ERR = 260; // failed to open serial port
    public static final int RETURN_TRIGGER_DEVICE_ERR = 261;

    public static final int RETURN_NOT_IMPL = 262; // not implemented

    public static final String DECODER_TIMEOUT = "Decode is interruptted or timeout ...";

    /**
     * This is created during class initialization, so the single instance exists before any caller
     * can reach it. The private constructor stops other code from making more.
     */
    private static DecoderManager instance = new DecoderManager();
    /**
     * Keyed by the caller's listener object, so one listener maps to one transport. HashMap relies
     * on the listener's equals and hashCode and is not synchronized.
     */
    private HashMap<DecoderStatusListener, DecoderCallbackTransport> statusListenerCallbacks = new HashMap<>();
    private HashMap<DecoderOriginalDataListener, DecoderCallbackTransport> originalDataListenerCallbacks = new HashMap<>();

    private DecoderManager() {
    }

    private class DecoderCallbackTransport extends IDecoderStateListener.Stub {
        private DecoderStatusListener mIDecoderStatusListener;
        private DecoderOriginalDataListener mIDecoderOriginalDataListenter;

        public DecoderCallbackTransport(DecoderStatusListener listener) {
        }

        public DecoderCallbackTransport(DecoderOriginalDataListener listener) {
        }

        @Override
        public void onSendResult(String status, Bundle bundle) throws RemoteException {
            bundle.getString("time");
            throw null;
        }

        @Override
        public void onSendResultEx(byte[] sDecodeData, String szType) throws RemoteException {
        }
    }

    public interface DecoderStatusListener {
    }

    public interface DecoderOriginalDataListener {
    }

}
