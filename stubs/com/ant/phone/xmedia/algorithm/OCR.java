// Stand-in for the xMedia (xNN) SDK's OCR engine (not served by any registry). The xNN runtime and
// its models are not part of this build: init succeeds only when every model file it is given
// exists, and a run reads no text from the image (an empty result), so the callers fall back to
// their other recognition paths.
package com.ant.phone.xmedia.algorithm;

import android.graphics.Bitmap;

import com.ant.phone.xmedia.params.AlgoResult;
import com.ant.phone.xmedia.params.NV21Frame;

import java.io.File;

public class OCR {

    public static class Options {
        public String xnnConfig;
    }

    public static class Result {
        public AlgoResult[] algoResults = new AlgoResult[0];
        public String algoResultsJson = "[]";
    }

    private boolean initialized;

    /** @param modelPaths the engine's model files; all must exist */
    public boolean init(String bizId, String token, String[] modelPaths, Options options) {
        if (modelPaths == null || modelPaths.length == 0) {
            return false;
        }
        for (String path : modelPaths) {
            if (path == null || !new File(path).isFile()) {
                return false;
            }
        }
        initialized = true;
        return true;
    }

    public Result run(NV21Frame frame, float[] roi, int rotation, boolean debug, Object extra) {
        return initialized && frame != null && frame.data != null ? new Result() : null;
    }

    public Result run(Bitmap bitmap, float[] roi, int rotation, boolean debug, Object extra) {
        return initialized && bitmap != null ? new Result() : null;
    }

    public void release() {
        initialized = false;
    }
}
