/* Stand-in for ZBar's native engine (net.sourceforge.zbar) on the JVM host, decoding with ZXing: only the members this project calls. */
package net.sourceforge.zbar;

import java.util.Arrays;

/**
 * A frame to scan: its size, its pixel format (a fourcc such as "Y800" for 8-bit grey or "NV21",
 * the camera preview format), its bytes and the crop that is scanned (the whole frame by default).
 */
public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;
    int[] crop;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.crop = new int[] {0, 0, width, height};
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Only x, y, width, height within the frame are scanned. */
    public void setCrop(int x, int y, int width, int height) {
        this.crop = new int[] {x, y, width, height};
    }

    /** True when the first width*height bytes are the grey (luminance) plane. */
    boolean isGreyFirst() {
        return "Y800".equals(format) || "GREY".equals(format) || "NV21".equals(format)
                || "NV12".equals(format) || "YV12".equals(format) || "I420".equals(format);
    }

    /** A copy in another format; only the grey formats (Y800, GREY) from a luminance-first one. */
    public Image convert(String format) {
        if (!("Y800".equals(format) || "GREY".equals(format)) || !isGreyFirst()) {
            throw new UnsupportedOperationException("cannot convert " + this.format + " to " + format);
        }
        Image grey = new Image(width, height, format);
        grey.data = data == null ? null : Arrays.copyOf(data, width * height);
        grey.crop = crop.clone();
        return grey;
    }
}
