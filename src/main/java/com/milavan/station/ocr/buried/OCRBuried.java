/*
 * Keeps one shared instance, created lazily and thread-safely when the nested Holder class is
 * first loaded by getInstance; the private constructor stops any other instance from being made,
 * so every caller shares this object.
 */
package com.milavan.station.ocr.buried;

import android.content.Context;

import java.util.Map;

public class OCRBuried {

    private static final class Holder {
        private static final OCRBuried INSTANCE = new OCRBuried();
    }

    public static OCRBuried getInstance() {
        return Holder.INSTANCE;
    }

    private OCRBuried() {
    }

    public void init(Context context) {

    }

    private void event(String pageName, String code, String msg) {

    }

    public void event(String code) {

    }

    public void event(String pageName, String code, Map<String, Object> params) {

    }

    public void event(String pageName, String code, Object... params){
        // do nothing
    }
}
