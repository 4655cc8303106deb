/*
 * Wraps one concrete decoder, chosen by an integer type, and forwards the lifecycle, hint callback
 * and decode calls to it. config() passes the options to that decoder and also creates or drops a
 * Laplace stability filter. decode() runs frames through the filter before the wrapped decoder
 * sees them. The constructor calls onCreate itself, so callers get a decoder that is already
 * initialised.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;

import com.milavan.station.ocr.laplace.LaplaceFilter;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;

public class DecodeProxy extends AbsDecode {
    private final AbsDecode decodeProxy;
    private LaplaceFilter laplaceFilter;
    private static final String TAG = "DecodeProxy";

    /**
     * Type 2 selects MayiScanDecode, 1 selects AntScanDecode and 3 selects CNBarcodeDecode. Any
     * other value, for example 0, falls back to ZBarDecode. decodeProxy is assigned before
     * onCreate runs, which matters because onCreate forwards to it.
     */
    public DecodeProxy(Context context, int proxyType) {
        super(context);
        if (proxyType == 2) {
            decodeProxy = new MayiScanDecode(context);
        } else if (proxyType == 1) {
            decodeProxy = new AntScanDecode(context);
        } else if (proxyType == 3) {
            decodeProxy = new CNBarcodeDecode(context);
        } else {
            decodeProxy = new ZBarDecode(context);
        }
        onCreate(context);
    }

    @Override
    public void callHintCallback(int hintCode) {
        decodeProxy.callHintCallback(hintCode);
    }

    @Override
    public void config(DecodeConfig config) {
        decodeProxy.config(config);
        // The filter is created only when enabled. A later config with laplace off removes an
        // existing filter.
        if (config.isLaplace()) {
            laplaceFilter = new LaplaceFilter();
            laplaceFilter.setLaplaceRateMax(config.getLaplaceRateMax());
        } else {
            laplaceFilter = null;
        }
    }

    @Override
    public BarcodeResult decode(NV21Frame nv21Frame) {
        // The field is read once into a local, so a concurrent config() that replaces or clears
        // the filter cannot change the filter used partway through this frame.
        LaplaceFilter laplaceFilter = this.laplaceFilter;
        if (laplaceFilter != null) {
            // A frame the filter judges unstable is dropped with a null result, unless it is a
            // static frame. Static frames always reach the decoder, even when they are unstable.
            if (!laplaceFilter.checkStable(nv21Frame.data, nv21Frame.width, nv21Frame.height) && !nv21Frame.isStaticFrame()) {
                return null;
            }
        }

        BarcodeResult result = decodeProxy.decode(nv21Frame);
        // The wrapped decoder does not mark static frames, so the flag is copied onto any non-null
        // result here.
        if (nv21Frame!=null && nv21Frame.isStaticFrame() && result!=null){
            result.setStaticFrame();
        }
        return result;
    }

    @Override
    public IHintCallback getCallback() {
        return decodeProxy.getCallback();
    }

    @Override
    public void onCreate(Context context) {
        decodeProxy.onCreate(context);
    }

    @Override
    public void onDestroy() {
        decodeProxy.onDestroy();
    }

    @Override
    public void setHintCallback(IHintCallback hintCallback) {
        decodeProxy.setHintCallback(hintCallback);
    }
}
