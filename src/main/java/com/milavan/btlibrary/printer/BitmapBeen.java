/*
 * Plain public-field holder with no checks; bitmapLists is null until set, and each entry pairs an
 * image number with its CRC bytes.
 */
package com.milavan.btlibrary.printer;

import java.util.List;

/**
 * 打印机中已下载图片的列表
 */
public class BitmapBeen {

    /**
     * 可存图片总数
     */
    public int total;
    /**
     * 已下载数量
     */
    public int downloadNumber;
    public List<BitmapList> bitmapLists;

    public static class BitmapList {
        public int bitmapNumber;
        public byte[] bitmapCRC;
    }
}
