/*
 * Wraps packed bitmap rows in a CPCL label: a header giving height, page width and a CG graphics
 * command, then the inverted bitmap bytes, then FORM and PRINT.
 */
package com.milavan.print.core.cmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CpclHandler extends AbstractCmdHandler {
    /**
     * 图片数据 转 指令数据
     *
     */
    @Override
    protected byte[] convert(byte[] rgbData, int height, int width) throws IOException {
        // ceil(width/8), matching the packed row length; width 10 gives 2 bytes and a page width
        // of 16.
        final int widthOfByte = (int) ((width + 7) / 8d);

        /* 需要先发送这一行数据，后面再发二进制数据*/
        String str = "! 0 200 200 " + height + " " + "1" + "\r\n" + "PW " + widthOfByte * 8
                + "\r\n" + "CG " + widthOfByte + " " + height + " 0 0 ";

        byte[] data = str.getBytes();

        byte[] cmdEnd = ("\r\nFORM" + "\r\n" + "PRINT" + "\r\n").getBytes();
        ByteArrayOutputStream write = new ByteArrayOutputStream();
        write.write(data);
        for (int i = 0; i < rgbData.length; i++) {
            // Inverts each byte of the caller's array in place so dark pixels become 1 bits; the
            // padding bits, which were 1, become 0.
            rgbData[i] = (byte) ~rgbData[i];
        }
        write.write(rgbData);
        write.write(cmdEnd);
        return write.toByteArray();
    }


    @Override
    public CmdTypeEnum support() {
        return CmdTypeEnum.CPCL;
    }

}
