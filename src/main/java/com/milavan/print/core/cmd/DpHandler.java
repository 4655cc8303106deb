/*
 * Wraps packed bitmap rows for a DPL printer as a setup script, an in-memory monochrome BMP, and
 * closing layout commands. convert pads the width to a multiple of 32 pixels, patches the BMP
 * header with the real file size, width, top-down height and data size, copies each packed row
 * into the wider padded rows, then writes script, header, pixels and end commands in that order.
 */
package com.milavan.print.core.cmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DpHandler extends AbstractCmdHandler {
    /**
     * 图片数据 转 指令数据
     *
     */
    @Override
    protected byte[] convert(byte[] rgbData, int height, int width) throws IOException {
        // Divided by 8 further down, giving ceil(width/8), the row length produced by
        // image2rgbBytes.
        int rgbWidth = width + 7;
        // Width in pixels rounded up to a multiple of 32 so each BMP row is 4-byte aligned; width
        // 300 gives 320, width 10 gives 32.
        int bmpWidth = (width + 31) / 32 * 32; // 补齐宽度  32  补齐32维     长度/8  得到字节数量
        // Width 300 and height 100 give 40 * 100 = 4000 bytes.
        int bmpDataLength = bmpWidth / 8 * height;

        // Label length in dots rounded up to a multiple of 8, e.g. 100 becomes 104.
        int labelH = (height + 7) / 8 * 8;

        // 62 header bytes plus the pixel data, e.g. 4062; the same value is the PRBUF size in the
        // script and the file size written into the header.
        int buffsize = bmpDataLength + 62;

        // Media width and length in the setup take the padded values; the script ends with PRBUF,
        // and the header and pixel bytes are written directly after it.
        byte[] data = ("'Seagull:2.1:DP" + "\r\n"
                + "INPUT OFF" + "\r\n" + "VERBOFF" + "\r\n"
                + "INPUT ON" + "\r\n" + "SYSVAR(48) = 0" + "\r\n"
                + "ERROR 15,\"FONT NOT FOUND\"" + "\r\n" + "ERROR 18,\"DISK FULL\"" + "\r\n"
                + "ERROR 26,\"PARAMETER TOO LARGE\"" + "\r\n" + "ERROR 27,\"PARAMETER TOO SMALL\"" + "\r\n"
                + "ERROR 37,\"CUTTER DEVICE NOT FOUND\"" + "\r\n" + "ERROR 1003,\"FIELD OUT OF LABEL\"" + "\r\n"
                + "SYSVAR(35)=0" + "\r\n"
                + "OPEN \"tmp:setup.sys\" FOR OUTPUT AS #1" + "\r\n" + "PRINT#1,\"Printing,Media,Print Area,Media Margin (X),0\"" + "\r\n"
                + "PRINT#1,\"Printing,Media,Print Method,No Ribbon (DT)\"" + "\r\n" + "PRINT#1,\"Printing,Media,Media Type,Media With Gaps\"" + "\r\n"
                + "PRINT#1,\"Printing,Media,Label Top Adjust,0\"" + "\r\n" + "PRINT#1,\"Printing,Media,Label Rest Adjust,0\"" + "\r\n"
                + "PRINT#1,\"Printing,Media,Print Area,Media Width," + bmpWidth + "\"" + "\r\n" + "PRINT#1,\"Printing,Media,Print Area,Media Length," + labelH + "\"" + "\r\n"
                + "PRINT#1,\"Printing,Print Quality,Darkness,53\"" + "\r\n" + "PRINT#1,\"Printing,Print Quality,Print Speed,100\"" + "\r\n"
                + "PRINT#1,\"Printing,Media,Media Calibration Mode,Slow\"" + "\r\n" + "PRINT#1,\"Printing,Media,Length (Slow Mode),0\"" + "\r\n"
                + "PRINT#1,\"Printing,Media,Clip Default,On\"" + "\r\n" + "CLOSE #1" + "\r\n" + "SETUP \"tmp:setup.sys\"" + "\r\n"
                + "KILL \"tmp:setup.sys\"" + "\r\n" + "LTS& OFF\r\n" + "CLIP ON" + "\r\n" + "CLIP BARCODE ON" + "\r\n"
                + "LBLCOND 3,2" + "\r\n" + "CLL" + "\r\n" + "OPTIMIZE \"BATCH\" ON" + "\r\n" + "PP 0,0:" + "PRBUF " + buffsize + "" + "\r\n").getBytes();
        //62字节
        byte bmpHeader[] = new byte[]{
                //文件头14字节
                0x42, 0x4D, //bmp文件标识
                (byte) 0xae, 0x2c, 0x01, 0x00, //位图总大小，文件头加位图数据
                0x00, 0x00, //保留
                0x00, 0x00, //保留
                0x3e, 0x00, 0x00, 0x00, //位图数据的位置
                //信息头40字节
                0x28, 0x00, 0x00, 0x00, //信息头大小 40(单位：字节)
                0x60, 0x02, 0x00, 0x00, //位图宽度
                0x0c, -0x04, -0x01, -0x01, //位图高度

                0x01, 0x00, //位图位面，单色位图（黑白）
                0x01, 0x00, //位图色深
                0x00, 0x00, 0x00, 0x00, //无压缩方式
                0x70, 0x2c, 0x01, 0x00, //图像大小
                0x00, 0x00, 0x00, 0x00, // 水平分辨率 单位:像素/m
                0x00, 0x00, 0x00, 0x00, // 垂直分辨率 单位:像素/m
                0x00, 0x00, 0x00, 0x00, // 位图使用的颜色数
                0x00, 0x00, 0x00, 0x00, // 本位图中重要颜色数
                //颜色表  8字节
                0x00, 0x00, 0x00, 0x00,
                (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x00,
        };
        //位图数据
        byte[] bmpData = new byte[bmpDataLength];
        // Little-endian total size at offset 2; this field and the width, height and data size
        // fields are overwritten here, so their initial bytes in the array are replaced.
        bmpHeader[0x02] = (byte) (buffsize & 0xFF);
        bmpHeader[0x03] = (byte) ((buffsize >> 8) & 0xFF);
        bmpHeader[0x04] = (byte) ((buffsize >> 16) & 0xFF);
        bmpHeader[0x05] = (byte) ((buffsize >> 24) & 0xFF);
        //图像宽度
        bmpHeader[0x12] = (byte) (width & 0xFF);
        bmpHeader[0x13] = (byte) ((width >> 8) & 0xFF);
        bmpHeader[0x14] = (byte) ((width >> 16) & 0xFF);
        bmpHeader[0x15] = (byte) ((width >> 24) & 0xFF);
        //图像高度，负值表示自上而下
        int bmpHeight = height > 0 ? -height : height;
        bmpHeader[0x16] = (byte) (bmpHeight & 0xFF);
        bmpHeader[0x17] = (byte) ((bmpHeight >> 8) & 0xFF);
        bmpHeader[0x18] = (byte) ((bmpHeight >> 16) & 0xFF);
        bmpHeader[0x19] = (byte) ((bmpHeight >> 24) & 0xFF);
        //图像数据大小
        bmpHeader[0x22] = (byte) (bmpDataLength & 0xFF);
        bmpHeader[0x23] = (byte) ((bmpDataLength >> 8) & 0xFF);
        bmpHeader[0x24] = (byte) ((bmpDataLength >> 16) & 0xFF);
        bmpHeader[0x25] = (byte) ((bmpDataLength >> 24) & 0xFF);

        byte[] bmpEndCmd = ("\r\nLAYOUT RUN \"\"" + "\r\n" + "PF" + "\r\n" + "PRINT KEY OFF" + "\r\n").getBytes();
        // Now bytes per source row; width 300 gives 307 / 8 = 38.
        rgbWidth = rgbWidth / 8;
        // Now bytes per BMP row; 320 pixels give 40.
        bmpWidth = (bmpWidth + 7) / 8;
        for (int n = 0; n < height; n++) {
            for (int m = 0; m < bmpWidth; m++) {
                if (m < rgbWidth) {
                    bmpData[n * bmpWidth + m] = rgbData[n * rgbWidth + m];
                } else {
                    // Bytes past the end of the source row are zero fill, e.g. bytes 38 and 39 of
                    // each row for width 300.
                    bmpData[n * bmpWidth + m] = 0x00;
                }
            }
        }
        ByteArrayOutputStream write = new ByteArrayOutputStream();
        write.write(data);
        write.write(bmpHeader);
        write.write(bmpData);
        write.write(bmpEndCmd);
        return write.toByteArray();
    }

    @Override
    public CmdTypeEnum support() {
        return CmdTypeEnum.DPL;
    }


}
