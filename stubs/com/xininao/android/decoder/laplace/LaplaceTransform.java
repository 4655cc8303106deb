// Stand-in for the scanner vendor's native Laplace sharpness measure (not served by any registry):
// computed here in Java as the standard deviation of the 4-neighbour Laplacian of the frame's Y
// (luma) plane; a sharper frame gives a larger value. The chroma plane is not used.
package com.xininao.android.decoder.laplace;

public class LaplaceTransform {

    public static float a(byte[] y, byte[] uv, int width, int height) {
        if (y == null || width < 3 || height < 3 || y.length < width * height) {
            return 0f;
        }
        double sum = 0;
        double sumSq = 0;
        long n = 0;
        for (int row = 1; row < height - 1; row++) {
            int base = row * width;
            for (int col = 1; col < width - 1; col++) {
                int i = base + col;
                int lap = (y[i - 1] & 0xff) + (y[i + 1] & 0xff) + (y[i - width] & 0xff) + (y[i + width] & 0xff)
                        - 4 * (y[i] & 0xff);
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        double variance = sumSq / n - mean * mean;
        return (float) Math.sqrt(Math.max(variance, 0));
    }
}
