// Stand-in for the xMedia (xNN) SDK's NV21 frame parameter (not served by any registry): one
// camera preview frame handed to the OCR engine.
package com.ant.phone.xmedia.params;

public class NV21Frame {
    public byte[] data;
    public int width;
    public int height;

    public NV21Frame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
