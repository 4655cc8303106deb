/*
 * Declares the factory contract: a subclass builds an ICameraInterface for a camera name inside a
 * container view.
 */
package com.milavan.station.ocr.component.factory;

import android.view.ViewGroup;

import com.milavan.station.ocr.component.interfaces.ICameraInterface;

public abstract class AbstractCameraFactory {
    public abstract ICameraInterface createCamera(String cameraName, ViewGroup container);
}
