/*
 * Holds one barcode's text, position, height, line width, type and rotation, and replays them as a
 * single drawBarCode call on whichever printer executes it.
 */
package com.milavan.lib.bleprint.command;

import android.text.TextUtils;

import com.milavan.lib.bleprint.interfaces.IOutPrinter;

public class DrawBarCodeCommand implements IPrintCommand {

    private String text;
    private int x;
    private int y;
    private int height;
    private int lineWidth;
    private int type;
    private int rotation;

    public DrawBarCodeCommand(String text, int x, int y, int height, int lineWidth, int type, int rotation) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.height = height;
        this.lineWidth = lineWidth;
        this.type = type;
        this.rotation = rotation;
    }

    @Override
    public void execute(IOutPrinter outPrinter) {
        // Null or empty text is skipped, so no empty barcode is sent to the printer.
        if (!TextUtils.isEmpty(text)) {
            outPrinter.drawBarCode(text, x, y, height, lineWidth, type, rotation);
        }
    }

}
