/*
 * Defines the scanner's result codes, command type codes and the Bundle keys used for settings,
 * around one eagerly created manager. Two maps pair caller-side status listeners, plain and
 * extended, with binder stubs that receive decoder state callbacks. A separate stub type receives
 * camera frames. A frame arrives as a Bundle holding a ParcelFileDescriptor under "file" and a
 * byte count under "size". sendFrame reads that many bytes through the descriptor, closes the
 * stream, and then strips both keys from the Bundle.
 */
package com.ixnevik.industry;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.ixnevik.decoder.IDecoderStateListener;
import com.ixnevik.decoder.IFrameUpdate;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.HashMap;

public class ScannerManager {
    public static final int RETURN_SUCCESS = 257; // successful operation
    public static final int RETURN_ENGINE_BUSY = 258; // failed scanner busy
    public static final int RETURN_SERIAL_PORT_ERR = 260; // failed to open serial port

    /**
     * Command type codes are multiples of 0x100 between 0x100 and 0xC00, and they are not listed
     * in numeric order. 0x900 and 0xB00 have no constant.
     */
    public static final int CMD_TYPE_ENABLE = 0x100;
    public static final int CMD_TYPE_LENGTH = 0x200;
    public static final int CMD_TYPE_CHECK = 0x300;
    public static final int CMD_TYPE_TRANSMIT = 0x400;
    public static final int CMD_TYPE_FULL_ASCII = 0x600;
    public static final int CMD_SHOW_BARCODE_TYPE = 0x700;
    public static final int CMD_TYPE_ADDENDA = 0x500;
    public static final int CMD_PRODUCT_DEFAULT_SETTINGS = 0x800;
    public static final int CMD_SHOW_AIMID = 0xC00;
    public static final int CMD_TYPE_PARAMETER_SET = 0xA00;

    public final static String TYPE = "type";
    public final static String VALUE = "value";
    public final static String ITEM = "item";
    public final static String MINVALUE = "minvalue";
    public final static String MAXVALUE = "maxvalue";
    public final static String LENGTH = "length";

    private static ScannerManager instance = new ScannerManager();
    /**
     * Both maps are keyed by the caller's listener, so registering the same listener object again
     * maps it to a single transport entry.
     */
    private HashMap<ScannerStatusListener, ScannerCallbackTransport> statusListenerCallbacks = new HashMap<>();
    private HashMap<ScannerStatusListenerEx, ScannerCallbackTransport> statusListenerExCallbacks = new HashMap<>();

    private ScannerManager() {
    }

    private class ScannerCallbackTransport extends IDecoderStateListener.Stub {
        private ScannerStatusListener mIScannerStatusListener;
        private ScannerStatusListenerEx mIScannerStatusListenerEx;

        public ScannerCallbackTransport(ScannerStatusListener callback) {
        }

        public ScannerCallbackTransport(ScannerStatusListenerEx callback) {
        }

        @Override
        public void onSendResult(String status, Bundle result) throws RemoteException {
        }

        @Override
        public void onSendResultEx(byte[] originalData, String type) throws RemoteException {
        }

    }

    private class ScannerFrameCallbackTransport extends IFrameUpdate.Stub {
        private ScannerFrameListener mIFrameUpdateScanner;

        public ScannerFrameCallbackTransport(ScannerFrameListener frameCallback) {
        }

        @Override
        public Bundle sendFrame(Bundle params) throws RemoteException {
            FileDescriptor fd = null;
            FileInputStream fis = null;
            try {
                // A missing "file" entry makes getParcelable return null, so the call on it
                // throws. The catch below absorbs that, and the frame is skipped.
                fd = ((ParcelFileDescriptor) params.getParcelable("file")).getFileDescriptor();
                fis = new FileInputStream(fd);
                // The buffer is sized from "size". For example, a size of 4096 asks a single read
                // for up to 4096 bytes. A negative size throws NegativeArraySizeException, which
                // the same catch swallows.
                fis.read(new byte[params.getInt("size")]);
            } catch (Exception ex) {
                // a frame that cannot be read is skipped
            } finally {
                // Any error while closing is printed and not rethrown, so cleanup cannot replace
                // the outcome of the read with an exception.
                try {
                    if (fd != null) {
                        fis.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Removing both entries means the Bundle no longer carries the descriptor or its size
            // once this method has consumed them.
            params.remove("file");
            params.remove("size");
            throw null;
        }

    }

    public interface ScannerStatusListener {
    }

    public interface ScannerStatusListenerEx {
    }

    public interface ScannerFrameListener {
    }

}
