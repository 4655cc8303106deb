// Stand-in for the xMedia (xNN) SDK's general image classifier (not served by any registry). The
// xNN runtime is not part of this build: init succeeds only when the model file exists, and a run
// classifies nothing (an unsuccessful result), so callers keep their defaults.
package com.ant.phone.xmedia.algorithm;

import android.graphics.Bitmap;

import java.io.File;

public class CommonCV {

    public static class Options {
        public String xnnConfig;
    }

    public static class Result {
        public String algoResultsJson = "{\"success\":false,\"result\":[]}";
    }

    private boolean initialized;

    public boolean init(String modelPath, Options options) {
        initialized = modelPath != null && new File(modelPath).isFile();
        return initialized;
    }

    public Result run(Bitmap bitmap, float[] roi, int rotation, boolean debug, Object extra) {
        return initialized && bitmap != null ? new Result() : null;
    }

    public void release() {
        initialized = false;
    }
}
