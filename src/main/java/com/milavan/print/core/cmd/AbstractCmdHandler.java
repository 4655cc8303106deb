/*
 * Base for printer command handlers: image2cmd thresholds every pixel of a surface to one bit via
 * grayscale, packs each row into bytes with the leftmost pixel in the high bit, and passes that
 * data with the image height and width to the subclass convert, which wraps it in printer-specific
 * commands. imageBytes2cmd decodes encoded image bytes first and then takes the same path.
 */
package com.milavan.print.core.cmd;

import java.io.IOException;

import lombok.SneakyThrows;
import app.util.ImageDecoder;
import app.util.ResourceSurface;

public abstract class AbstractCmdHandler implements CmdHandler {

    static final double DOT_SIZE = 8D;

    /**
     * 点数 --> mm
     */
    public static float dot2Mm(int dot) {
        // 按203dpi换算，约8点/mm
        return dot * 25.4F / 203f;
    }

    /**
     * bufferedImage  转换 成灰度 返回对应黑白像素点数据
     *
     */
    public static byte[] getBinaryBytes(ResourceSurface bufferedImage, int spaceAscii, boolean isInverseColor) {
        if (bufferedImage == null) {
            return null;
        }

        int width = (int) bufferedImage.width();
        int height = (int) bufferedImage.height();
        // One byte per pixel in row-major order, each holding 0 or 1.
        byte[] imageArr = new byte[width * height];
        // 从图片中读取RGB
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int pixel = bufferedImage.getSize(w, h);
                // 将RGB转换成灰度数据
                int red = ((pixel & 0xff0000) >> 16);
                int green = ((pixel & 0xff00) >> 8);
                int blue = (pixel & 0xff);
                // Luminance weights; e.g. pure red (255,0,0) gives gray 76, which falls below a
                // threshold of 128.
                int gray = (int) (0.299 * red + 0.587 * green + 0.114 * blue);

                // 黑白图片：0=黑，1=白
                byte wb = isInverseColor ? (byte) 1 : (byte) 0;
                byte bw = !isInverseColor ? (byte) 1 : (byte) 0;
                // Without inversion, pixels at or above the threshold become 1 and darker ones 0;
                // e.g. gray 200 with threshold 128 gives 1.
                imageArr[h * width + w] = gray >= spaceAscii ? bw : wb;
            }
        }
        return imageArr;
    }

    /**
     * 对应 dp打印机的 黑白
     * bufferedImage转 byte[] rgb  底层转换统一使用后这里也可以统一转换
     *
     */

    public static byte[] image2rgbBytes(ResourceSurface bufferedImage) {
        if (bufferedImage == null) {
            return null;
        }
        int width = (int) bufferedImage.width();
        int height = (int) bufferedImage.height();
        // Bytes per row, ceil(width/8); width 10 gives 2.
        int sum = ((width - 1) / 8) + 1;

        byte[] rgbArr = new byte[sum * height];
        //获取像素点  转化位 黑白方便比较
        byte[] imageArr = getBinaryBytes(bufferedImage, 128, false);

        int n = 0; // n表示当前行号
        for (int i = 0; i < height; i++) {
            byte buf = 0;
            // 每8个像素打包成一个字节，超出宽度的位补1
            for (int j = 0; j < sum; j++) {
                for (int l = 0; l < 8; l++) {
                    int val = j << 3;
                    if (val + l < width) {
                        buf |= (imageArr[i * width + val + l] & 1) << (7 - l);
                    } else {
                        // For width 10 the second byte holds pixels 8 and 9 in its top two bits
                        // and 1 in the remaining six, so padding is set like light pixels.
                        buf |= 1 << (7 - l);
                    }
                }

                rgbArr[n * sum + j] = buf;
                buf = 0;
            }

            n++;
        }
        return rgbArr;
    }


    @Override
    @SneakyThrows
    public byte[] image2cmd(ResourceSurface image) {
        // Dimensions are truncated to int; convert gets the unpadded width while the packed data
        // uses ceil(width/8) bytes per row.
        final int width = (int) image.width();
        final int height = (int) image.height();
        //图片转换
        final byte[] rgbData = image2rgbBytes(image);
        //指令转换，不同打印机有不同的转换流程
        return convert(rgbData, height, width);
    }

    @Override
    public byte[] imageBytes2cmd(byte[] image) throws IOException {
        ResourceSurface resourceSurface = ImageDecoder.getInstance().decode(image);
        return image2cmd(resourceSurface);
    }

    /**
     * 图片数据 转 指令数据
     *
     */
    protected abstract byte[] convert(byte[] rgbData, int height, int width) throws IOException;


}
