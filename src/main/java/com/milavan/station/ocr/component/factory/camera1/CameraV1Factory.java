/*
 * Builds the camera implementation based on the android.hardware.Camera API: it creates an
 * OCRScannerView from the container's context, adds it to the container, and returns it as the
 * camera interface.
 */
package com.milavan.station.ocr.component.factory.camera1;

import android.view.ViewGroup;

import com.milavan.station.ocr.component.factory.AbstractCameraFactory;
import com.milavan.station.ocr.component.interfaces.ICameraInterface;

public class CameraV1Factory extends AbstractCameraFactory {
    @Override
    public ICameraInterface createCamera(String cameraName, ViewGroup container) {
        OCRScannerView view = new OCRScannerView(container.getContext());
        // MATCH_PARENT on both axes makes the scanner view fill the whole container.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
