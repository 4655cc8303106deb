/*
 * Holds one text item's content, position, color, font size, style and rotation, and replays them
 * as a single drawText call on the executing printer.
 */
package com.milavan.lib.bleprint.command;

import com.milavan.lib.bleprint.interfaces.IOutPrinter;

public class DrawTextCommand implements IPrintCommand {

    private String text;
    private int x;
    private int y;
    private int color;
    private int fontSize;
    private int style;
    private int rotation;

    public DrawTextCommand(String text, int x, int y, int color, int fontSize, int style, int rotation) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.fontSize = fontSize;
        this.style = style;
        this.rotation = rotation;
    }

    @Override
    public void execute(IOutPrinter outPrinter) {
        // Unlike the barcode and QR commands, the text is passed on without an emptiness check.
        outPrinter.drawText(text, x, y, color, fontSize, style, rotation);
    }

}
