/*
 * Fetches a bitmap by URL through the image loader registered on PrinterManager, at execute time,
 * and draws it at (x, y). Nothing is printed when no Context is set or the loader returns null,
 * and a missing loader throws.
 */
package com.milavan.btlibrary.printer.command;

import android.graphics.Bitmap;

import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

public class DrawImageCommand implements IPrintCommand {

    private String imageUrl;
    private int x;
    private int y;
    private int width;
    private int height;

    public DrawImageCommand(String url, int x, int y, int width, int height) {
        this.imageUrl = url;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void execute(IOutPrinter printer) {
        if (PrinterManager.getInstance().getContext() == null) {
            // 没有设置Context的情况下，不显示图片
            return;
        }
        PrinterManager.ImageLoadProxy imageLoadProxy = PrinterManager.getInstance().getImageLoadProxy();
        if (imageLoadProxy == null) {
            throw new RuntimeException("ImageLoadProxy not found!");
        }
        Bitmap bitmap = imageLoadProxy.loadBitmap(this.imageUrl);
        if (bitmap != null) {
            // Scaling happens only when both sizes are positive and goes to exactly width x
            // height, so the aspect ratio can change; otherwise the loaded size is kept. The
            // three-argument drawImage is used, with no threshold.
            if (this.width > 0 && this.height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
            }
            printer.drawImage(bitmap, this.x, this.y);
        }
    }
}
