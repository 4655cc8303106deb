/*
 * Turns AbsPrinter's drawing calls into byte commands for a label printer and passes them to the
 * inherited write methods. Every drawing command starts with 0x1A, and coordinates and sizes go
 * out as two bytes, low byte first. Text, barcode and QR payloads follow their header as GBK
 * bytes, closed by one zero byte. Bitmaps are binarized by ImageUtils and sent by imageBase in
 * chunks of up to ten rows. print() sends a fixed command sequence and a status query, reads the
 * reply, and reports cover-open, no-paper or success to the inherited print listener.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;

public class JqPrinter extends AbsPrinter {

    /**
     * Bit masks for the first status byte read in print(). resolve tests only the cover and paper
     * bits.
     */
    private static final int STATE_NOPAPER_UNMASK     = 0x0001;
    private static final int STATE_OVERHEAT_UNMASK    = 0x0002;
    private static final int STATE_BATTERYLOW_UNMASK  = 0x0004;
    private static final int STATE_PRINTING_UNMASK    = 0x0008;
    private static final int STATE_COVEROPEN_UNMASK   = 0x0010;

    public JqPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void drawBarCode(String data, int x, int y, int codetype, int linesize, int height, int rotation) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Empty data sends nothing. Otherwise the header carries the fixed coding mode 73,
        // codetype in the two-byte narrow-bar field, linesize + 1 in the single height byte, and
        // the rotation mapped by getByteRotation.
        _1D_barcode_base(x, y, 73, codetype, linesize + 1, getByteRotation(rotation), data);
    }

    @Override
    public void drawDashLine(int width, int length, int x, int y, int linewidth, int dashlength, int blanklength, int rotation) {
        drawLine(width, length, x, y, linewidth, rotation);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        // Width and height come from the bitmap, so the binarized array must hold (width - 1) / 8
        // + 1 bytes per row times height, or imageBase sends nothing.
        imageBase(x, y, bitmap.getWidth(), bitmap.getHeight(),
                ImageUtils.getCompressedBinaryzationBytes(bitmap, true),
                false, 0, 0, 0);
    }

    @Override
    public void drawLine(int width, int length, int x, int y, int linewidth, int rotation) {
        // Fourteen bytes: 0x1A 0x5C 1, then length, x, y, linewidth and rotation, each low byte
        // then high byte, then the colour byte from width. For example, x = 300 goes out as 0x2C
        // 0x01.
        write(new byte[]{0x1A, 0x5C, 1,
                (byte) length, (byte) (length >> 8),
                (byte) x, (byte) (x >> 8),
                (byte) y, (byte) (y >> 8),
                (byte) linewidth, (byte) (linewidth >> 8),
                (byte) rotation, (byte) (rotation >> 8),
                getByteColor(width)
        });
    }

    @Override
    public void drawQRCode(String data, int x, int y, int codetype, int height, int rotation, int revel) {
        // Empty data or a codetype below 1 returns before any header is sent, so the printer
        // stream is untouched.
        if (TextUtils.isEmpty(data) || codetype < 1) {
            return;
        }

        // height and rotation are cut to their low byte, and x and y go low byte first. revel is
        // mapped through getByteRotation like an angle, so 90 becomes 3.
        write(new byte[]{
                (byte) 0x1A,
                (byte) 0x31,
                (byte) 0x00,
                (byte) height,
                (byte) rotation,
                (byte) x,
                (byte) (x >> 8),
                (byte) y,
                (byte) (y >> 8),
                (byte) codetype,
                getByteRotation(revel)
        });

        // The zero terminator follows only when the GBK payload write reports success.
        if (write(data, "GBK")) {
            writeNULL();
        }
    }

    @Override
    public void drawRect(int width, int length, int x, int y, int linewidth, int arc) {
        // Same layout as drawLine, but with command 0x26 and arc in the slot that rotation has
        // there.
        write(new byte[]{0x1A, 0x26, 1,
                (byte) length, (byte) (length >> 8),
                (byte) x, (byte) (x >> 8),
                (byte) y, (byte) (y >> 8),
                (byte) linewidth, (byte) (linewidth >> 8),
                (byte) arc, (byte) (arc >> 8),
                getByteColor(width)
        });
    }

    @Override
    public void drawRectFill(int width, int length, int x, int y, int rotation) {
        // Command 0x2A with third byte 0 and no line width: length, x, y and rotation as two-byte
        // values, then the colour byte from width.
        write(new byte[]{0x1A, 0x2A, 0,
                (byte) length, (byte) (length >> 8),
                (byte) x, (byte) (x >> 8),
                (byte) y, (byte) (y >> 8),
                (byte) rotation, (byte) (rotation >> 8),
                getByteColor(width)
        });
    }

    @Override
    public void drawText(String text, int hmultiple, int vmultiple, int x, int y, int rotation, int font) {
        // Negative multiples send nothing.
        if (hmultiple < 0 || vmultiple < 0) {
            return;
        }

        // type collects flags. Rotation bit 0 sets bit 0, rotation bit 2 sets bit 1, and x equal
        // to 1 sets bit 2. Font 90, 180 or 270 adds 0x30, 0x20 or 0x10.
        byte type = 0;
        if ((rotation & 1) != 0) {
            type |= 1;
        }

        if ((rotation & 4) != 0) {
            type |= 2;
        }

        if (x == 1) {
            type |= 4;
        }

        // In the angled cases, y is subtracted from the values sent as the first two fields. With
        // font 180, hmultiple 100, vmultiple 50 and y 20, the header carries 80, 30 and 20 with
        // type bit 0x20.
        switch (font) {
            case 90:
                type |= 0x30;
                vmultiple -= y;
                break;
            case 180:
                type |= 0x20;
                hmultiple -= y;
                vmultiple -= y;
                break;
            case 270:
                type |= 0x10;
                hmultiple -= y;
                break;
            default:
                break;
        }

        // hmultiple, vmultiple and y fill the three two-byte fields, followed by type and a zero
        // byte; the GBK text and its terminator come after.
        write(new byte[]{0x1A, 0x54, 1,
                (byte) hmultiple, (byte) (hmultiple >> 8),
                (byte) vmultiple, (byte) (vmultiple >> 8),
                (byte) y, (byte) (y >> 8),
                type,
                0
        });

        if (write(text, "GBK")) {
            writeNULL();
        }
    }

    @Override
    public void feedToNextLabel() {

    }

    /**
     * Sends the single zero byte that closes a string payload. It returns true whatever write
     * reported.
     */
    public boolean writeNULL() {
        write(new byte[]{0x00});
        return true;
    }

    /**
     * Colour byte for the shape commands: 1 maps to 0, and every other value maps to 1.
     */
    private byte getByteColor(int color) {
        if(color==1){
            return 0;
        }

        return 0x01;
    }

    /**
     * Maps 90 to 3, 180 to 2 and 270 to 1. Zero and any other value give 0.
     */
    private byte getByteRotation(int rotation) {
        switch (rotation) {
            case 90:
                return 0x03;
            case 180:
                return 0x02;
            case 270:
                return 0x01;
            case 0:
            default:
                return 0x00;
        }
    }

    @Override
    public void print() {
        // One three-byte buffer is reused for four commands in this order: 0x1A 0x5D 0, 0x1A 0x4F
        // 0, 0x1A 0x0C 0, then the status query 0x10 0x04 0x05.
        byte[] cmd = new byte[]{0x1A, 0x5D, 0};
        write(cmd);
        cmd[0] = 0x1A;
        cmd[1] = 0x4F;
        cmd[2] = 0;
        write(cmd);
        cmd[0] = 0x1A;
        cmd[1] = 0x0C;
        cmd[2] = 0x00;
        write(cmd);
        cmd[0] = (byte) 0x10;
        cmd[1] = 0x04;
        cmd[2] = 0x05;

        write(cmd);
        byte[] bytes = read(10);

        // With no reply, the listener is never called, so callers hear neither success nor
        // failure.
        if(!CollectionUtils.isEmpty(bytes)){
            resolve(bytes);
        }
    }

    private void resolve(byte[] state){
        // Only state[0] is tested, and cover-open takes precedence. 0x11 reports onPrintFail(1),
        // 0x01 reports onPrintFail(2), and a byte with neither bit reports success. mPrintListener
        // must be set before print() runs.
        boolean isCoverOpen = (state[0]&STATE_COVEROPEN_UNMASK)!=0;
        if(isCoverOpen){
            mPrintListener.onPrintFail(1);
            return;
        }

        boolean isLackPaper = (state[0]&STATE_NOPAPER_UNMASK)!=0;

        if(isLackPaper){
            mPrintListener.onPrintFail(2);
            return;
        }

        mPrintListener.onPrintSuccess();

    }

    @Override
    public void setPage(int width, int length, int type) {
        // Page header with a zero origin, then width and length low byte first. The last flag is 1
        // only when type is 2.
        write(new byte[]{0x1A, 0x5B, 0x01,
                0x00, 0x00,
                0x00, 0x00,
                (byte) width, (byte) (width >> 8),
                (byte) length, (byte) (length >> 8),
                (byte) (type == 2 ? 1 : 0)
        });
    }


    /*PRIVATE*/
    /**
     * @param sx          X坐标
     * @param sy          Y坐标
     * @param codingMode  条码编码类型
     * @param linewidth   条码窄条宽度
     * @param heightorCol 条码的高度或条码一行的位数
     * @param direction   条码旋转角度
     * @param cddt        条码数据
     */
    private void _1D_barcode_base(int sx, int sy, int codingMode, int linewidth, int heightorCol, int direction, String cddt) {
        // The narrow-bar width goes out as two bytes, while heightorCol and direction are cut to
        // one byte each.
        write(new byte[]{0x1A, 0x30, 0x00,
                (byte) sx, (byte) (sx >> 8),
                (byte) sy, (byte) (sy >> 8),
                (byte) codingMode,
                (byte) linewidth,
                (byte) (linewidth >> 8),
                (byte) heightorCol,
                (byte) direction
        });

        if (write(cddt, "GBK")) {
            writeNULL();
        }
    }

    /**
     * 分块（每块最多10行）发送位图
     *
     * @param sx            打印位置x
     * @param sy            打印位置y
     * @param width         打印宽度
     * @param height        打印高度
     * @param pngBuf        位图数据
     * @param autoRed       模式标志位0
     * @param widthMultiply 方向（0-3），决定每块后坐标的移动方向
     * @param heightSkip    高度跳行数
     * @param widthSkip     宽度跳行数
     * @return 参数是否有效
     */
    private boolean imageBase(int sx, int sy, int width, int height, byte pngBuf[], boolean autoRed, int widthMultiply, int heightSkip, int widthSkip) {
        if (width < 0 || height < 0) {
            return false;
        }
        // A row takes (width - 1) / 8 + 1 bytes, so width 100 gives 13 bytes and 25 rows need
        // exactly 325. Any other buffer length returns false. Width 0 still counts as one byte per
        // row.
        int bytelenpr = ((width - 1) / 8 + 1);
        int len = bytelenpr * height;
        if (len != pngBuf.length) {
            return false;
        }

        // mode packs the flags into 16 bits sent at cmd[11] and cmd[12]: autoRed in bit 0,
        // widthMultiply in bits 1-2, heightSkip in bits 8-11, and widthSkip shifted by 14 under
        // the 0xF000 mask.
        int mode = 0;
        if (autoRed) {
            mode |= 0x0001;
        }

        mode |= ((widthMultiply << 1) & 0x0006);
        mode |= ((heightSkip << 8) & 0x0F00);
        mode |= ((widthSkip << 14) & 0xF000);

        // Bytes 7-8 (width) and 11-12 (mode) stay fixed. Each chunk rewrites the position in bytes
        // 3-6 and the row count in bytes 9-10.
        byte[] cmd = new byte[13];
        cmd[0] = 0x1A;
        cmd[1] = 0x21;
        cmd[2] = 0x01;
        cmd[7] = (byte) width;
        cmd[8] = (byte) (width >> 8);
        cmd[11] = (byte) (mode);
        cmd[12] = (byte) (mode >> 8);
        int widthmount;
        int index = 0;
        // The do-while sends at least one chunk, even for height 0. With 25 rows of 13 bytes, it
        // sends 10, 10 and 5 rows from offsets 0, 130 and 260; height ends at -5, which stops the
        // loop.
        do {
            cmd[3] = (byte) sx;
            cmd[4] = (byte) (sx >> 8);
            cmd[5] = (byte) sy;
            cmd[6] = (byte) (sy >> 8);
            if (height > 10) {
                height -= 10;
                cmd[9] = (byte) 10;
                cmd[10] = (byte) 0;
                widthmount = 10;
            } else {
                cmd[9] = (byte) (height);
                cmd[10] = (byte) (height >> 8);
                widthmount = height;
                height -= 10;
            }

            write(cmd);
            write(pngBuf, index * bytelenpr, widthmount * bytelenpr);
            // The next origin moves by rows sent times skip plus one: down in y for 0, left in x
            // for 1, up in y for 2, right in x for 3. Other values keep the origin.
            switch (widthMultiply) {
                case 0:
                    sy += widthmount * (heightSkip + 1);
                    break;
                case 1:
                    sx -= widthmount * (widthSkip + 1);
                    break;
                case 2:
                    sy -= widthmount * (heightSkip + 1);
                    break;
                case 3:
                    sx += widthmount * (widthSkip + 1);
            }

            // index counts rows and steps by the ten-row chunk size.
            index += 10;
        } while (height > 0);
        return true;
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int strength) {
        int width = bitmap.getWidth();
        bitmap.getHeight();
        // Height comes from ImageUtils.getCropHeight, so the quick binarized array must match that
        // cropped height or imageBase sends nothing.
        byte[] arraybyte = ImageUtils.getCompressedBinaryzationBytesQuick(bitmap, strength, true);
        imageBase(x, y, width, ImageUtils.getCropHeight(bitmap), arraybyte, false, 0, 0, 0);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int mode, int strength) {
        // Scales the bitmap to mode pixels wide and strength pixels high, then draws it through
        // drawImage(Bitmap, int, int).
        drawImage(Bitmap.createScaledBitmap(bitmap, mode, strength, true), x, y);
    }
}
