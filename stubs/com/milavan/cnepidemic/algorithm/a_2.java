// Stand-in for the epidemic-code recognition engine (a native picture recognizer that is not in
// the tree): it loads no model, so initialization reports false and every picture gets an empty
// result with code -1.
package com.milavan.cnepidemic.algorithm;

import android.content.Context;
import android.graphics.Bitmap;

import com.milavan.cnalgorithm.model.CNAlgorithmResult;

public class a_2 {

    /** Gets the outcome of initialization. */
    public interface InitCallback {
        void onResult(boolean success);
    }

    private static final a_2 INSTANCE = new a_2();

    public static a_2 m() {
        return INSTANCE;
    }

    /** Initializes the engine; the callback always hears false, as there is no model to load. */
    public void k(Context context, InitCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /** Recognizes the picture: nothing is recognized. */
    public CNAlgorithmResult n(Bitmap bitmap) {
        long start = System.currentTimeMillis();
        CNAlgorithmResult result = new CNAlgorithmResult("");
        result.code = -1;
        result.message = "no recognition engine";
        result.costTime = System.currentTimeMillis() - start;
        return result;
    }

    /** Releases the engine. */
    public void c() {
    }
}
