/*
 * Holds one QR code's text, position, module unit width, version, level and rotation, and replays
 * them as a single drawQRCode call on whichever printer executes it.
 */
package com.milavan.lib.bleprint.command;

import android.text.TextUtils;

import com.milavan.lib.bleprint.interfaces.IOutPrinter;

public class DrawQRCodeCommand implements IPrintCommand {

    private String text;
    private int x;
    private int y;
    private int unitWidth;
    private int version;
    private int level;
    private int rotation;

    public DrawQRCodeCommand(String text, int x, int y, int unitWidth, int version, int level, int rotation) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.unitWidth = unitWidth;
        this.version = version;
        this.level = level;
        this.rotation = rotation;
    }

    @Override
    public void execute(IOutPrinter outPrinter) {
        // Null or empty text draws nothing, so no empty code is sent.
        if (!TextUtils.isEmpty(text)) {
            outPrinter.drawQRCode(text, x, y, unitWidth, version, level, rotation);
        }
    }

}
