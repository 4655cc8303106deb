/*
 * For ZPL, image2cmd configures a ZPLConveter with compressed hex and a 50 percent blackness limit
 * and runs it on the image, then returns the base class result, whose convert step here returns an
 * empty array.
 */
package com.milavan.print.core.cmd;

import java.io.IOException;

import app.util.ResourceSurface;

public class ZplHandler extends AbstractCmdHandler {
    /**
     * 图片数据 转 指令数据
     *
     */
    @Override
    protected byte[] convert(byte[] rgbData, int height, int width) throws IOException {
        return new byte[0];
    }

    /**
     * 位图编码
     *
     */
    @Override
    public byte[] image2cmd(ResourceSurface image) {
        ZPLConveter converter = new ZPLConveter();
        //图片数据编码方式：压缩 or 非压缩
        converter.setCompressHex(true);
        //设置图片黑度 范围 0 - 100
        converter.setBlacknessLimitPercentage(50);
        converter.convertFromImg(image);
        return super.image2cmd(image);
    }

    @Override
    public CmdTypeEnum support() {
        return CmdTypeEnum.ZPL;
    }
}
