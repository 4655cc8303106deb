/*
 * Wraps one camera frame in NV21 layout: the raw bytes, width and height, rotation values, an
 * optional JPEG copy and the camera objects it came from. Fields are public and written directly,
 * while the static-frame and rotated markers can only be switched on. isValid checks the byte
 * count against the size, and copy gives an independent pixel buffer.
 */
package com.milavan.station.ocr.model;

import android.hardware.Camera;

public class NV21Frame {
    public final int format = 5;

    public Camera camera;
    public Camera.Parameters parameters;
    public byte[] data;
    public int width;
    public int height;

    public int rotation;
    public int rotationCount;

    public byte[] jpegData;

    private boolean staticFrame = false;
    private boolean rotated = false;

    private String originalFilePath = "";


    public NV21Frame() { }
    
    public NV21Frame(byte[] data, int width, int height, int rotation, int rotationCount) {
        this(null, null, data, width, height, rotation, rotationCount);
    }

    public NV21Frame(byte[] data, byte[] jpegData, int width, int height, int rotation, int rotationCount) {
        this(null, null, data, width, height, rotation, rotationCount);
        this.jpegData = jpegData;
    }

    public NV21Frame(Camera camera, Camera.Parameters parameters, byte[] data, int width, int height, int rotation, int rotationCount) {
        this.camera = camera;
        this.parameters = parameters;
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.rotationCount = rotationCount;
    }

    public NV21Frame copy() {
        // Only data is cloned. camera and parameters are shared with the original, and jpegData,
        // originalFilePath and both flags start fresh in the copy. data must be non-null.
        byte[] dest = new byte[this.data.length];
        System.arraycopy(this.data, 0, dest, 0, dest.length);
        return new NV21Frame(camera, parameters, dest, width, height, rotation, rotationCount);
    }

    public boolean isValid() {
        // NV21 holds a full Y plane plus a half-size interleaved chroma plane, so a 640x480 frame
        // must have 640*480*3/2 = 460800 bytes.
        return this.data != null && this.data.length == this.width * this.height * 3 / 2;
    }

    /**
     * ocr拍照，原始图片存储地址
     */
    public void setOriginalFilePath(String path) {
        originalFilePath = path;
    }

    public Boolean isRotated() {
        return rotated;
    }

    /* 判断是否是静帧 */
    public Boolean isStaticFrame() {
        return staticFrame;
    }

    public void setRotated() {
        rotated = true;
    }

    /* 设置为静帧 */
    public void setStaticFrame() {
        staticFrame = true;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }
}
