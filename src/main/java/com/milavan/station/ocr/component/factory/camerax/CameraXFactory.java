/*
 * Builds a CameraXView from the container's context, adds it to the container so it fills both
 * dimensions, and returns that same view as the camera interface for the caller to drive.
 */
package com.milavan.station.ocr.component.factory.camerax;

import android.view.ViewGroup;

import com.milavan.station.ocr.component.factory.AbstractCameraFactory;
import com.milavan.station.ocr.component.interfaces.ICameraInterface;

public class CameraXFactory extends AbstractCameraFactory {

    @Override
    public ICameraInterface createCamera(String key, ViewGroup viewGroup) {
        CameraXView cameraXView = new CameraXView(viewGroup.getContext());
        viewGroup.addView(cameraXView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return cameraXView;
    }

}
