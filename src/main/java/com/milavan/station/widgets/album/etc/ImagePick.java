/*
 * Holds the shared constants of the photo picker: a request code for the selection screen, and the
 * string keys that carry options and results, such as camera visibility, confirm text, bucket
 * mode, size and count limits and the selected images.
 */
package com.milavan.station.widgets.album.etc;

import com.taobao.verify.Verifier;

public class ImagePick {
	public static final int SELECT_PHOTO_REQUEST_CODE = 10001;
	
    public static final String SHOW_CAMERA = "show_camera";
    public static final String CONFIRM_TEXT = "confirm_text";
    public static final String BUCKET_MODE = "bucket_mode";
    public static final String KEY_IMAGE = "all_image";
    public static final String KEY_IMAGE_PATH = "all_path";
    public static final String EXTRA_PHOTO_FILE_SIZE_LIMIT="photo_file_size_limit";
    public static final String EXTRA_SELECTED_PHOTOES = "selected_photoes";
    public static final String EXTRA_SELECTION_LIMIT_COUNT = "selection_limit_count";
    public static final String LIMIT_COUNT = "limit_count";

    public ImagePick() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

}
