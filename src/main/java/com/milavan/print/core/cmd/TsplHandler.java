/*
 * Wraps packed bitmap rows in TSPL: label size in millimetres, print settings, a BITMAP command
 * followed by the raw rows, then PRINT 1,1.
 */
package com.milavan.print.core.cmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 *
 * SIZE 100 mm,200 mm
 * CLS
 * BITMAP 0,5,16,200,1,...
 * PRINT 1,1
 */
public class TsplHandler extends AbstractCmdHandler {


    /**
     * 图片数据 转 指令数据
     *
     */
    @Override
    protected byte[] convert(byte[] rgbData, int height, int width) throws IOException {
        // Sizes are converted from dots at 203 dpi and rounded up; width 400 gives 51 mm, height
        // 200 gives 26 + 5 = 31 mm, and the bitmap is placed at x 0, y 5 with ceil(width/8) bytes
        // per row.
        byte[] cmdBegin = ("SIZE " + (int) Math.ceil(dot2Mm(width))
                + " mm," + (((int) Math.ceil(dot2Mm(height)) + 5))
                + " mm" + "\r\n"
                + "SET RIBBON OFF" + "\r\n"
                + "REFERENCE 0,0" + "\r\n"
                + "GAP 3 mm,0 mm" + "\r\n"
                + "OFFSET 0 mm" + "\r\n"
                + "DENSITY 8" + "\r\n"
                + "SPEED 8" + "\r\n"
                + "CLS" + "\r\n"
                + "BITMAP 0,5,"
                + (int) ((width + 7) / 8d)
                + "," + Math.abs(height) + ",1,").getBytes();

        byte[] cmdEnd = ("\r\n" + "PRINT 1,1" + "\r\n").getBytes();
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        temp.write(cmdBegin);
        temp.write(rgbData);
        temp.write(cmdEnd);
        return temp.toByteArray();
    }


    @Override
    public CmdTypeEnum support() {
        return CmdTypeEnum.TSPL;
    }
}
