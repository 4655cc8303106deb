/*
 * Wraps packed bitmap rows in EPL: a setup block with label height and width in dots, a GW graphic
 * command at origin 0,0 followed directly by the raw rows, then a P1 print command.
 */
package com.milavan.print.core.cmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class EplHandler extends AbstractCmdHandler {
    /**
     * 图片数据 转 指令数据
     *
     */
    @Override
    protected byte[] convert(byte[] rgbData, int height, int width) throws IOException {
        //每列 有多少个8位
        final int widthOfByte = (int) ((width + 7) / 8d);

        // Label width is given as whole bytes times 8, e.g. width 10 gives q16; the Q value is the
        // image height in dots.
        final String EplCmdBegin = "I8,A,001" + "\r\n" +
                "N" + "\r\n" +
                "Q" + height + ",024" + "\r\n" +
                "q" + widthOfByte * 8 + "\r\n" +
                "rN" + "\r\n" +
                "S5" + "\r\n" +
                "D8" + "\r\n" +
                "ZT" + "\r\n" +
                "JF" + "\r\n" +
                "OD" + "\r\n" +
                "f100" + "\r\n";
        final String EplCmdEnd = "\r\n" + "P1" + "\r\n";

        byte[] cmdBegin = EplCmdBegin.getBytes();
        byte[] cmdEnd = EplCmdEnd.getBytes();

        // Byte width and row count here must match rgbData, which holds widthOfByte * height
        // bytes.
        String str = "GW0,0," + widthOfByte + "," + height + ",";
        byte[] tooFairCmd = str.getBytes();
        byte[] cmdData = new byte[tooFairCmd.length + rgbData.length];
        System.arraycopy(tooFairCmd, 0, cmdData, 0, tooFairCmd.length);
        System.arraycopy(rgbData, 0, cmdData, tooFairCmd.length, rgbData.length);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(cmdBegin);
        bs.write(cmdData);
        bs.write(cmdEnd);
        byte[] result = bs.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the result array was already taken.
        bs.close();
        return result;
    }

    @Override
    public CmdTypeEnum support() {
        return CmdTypeEnum.EPL;
    }

}
