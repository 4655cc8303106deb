/*
 * Stores one text item's position, color, size, style and rotation. When executed, it logs the
 * text and forwards every value unchanged to the printer's drawText.
 */
package com.milavan.btlibrary.printer.command;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.btlibrary.util.TLogWrapper;

public class DrawTextCommand implements IPrintCommand {

    private static final String TAG = "PrintCommand";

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
    public void execute(IOutPrinter printer) {
        // There is no empty-text check here, so null or empty text still reaches the printer;
        // HprtOldPrinter's drawText returns early for it.
        TLogWrapper.logi("DrawTextCommand", TAG, "DrawTextCommand text" + this.text);
        printer.drawText(this.text, this.x, this.y, this.color, this.fontSize, this.style, this.rotation);
    }
}
