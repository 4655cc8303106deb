package com.milavan.station.ocr.util;

import android.text.TextUtils;
import android.util.Pair;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

/**
 * Reads barcodes from camera preview frames with ZBar. Where the ZBar native library cannot be
 * loaded, every frame reads as empty.
 */
public class BarcodeScanner {

    private static volatile BarcodeScanner instance;

    private ImageScanner imageScanner;

    private BarcodeScanner() {
        try {
            imageScanner = new ImageScanner();
            imageScanner.setConfig(0, Config.X_DENSITY, 3);
            imageScanner.setConfig(0, Config.Y_DENSITY, 3);
        } catch (Throwable e) {
            imageScanner = null;
        }
    }

    public static BarcodeScanner getInstance() {
        if (instance == null) {
            synchronized (BarcodeScanner.class) {
                if (instance == null) {
                    instance = new BarcodeScanner();
                }
            }
        }
        return instance;
    }

    /**
     * @return first: the text of the first barcode read, second: its format name; both null when
     * nothing was read
     */
    public synchronized Pair<String, String> scanFrameWithType(byte[] nv21, int width, int height) {
        if (imageScanner == null || nv21 == null) {
            return new Pair<>(null, null);
        }
        try {
            Image image = new Image(width, height, "Y800");
            image.setData(nv21);
            if (imageScanner.scanImage(image) != 0) {
                SymbolSet symbols = imageScanner.getResults();
                for (Symbol symbol : symbols) {
                    String data = symbol.getData();
                    if (!TextUtils.isEmpty(data)) {
                        return new Pair<>(data, BarcodeFormat.getFormatById(symbol.getType()).getName());
                    }
                }
            }
        } catch (Throwable e) {
            return new Pair<>(null, null);
        }
        return new Pair<>(null, null);
    }
}
