// Stand-in for the uCrop image cropping library (no registry serves it). It keeps the builder
// calls the station makes: a source and a destination, options, start for a result and reading the
// output from the result. The crop screen it starts is UCropActivity, a plain stand-in.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    /** The request code the crop screen answers with. */
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptions = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptions.putParcelable(EXTRA_INPUT_URI, source);
        cropOptions.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        if (options != null) {
            cropOptions.putAll(options.getOptionBundle());
        }
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        cropIntent.putExtras(cropOptions);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /** The cropped image's Uri from the crop screen's result, or null. */
    public static Uri getOutput(Intent intent) {
        return intent == null ? null : (Uri) intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * Crop screen options. The station sets two flags by their short names; they are kept in the
     * option bundle and handed to the crop screen.
     */
    public static class Options {
        static final String EXTRA_FLAG_B = "com.yalantis.ucrop.FlagB";
        static final String EXTRA_FLAG_C = "com.yalantis.ucrop.FlagC";

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void b(boolean value) {
            optionBundle.putBoolean(EXTRA_FLAG_B, value);
        }

        public void c(boolean value) {
            optionBundle.putBoolean(EXTRA_FLAG_C, value);
        }
    }
}
