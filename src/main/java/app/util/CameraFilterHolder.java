/*
 * Reads the cameraFilter class name from a view's styled attributes and instantiates that class
 * reflectively. If the name is missing or unknown, the class is not a ControlBase, or it cannot be
 * constructed, DefaultFilter is used instead, so getFilter never returns null.
 */
package app.util;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.milavan.camera2.R;

public class CameraFilterHolder {
    private ControlBase filter = null;

    public CameraFilterHolder(@NonNull TypedArray a) {
        String camera_filter = a.getString(R.styleable.CameraView_cameraFilter);
        try {
            filter = (ControlBase) Class.forName(camera_filter).newInstance();
        } catch (Exception e) {
            filter = new DefaultFilter();
        }
    }
    @NonNull
    public ControlBase getFilter() {
        return filter;
    }
}
