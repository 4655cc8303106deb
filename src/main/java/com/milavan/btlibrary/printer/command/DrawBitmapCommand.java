/*
 * Prepares an in-memory bitmap for printing. The constructor clamps the black/white threshold and
 * settles the target size, and execute scales the bitmap only if needScaled still asks for it
 * before drawing with that threshold. needScaled reads the width and height fields, so its answer
 * in execute depends on what the constructor stored there.
 */
package com.milavan.btlibrary.printer.command;

import android.graphics.Bitmap;

import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

/**
 * 使用Bitmap绘制的图片
 */
public class DrawBitmapCommand implements IPrintCommand {

    private Bitmap bitmap;
    private int x;
    private int y;
    private int width;
    private int height;
    private int threshold = 172;

    /**
     * 构造函数
     *
     * @param bitmap    图片的bitmap
     * @param threshold 二值化黑白阈值
     * @param x         起始坐标x
     * @param y         起始坐标y
     * @param width     期望的宽度
     * @param height    期望的高度
     */
    public DrawBitmapCommand(Bitmap bitmap, int threshold, int x, int y, int width, int height) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;

        // Out-of-range thresholds are pulled back: 100 becomes 128, while 300 falls back to the
        // 172 default rather than to 255.
        if (threshold < 128) {
            threshold = 128;
        }

        if (threshold > 255) {
            threshold = 172;
        }

        this.threshold = threshold;

        // A 568-wide bitmap asked to fill 576 keeps its own size. Because the fields then equal
        // the bitmap's size, needScaled returns false in execute.
        if(bitmap.getWidth()== 568 && width == 576){
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }else {
            this.width = width;
            this.height = height;

            // When no scaling is needed the fields take the bitmap's real size: a 390x195 bitmap
            // requested as 400x200 differs by 2.5% on each side and stays 390x195.
            if(!this.needScaled()){
                this.width = bitmap.getWidth();
                this.height = bitmap.getHeight();
            }
        }

    }

    @Override
    public void execute(IOutPrinter printer) {
        if (PrinterManager.getInstance().getContext() == null) {
            // 没有设置Context的情况下，不显示图片
            return;
        }
        // An ImageLoadProxy must be registered even though this command draws an existing bitmap
        // and never calls the proxy.
        if (PrinterManager.getInstance().getImageLoadProxy() == null) {
            throw new RuntimeException("ImageLoadProxy not found!");
        }
        if (bitmap != null) {
            Bitmap newBitmap = null;
            if(needScaled()){
                newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }else {
                newBitmap = bitmap;
            }
            printer.drawImage(newBitmap, this.x, this.y, threshold);
        }
    }


    /**
     * True only when both targets are positive and either the bitmap is larger on both sides or
     * one side differs by 10% or more. For example, 300x200 against 400x200 gives 100/400 = 0.25,
     * so it scales.
     */
    public boolean needScaled(){
        if(this.width>0 && this.height>0) {
            return (bitmap.getWidth()>width && bitmap.getHeight()>height) ||
                    // 宽或高与期望尺寸相差10%及以上时需要缩放
                    !(Math.abs(bitmap.getWidth()-this.width)*1.0/this.width<0.1 &&
                    Math.abs(bitmap.getHeight()-this.height)*1.0/this.height<0.1) ;
        }

        return false;
    }
}
