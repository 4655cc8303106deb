/*
 * Contract for a printer command encoder: report its command type and turn an image surface or
 * encoded image bytes into command bytes.
 */
package com.milavan.print.core.cmd;

import java.io.IOException;

import app.util.ResourceSurface;

public interface CmdHandler {

    /**
     * 指令编码
     *
     */
    CmdTypeEnum support();

    /**
     * 位图编码
     *
     */
    byte[] image2cmd(ResourceSurface image);

    /**
     * 位图编码
     *
     */
    byte[] imageBytes2cmd(byte[] content) throws IOException;

}
