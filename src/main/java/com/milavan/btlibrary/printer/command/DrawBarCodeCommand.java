/*
 * Holds the settings for one barcode. When executed, it logs the text and type, then hands every
 * value unchanged to the printer's drawBarCode. An empty or null text is still logged but draws
 * nothing.
 */
package com.milavan.btlibrary.printer.command;

import android.text.TextUtils;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.btlibrary.util.TLogWrapper;

public class DrawBarCodeCommand implements IPrintCommand {

    private static final String TAG = "PrintCommand";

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
    public void execute(IOutPrinter printer) {
        TLogWrapper.logi("DrawBarCodeCommand",
                         TAG,
                         "DrawBarCodeCommand text:" + this.text + "type" + this.type);
        // TextUtils.isEmpty treats both null and "" as empty, so such a command skips the printer
        // call. lineWidth is passed as the printer's ratio argument.
        if (!TextUtils.isEmpty(this.text)) {
            printer.drawBarCode(this.text, this.x, this.y, this.height, this.lineWidth, this.type, this.rotation);
        }
    }
}
