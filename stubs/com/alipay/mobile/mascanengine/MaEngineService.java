// Stand-in for the Alipay mPaaS scan engine (not served by any registry). The native engine is not
// part of this build; frames are read with the ZBar API (net.sourceforge.zbar, the stand-in that
// decodes with ZXing) inside the given region instead.
package com.alipay.mobile.mascanengine;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanResult;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaEngineService {
    private ImageScanner scanner;
    private BQCCameraParam.MaEngineType subScanType = BQCCameraParam.MaEngineType.ALL;

    public void init(Context context, Map<String, Object> params) {
        try {
            scanner = new ImageScanner();
            scanner.setConfig(0, Config.X_DENSITY, 3);
            scanner.setConfig(0, Config.Y_DENSITY, 3);
        } catch (Throwable e) {
            scanner = null;
        }
    }

    /** The engine class a scan service registers for its scan type. */
    public Class<? extends MaEngineService> getEngineClazz() {
        return MaEngineService.class;
    }

    public void setSubScanType(BQCCameraParam.MaEngineType type) {
        subScanType = type;
    }

    /** Reads the codes of one preview frame within rect (x, y, width, height); null when none. */
    public synchronized BQCScanResult process(byte[] data, Camera camera, Rect rect, Camera.Size previewSize, int previewFormat) {
        if (scanner == null || data == null || previewSize == null) {
            return null;
        }
        try {
            Image image = new Image(previewSize.width, previewSize.height, "Y800");
            image.setData(data);
            if (rect != null) {
                int x = Math.max(0, Math.min(rect.left, previewSize.width));
                int y = Math.max(0, Math.min(rect.top, previewSize.height));
                image.setCrop(x, y, Math.min(rect.right, previewSize.width - x), Math.min(rect.bottom, previewSize.height - y));
            }
            if (scanner.scanImage(image) == 0) {
                return null;
            }
            SymbolSet symbols = scanner.getResults();
            List<MaScanResult> results = new ArrayList<>();
            for (Symbol symbol : symbols) {
                boolean qr = symbol.getType() == Symbol.QRCODE;
                if ((qr && subScanType == BQCCameraParam.MaEngineType.BAR)
                        || (!qr && subScanType == BQCCameraParam.MaEngineType.QRCODE)
                        || TextUtils.isEmpty(symbol.getData())) {
                    continue;
                }
                MaScanResult result = new MaScanResult();
                result.text = symbol.getData();
                result.type = qr ? MaScanType.QR : MaScanType.BAR;
                results.add(result);
            }
            if (results.isEmpty()) {
                return null;
            }
            MultiMaScanResult multi = new MultiMaScanResult();
            multi.maScanResults = results.toArray(new MaScanResult[0]);
            return multi;
        } catch (Throwable e) {
            return null;
        }
    }

    public void destroy() {
        if (scanner != null) {
            try {
                scanner.destroy();
            } catch (Throwable ignored) {
            }
            scanner = null;
        }
    }
}
