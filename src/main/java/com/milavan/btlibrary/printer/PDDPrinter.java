/*
 * Turns drawing calls into line-based printer commands, each ending in CRLF, plus raw byte
 * sequences, and sends them over a Bluetooth socket through the inherited write and read. Caller
 * coordinates and sizes are divided by rate before they go into commands; setPrintConfig derives
 * rate from templateType. setPage opens a label, the draw methods add content, and print or
 * print(copy) closes it with FORM and a print command. Centered content is wrapped in CENTER and
 * LEFT commands, using a width of print_rate * 8. setPrintListener starts a thread that polls for
 * a status reply, while sendUpdateToPrint sends firmware packets and waits for an answer to each.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PlaceholderUtil;
import com.milavan.btlibrary.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class PDDPrinter extends AbsPrinter {


    /**
     * Divisor applied to nearly every incoming coordinate. setPrintConfig recomputes it as 72 /
     * print_rate: templateType 0 gives 1.8, 1 gives 1.2 and 2 gives 1.0. For example, x = 120 at
     * 1.2 becomes 100.
     */
    private float rate = 1.2f; // 实际的标签大小和传进来的标签大小的比例 默认是1.2
    /**
     * Takes 40, 60 or 72 from setPrintConfig. It sets the CENTER width (print_rate * 8), and when
     * it is 60 setPage uses a fixed width of 576. Because it is a float, concatenation prints it
     * with a decimal, so 60 yields "480.0".
     */
    private float print_rate = 60f;

    /**
     * Copied from setPage's offsetY; doPrint sends POPRINT instead of PRINT only when it equals 1.
     */
    protected int mOrientation;

    /**
     * Pre-incremented by print(), so successive calls pass copy values 1, 2, 3 and so on.
     */
    int number = 0;

    /**
     * Scaled label height from the last setPage call; the status thread reports it as printLength
     * in its JSON message.
     */
    private int printLength = 320;

    /**
     * Cleared while getFirmwareVersion, getPrintStatus and sendUpdateToPrint exchange data with
     * the printer; the first two set it back to true on every return path, and setPrintListener
     * also sets it to true.
     */
    public boolean isOK = true;

    public PDDPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void print() {
        // The counter is incremented before use, so the first call prints with copy value 1.
        doPrint(++number);
    }

    @Override
    public void print(int copy) {
        doPrint(copy);
    }

    /**
     * Sends the copy-count bytes, then FORM, then the print command. Only the result of the final
     * write decides between onPrintSuccess and onPrintFail(-1).
     */
    private void doPrint(int copy) {
        byte[] count = setIntToByte4(copy);
        write(new byte[]{});
        write(count);
        write("FORM\r\n", "");
        boolean isSuccess = write(mOrientation == 1 ? "POPRINT\r\n" : "PRINT\r\n");
        // The listener is read into a local once, so a concurrent setPrintListener cannot change
        // it between the null check and the call.
        PrintListener printListener = mPrintListener;
        if (printListener != null) {
            if (isSuccess) {
                printListener.onPrintSuccess();
            } else {
                printListener.onPrintFail(-1);
            }
        }
    }

    @Override
    public void setPage(int width, int height, int offsetY) {
        height = (int) (height / rate);
        printLength = height;
        mOrientation = offsetY;
        write("" + height + " " + 1 + "\r\n");
        int size = print_rate == 60 ? 576 : (int) (width / rate);
        write("" + size + "\r\n");
    }

    @Override
    public void updateFirmware(final File file, final IUpdateProgress progress) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            sendUpdateToPrint(is, new HprtBigPrinter.setOnProgress() {

                @Override
                public void onProgress(int position) {
                    if (progress != null) {
                        progress.onProgress(position);
                    }
                }

                @Override
                public void failure() {
                    if (progress != null) {
                        progress.onFail();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void drawImage(Bitmap src, int offsetX, int imageType, int dotDensity) {
        drawImage(src, offsetX, imageType);
    }

    @Override
    public void drawImage(Bitmap image, int x, int y, int maxWidth, int maxHeight) {
        // The image is fitted to maxWidth by maxHeight first; the three-argument drawImage then
        // applies its own rate scaling.
        image = ImageUtils.resizeImage(image, maxWidth, maxHeight);
        drawImage(image, x, y);
    }

    /**
     * Sends two 4-byte commands: 0x1B 0x24 followed by x in little-endian order, then the same
     * buffer with its first byte changed to 0x1D and y's bytes in place. Byte 1 (0x24) is reused
     * unchanged.
     */
    private void setXY(int x, int y) {
        byte[] b = new byte[4];
        byte[] xb = setIntToByte(x);
        byte[] yb = setIntToByte(y);
        b[0] = 0x1b;
        b[1] = 0x24;
        b[2] = xb[0];
        b[3] = xb[1];
        write(b);
        b[0] = 0x1D;
        b[2] = yb[0];
        b[3] = yb[1];
        write(b);
    }

    /**
     * Little-endian 16-bit encoding: 300 becomes {0x2C, 0x01}. Bits above 16 are dropped.
     */
    private byte[] setIntToByte(int len) {
        byte[] array = new byte[2];
        array[0] = (byte) (len & 0xFF);
        array[1] = (byte) ((len >> 8) & 0xFF);
        return array;
    }

    private byte[] setIntToByte4(int len) {
        return new byte[]{};
    }

    private void setRotation(int dirImage) {
        byte[] b = new byte[]{};
        if (dirImage == 90) {
            b[2] = 0x01;
        } else if (dirImage == 180) {
            b[2] = 0x02;
        } else if (dirImage == 270) {
            b[2] = 0x03;
        }
        write(b);
    }

    /**
     * Here x and y are scaled and then used as the target width and height for resizing, not as a
     * position. Only l of 0 or 1 (or below) is accepted, and the compressed image must be at most
     * 8192 bytes. The method returns true once the buffer is written, whatever write returned.
     */
    public boolean setDownLoadLogo(Bitmap image, int x, int y, int l) {
        if (image == null)
            return false;
        if (l > 1) {
            return false;
        }

        x = (int) (x / rate);
        y = (int) (y / rate);
        image = ImageUtils.resizeImage(image, x, y);
        byte[] data = ImageUtils.getCompressedBinaryzationBytes(image, true);
        if (data.length > 8 * 1024)
            return false;
        // Rounds the bytes per row up: a 203 px wide image needs 26 bytes per row, because 203 / 8
        // is 25 with 3 pixels left over.
        int gWidth = image.getWidth() % 8 == 0 ? image.getWidth() / 8
                : (image.getWidth() / 8 + 1);
        // An 8-byte header (0x1D 0x76 0x64, slot l, width in bytes as low/high, height in rows as
        // low/high) is followed by the bitmap data.
        byte[] buffer = new byte[8 + data.length];
        buffer[0] = 0x1d;
        buffer[1] = 0x76;
        buffer[2] = 0x64;
        buffer[3] = (byte) l;
        buffer[4] = (byte) (gWidth % 256);
        buffer[5] = (byte) (gWidth / 256);
        // Low/high split of the height: 300 rows gives 44 and 1.
        buffer[6] = (byte) (image.getHeight() % 256);
        buffer[7] = (byte) (image.getHeight() / 256);
        for (int i = 0; i < data.length; i++) {
            buffer[8 + i] = data[i];
        }
        write(buffer);
        return true;
    }

    /**
     * 在指定位置打印logo
     */
    public void printLogo(int x, int y, int l) {
        // Slots above 1 are ignored. The position is scaled and sent with setXY before the 4-byte
        // command that carries l.
        if (l > 1)
            return;
        x = (int) (x / rate);
        y = (int) (y / rate);
        setRotation(0);
        setXY(x, y);
        byte[] b = new byte[4];
        b[0] = 0x1d;
        b[1] = 0x76;
        b[2] = 0x70;
        b[3] = (byte) l;
        write(b);
    }

    /**
     * 设置打印浓度
     *
     * @param m
     */
    public void setPrintDensity(int m) {
        // m is cast to a byte, so values above 127 are sent with the same low 8 bits: 200 goes out
        // as 0xC8.
        byte[] b = new byte[3];
        b[0] = 0x1d;
        b[1] = 0x79;
        b[2] = (byte) m;
        write(b);
    }


    /**
     * Does nothing if either argument is null. Otherwise it clears isOK, waits one second, reads
     * the whole stream into memory, and cuts it into packets with Tools. Each packet is written
     * and must get an accepted 8-byte reply before the next one is sent. Any write failure,
     * missing reply or exception calls failure() and stops the loop.
     */
    public void sendUpdateToPrint(InputStream is, final HprtBigPrinter.setOnProgress progress) {
        if (is == null || progress == null)
            return; // 添加传入文件为空判断
        try {
            this.isOK = false;
            Thread.sleep(1000);
            byte[] sendByte = InputStreamToByte(is);
            List<byte[]> list = Tools.addBytesToList(sendByte);
            int size = list.size(); // 获取总共多少包
            for (int i = 0; i < size; i++) {
                byte[] pack = Tools.packPerBytes(list, i);
                try {
                    if (!write(pack)) {
                        progress.failure();
                        return;
                    }
                    boolean isWaiting = true;
                    boolean isGetStatus = false;
                    int count = 0;
                    // Non-empty replies do not use up an attempt. An empty read sends the packet
                    // once more and hands over to the inner loop.
                    while (isWaiting && count < 3) {  // 第一次尝试获取
                        byte[] status = read(8);
                        if (status != null && status.length != 0) {
                            if (bytetohex(status).contains("")) {
                                isWaiting = false;
                                isGetStatus = true;
                            }
                            // A reply that fails the content check just loops back to read again;
                            // it does not count as an attempt.
                            continue;
                        }
                        if (++count >= 3) {
                            isGetStatus = false;
                            break;
                        }
                        // 没有读到状态，重新发送
                        if (!write(pack)) {
                            progress.failure(); // 失败
                            break;
                        }
                        int retryCount = 0;
                        // After the resend, up to three empty reads are allowed. When the third
                        // one arrives, isWaiting becomes false, so the outer loop also ends; in
                        // practice an empty first read leads to exactly one resend.
                        while (isWaiting && retryCount < 3) {  // 第二次尝试获取
                            byte[] retryStatus = read(8);
                            if (retryStatus != null && retryStatus.length != 0) {
                                if (bytetohex(retryStatus).contains("")) {
                                    isWaiting = false;
                                    isGetStatus = true;
                                }
                                continue;
                            }
                            if (++retryCount >= 3) {
                                isWaiting = false;
                                isGetStatus = false;
                                break;
                            }
                        }
                        // Leaves the outer loop as soon as the retry round has used all its
                        // attempts, without going back for a second resend.
                        if (!isGetStatus && retryCount >= 3) {
                            break;
                        }
                    }
                    if (!isGetStatus) {
                        progress.failure(); // 失败
                        return;
                    }
                    // Integer percentage: after packet 3 of 8, onProgress receives 37.
                    progress.onProgress((i + 1) * 100 / size);
                } catch (Exception e) {
                    progress.failure();
                    return;
                }
            }
        } catch (Exception e) {
            progress.failure();
        }
    }

    /**
     * Builds one String.format result per byte. setPrintListener maps a position in this string
     * back to a byte index by dividing by 3.
     */
    public static String bytetohex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length);
        String stmp = "";
        for (byte b : data) {
            stmp = String.format("", b);
            sb.append(stmp);
        }
        return sb.toString();
    }

    /**
     * Reads one byte at a time until end of stream. The caller still owns the input stream and
     * closes it; only the internal buffer is closed here.
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;

    }

    @Override
    public void setPrintConfig(PrinterConfig printConfig) {
        super.setPrintConfig(printConfig);
        if (printConfig == null) {
            return;
        }
        switch (printConfig.templateType) {
            case 0:
                print_rate = 40;
                break;
            case 1:
                print_rate = 60;
                break;
            case 2:
                print_rate = 72;
                break;
            default:
                break;
        }
        rate = 72f / print_rate;
    }

    @Override
    public void drawText(String etContent, int x, int y, int width, int textSize, int style, int rotate) {
        if (TextUtils.isEmpty(etContent)) {
            return;
        }

        if (etContent.startsWith("") || etContent.startsWith("")) {
            drawTextCenter(etContent, x, y, width, textSize, style, rotate, getScale(textSize));
            return;
        }

        byte zoom = 1;
        boolean isSlSymbol = false;
        int fontSize = textSize;
        if (etContent.startsWith("")) {
            etContent = etContent.replace("", "");
            if (isWid40()) {
                drawTextCenter(etContent, x, y, width, fontSize, style, rotate, getScale(fontSize));
                return;
            }
        } else if (etContent.startsWith("")) {
            etContent = etContent.replace("", "");
            fontSize = 72;
            if (isWid40()) {
                drawTextCenter(etContent, x, y, width, 72, style, rotate, getScale(72));
                return;
            }
        } else if (PlaceholderUtil.isContainSLPlaceholder(etContent)) {
            //有矫正字体的类型
            String placeHolder = PlaceholderUtil.getSLPlaceholder(etContent);
            etContent = etContent.replace(placeHolder, "");
            // Ignoring a parse failure leaves zoom at its starting value of 1.
            try {
                zoom = Byte.parseByte(PlaceholderUtil.getScaleFromSLPlaceHolder(placeHolder));
            } catch (NumberFormatException e) {
            }
            //直接设置为72
            fontSize = 72;
            isSlSymbol = true;

        } else if (PlaceholderUtil.isContainSCPlaceholder(etContent)) {
            //居中
            String placeHolder = PlaceholderUtil.getSCPlaceholder(etContent);
            etContent = etContent.replace(placeHolder, "");
            try {
                zoom = Byte.parseByte(PlaceholderUtil.getScaleFromSCPlaceHolder(placeHolder));
            } catch (NumberFormatException e) {
            }

            drawTextCenter(etContent, x, y, width, 72, style, rotate, zoom);
            return;
        }

        // Scaling happens only after the centered branches have returned, because drawTextCenter
        // divides by rate itself; scaling earlier would divide twice.
        x = (int) (x / rate);
        y = (int) (y / rate);

        // Bold is bit 0 of style, so style values 1 and 3 are both bold.
        boolean isBold = (style & 1) == 1;
        try {
            if (isBold) {
                setBold("1");
            }
            // The SL branch keeps the zoom parsed from its placeholder; every other path takes
            // zoom from getScale.
            if (!isSlSymbol) {
                zoom = getScale(fontSize);
            }
            String text = getDrawTextCmd(etContent, x, y, fontSize, rotate, false);
            // Magnification is set just before the text and reset to 1 1 afterwards, so later
            // commands are not enlarged.
            setMag(String.valueOf(zoom), String.valueOf(zoom));
            write(text);
            setMag("1", "1");
            if (isBold) {
                setBold("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * templateType 0 matches print_rate 40; a missing config counts as neither 40 nor 80.
     */
    private boolean isWid40() {
        return mPrintConfig != null && mPrintConfig.templateType == 0;
    }

    private boolean isWid80() {
        return mPrintConfig != null && mPrintConfig.templateType == 2;
    }


    /**
     * Zoom factors used by getScale for sizes 64 and 72, chosen by template: 40, 60 or
     * templateType 2.
     */
    private byte scale_64_60 = 4;
    private byte scale_72_40 = 4;
    private byte scale_72_60 = 5;
    private byte scale_72_80 = 2;

    /**
     * Sizes 32, 40, 48 and 56 give 2, 84 gives 3, 96 gives 6, and 64 gives 4. Size 72 gives 5, or
     * 4 on templateType 0, or 2 on templateType 2. Any other size, such as 24, gives 1.
     */
    private byte getScale(int textSize) {
        byte zoom = 1;
        switch (textSize) {
            case 32:
            case 40:
            case 48:
            case 56:
                zoom = 2;
                break;
            case 96:
                zoom = 6;
                break;
            case 84:
                zoom = 3;
                break;
            case 64:
                zoom = scale_64_60;
                break;
            case 72:
                zoom = scale_72_60;
                if (isWid40()) {
                    zoom = scale_72_40;
                }
                if (isWid80()) {
                    zoom = scale_72_80;
                }
                break;
        }
        return zoom;
    }

    /**
     * Only y matters for position: getDrawTextCmd is called with center set, so it emits 0 in
     * place of x. For one marker prefix, text longer than 8 characters drops to size 64 with
     * getScale(64), which is 4.
     */
    public void drawTextCenter(String etContent, int x, int y, int width, int textSize, int style, int rotate, byte zoom) {
        x = (int) (x / rate);
        y = (int) (y / rate);
        boolean isBold;
        if (TextUtils.isEmpty(etContent)) {
            return;
        }

        if (etContent.startsWith("")) {
            if (etContent.length() > 8) {
                zoom = getScale(64);
                textSize = 64;
            }
        }

        String sSpacial = "";

        etContent = etContent.replace("", sSpacial);
        etContent = etContent.replace("", sSpacial);


        isBold = (style & 1) == 1;
        try {
            if (isBold) {
                setBold("1");
            }

            setMag(String.valueOf(zoom), String.valueOf(zoom));
            // CENTER must come before the TEXT command; the LEFT written at the end restores left
            // alignment for later commands. With print_rate 60 this line reads "CENTER 480.0".
            write("CENTER" + " " + print_rate * 8 + "\r\n");
            String text = getDrawTextCmd(etContent, x, y, textSize, rotate, true);
            write(text);
            setMag("1", "1");
            if (isBold) {
                setBold("0");
            }
            write("LEFT" + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotations of 90, 180 and 270 pick the matching rotated text command; any other angle falls
     * back to plain TEXT. Font indexes: 20 and 40 map to 3, 24, 48 and 72 map to 8, 28, 56 and 84
     * map to 7, and anything else maps to 55. The size field is always 0. For size 72 at x 100, y
     * 50, the line is the command, then " 8 0 100 50 ", the content and CRLF.
     */
    private String getDrawTextCmd(String content, int x, int y, int fontSize, int rotate, boolean center) {
        String drawStart = CommonCommand.TEXT;
        if (rotate == 0) {

        } else if (rotate == 90) {
            drawStart = CommonCommand.TEXT90;
        } else if (rotate == 180) {
            drawStart = CommonCommand.TEXT180;
        } else if (rotate == 270) {
            drawStart = CommonCommand.TEXT270;
        }
        String fontIndex = "55";
        switch (fontSize) {
            case 20:
            case 40:
                fontIndex = "3";
                break;
            case 72:
            case 48:
            case 24:
                fontIndex = "8";
                break;
            case 28:
            case 56:
            case 84:
                fontIndex = "7";
                break;
        }

        return drawStart + " " + fontIndex + " " + 0 + " " + (center ? 0 : x) + " " + y + " " + content + "\r\n";
    }

    @Override
    public void drawRect(int intent, int left, int top, int right, int bottom, int lineWidth) {
        left = (int) (left / rate);
        top = (int) (top / rate);
        right = (int) (right / rate);
        bottom = (int) (bottom / rate);
        lineWidth = (int) (lineWidth / rate);

        StringBuilder builder = new StringBuilder();
        builder.append("BOX").append(" ")
                .append(left).append(" ").append(top).append(" ").append(right).append(" ").append(bottom)
                .append(" ").append(lineWidth)
                .append("\r\n");
        write(builder.toString());
    }

    @Override
    public void drawRectFill(int intent, int left, int top, int right, int bottom) {
        doLine(left, top, right, top, bottom - top);
        if (intent != 0) {
            inverseRect(left, top, right, bottom);
        }
    }

    /**
     * Emits "LINE x0 y0 x1 y1 width" with the values exactly as passed.
     */
    private void doLine(int left, int top, int right, int bottom, int lineWidth) {
        StringBuilder builder = new StringBuilder();
        builder.append("LINE").append(" ").append(left).append(" ").append(top).append(" ").append(right).append(" ").append(bottom)
                .append(" ").append(lineWidth).append("\r\n");
        String text = builder.toString();
        write(text);
    }

    private void inverseRect(int left, int top, int right, int bottom) {
        int height = bottom - top;
        left = left - 10;
        top = top - 10;
        right = right + 10;
        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;
        StringBuilder builder = new StringBuilder();
        builder.append("INVERSE-LINE").append(" ").append(left).append(" ").append(top).append(" ").append(right).append(" ").append(top)
                .append(" ").append(height + 20).append("\r\n");

        write(builder.toString());

    }

    private void inverseLine(int left, int top, int right, int bottom) {
        int minLeft = left < right ? left : right;
        int minTop = top < bottom ? top : bottom;
        int maxRight = left > right ? left : right;
        int maxBottom = top > bottom ? top : bottom;
        left = minLeft - 10;
        top = minTop - 10;
        right = maxRight + 10;
        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;
        StringBuilder builder = new StringBuilder();
        builder.append("INVERSE-LINE")
                .append(" ").append(left)
                .append(" ").append(top)
                .append(" ").append(right)
                .append(" ").append(top)
                .append(" ").append(maxBottom - minTop + 20)
                .append("\r\n");
        write(builder.toString());
    }

    @Override
    public void drawBarCode(String content, int xPosition, int yPosition, int moduleWidth, int barcodeHeight, int maxiCodeMode, int rotate) {
        //比例
        if (!TextUtils.isEmpty(content) && content.startsWith("")) {
            content = content.replace("", "");
            drawBarCodeCenter(content, xPosition, yPosition, moduleWidth, barcodeHeight, maxiCodeMode, rotate);
            return;
        }

        xPosition = (int) (xPosition / rate);
        yPosition = (int) (yPosition / rate);
        // From scaled x 250 onward, the code is shifted left by max((length - 15) * 2 + 20, 30):
        // 20 characters shift it by 30, and 30 characters by 50.
        if (xPosition >= 250) {
            int i = Math.max((content.length() - 15) * 2 + 20, 30);
            xPosition = xPosition - i;
        }
        moduleWidth = (int) (moduleWidth / rate);
        barcodeHeight = (int) (barcodeHeight / rate);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // The width from ParseXml is used only to move the origin for rotations 180 and 270.
            int barcodeWidth = ParseXml.getBarcodeWidth(content, barcodeHeight);
            String barcodeType = CommonCommand.BARCODE;
            if (rotate == 0) {

            } else if (rotate == 90) {
                barcodeType = CommonCommand.VBARCODE;
            } else if (rotate == 180) {
                xPosition = xPosition - barcodeWidth;
                yPosition = yPosition - moduleWidth;
            } else if (rotate == 270) {
                xPosition = xPosition - moduleWidth;
                yPosition = yPosition + barcodeWidth;
                barcodeType = CommonCommand.VBARCODE;
            }
            String baseCode = "";
            // maxiCodeMode values 0 to 8 select a symbology; any other value falls back to
            // Code128, like 0.
            switch (maxiCodeMode) {
                case 0:  // Code128
                    baseCode = CommonCommand.CODE128;
                    break;
                case 1:
                    baseCode = CommonCommand.CODE39;
                    break;
                case 2:
                    baseCode = CommonCommand.CODE93;
                    break;
                case 8:
                    baseCode = CommonCommand.I2OF5;
                    break;
                case 3:
                    baseCode = CommonCommand.CODABAR;
                    break;
                case 4:
                    baseCode = CommonCommand.EAN8;
                    break;
                case 5:
                    baseCode = CommonCommand.EAN13;
                    break;
                case 6:
                    baseCode = CommonCommand.UPCA;
                    break;
                case 7:
                    baseCode = CommonCommand.UPCE;
                    break;
                default:
                    baseCode = CommonCommand.CODE128;
                    break;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(barcodeType).append(" ").append(baseCode).append(" ")
                    .append(barcodeHeight).append(" ").append(1).append(" ").append(moduleWidth).append(" ")
                    .append(xPosition).append(" ").append(yPosition).append(" ").append(content).append("\r\n");
            write(builder.toString());
        } catch (Exception e) {
        }
    }

    /**
     * x is never used: the command carries 0 and the CENTER/LEFT pair positions the code across
     * print_rate * 8 dots. Rotation 180 and 270 adjust only y.
     */
    public void drawBarCodeCenter(String content, int xPosition, int yPosition, int moduleWidth, int barcodeHeight, int maxiCodeMode, int rotate) {
        //比例，居中时不使用x坐标
        yPosition = (int) (yPosition / rate);
        moduleWidth = (int) (moduleWidth / rate);
        barcodeHeight = (int) (barcodeHeight / rate);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            int barcodeWidth = ParseXml.getBarcodeWidth(content, barcodeHeight);
            String barcodeType = CommonCommand.BARCODE;
            if (rotate == 0) {

            } else if (rotate == 90) {
                barcodeType = CommonCommand.VBARCODE;
            } else if (rotate == 180) {
                yPosition = yPosition - moduleWidth;
            } else if (rotate == 270) {
                yPosition = yPosition + barcodeWidth;
                barcodeType = CommonCommand.VBARCODE;
            }
            String baseCode = "";
            switch (maxiCodeMode) {
                case 0:  // Code128
                    baseCode = CommonCommand.CODE128;
                    break;
                case 1:
                    baseCode = CommonCommand.CODE39;
                    break;
                case 2:
                    baseCode = CommonCommand.CODE93;
                    break;
                case 8:
                    baseCode = CommonCommand.I2OF5;
                    break;
                case 3:
                    baseCode = CommonCommand.CODABAR;
                    break;
                case 4:
                    baseCode = CommonCommand.EAN8;
                    break;
                case 5:
                    baseCode = CommonCommand.EAN13;
                    break;
                case 6:
                    baseCode = CommonCommand.UPCA;
                    break;
                case 7:
                    baseCode = CommonCommand.UPCE;
                    break;
                default:
                    baseCode = CommonCommand.CODE128;
                    break;
            }
            write("CENTER" + " " + print_rate * 8 + "\r\n");
            StringBuilder builder = new StringBuilder();
            builder.append(barcodeType).append(" ").append(baseCode).append(" ").append(barcodeHeight).append(" ").append(1).append(" ").append(moduleWidth).append(" ").append(0).append(" ")
                    .append(yPosition).append(" ")
                    .append(content)
                    .append("\r\n");
            write(builder.toString());
            write("LEFT" + "\r\n");
        } catch (Exception e) {
        }
    }

    @Override
    public void drawQRCode(String content, int xPosition, int yPosition, int moduleWidth, int code, int qrCodeErrorCorrect, int rotate) {
        xPosition = (int) (xPosition / rate);
        yPosition = (int) (yPosition / rate);
        moduleWidth = (int) (moduleWidth / rate);
        if (TextUtils.isEmpty(content) || moduleWidth < 1) {
            return;
        }

        String barcodeType = CommonCommand.BARCODE;
        int qrcodeWidth = ParseXml.getQrcodeWidth(content, moduleWidth);
        if (rotate == 0) {
            barcodeType = CommonCommand.BARCODE;
        } else if (rotate == 90) {
            barcodeType = CommonCommand.VBARCODE;
        } else if (rotate == 180) {
            barcodeType = CommonCommand.BARCODE;
            xPosition -= qrcodeWidth;
            yPosition -= qrcodeWidth;
        } else if (rotate == 270) {
            barcodeType = CommonCommand.VBARCODE;
            xPosition -= qrcodeWidth;
            yPosition += qrcodeWidth;
        }
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(barcodeType).append("")
                .append(xPosition).append(" ").append(yPosition).append("").append(moduleWidth).append("\r\n");

        switch (qrCodeErrorCorrect) {
            case 0:
                stringBuilder.append("");
                break;
            case 1:
                stringBuilder.append("");
                break;
            case 2:
                stringBuilder.append("");
                break;
            default:
                stringBuilder.append("");
                break;
        }
        stringBuilder.append("").append(content).append("");
        write(stringBuilder.toString(), "");
    }

    @Override
    public void drawDashLine(int start_x, int start_y, int end_x, int end_y, int width, int dash, int space, int code) {

    }

    @Override
    public String getFirmwareVersion() {
        try {
            isOK = false;
            write(new byte[]{});
            read(1);
            boolean isOk = write(new byte[]{});
            if (!isOk) {
                isOK = true;
                return "";
            }
            String version;
            byte[] bytes = read(2);
            if (bytes == null || bytes.length == 0) {
                isOK = true;
                return "";
            }

            version = new String(bytes, "");
            int index = -1;
            if ((index = version.indexOf("")) >= 0) {

            } else if ((index = version.indexOf("")) >= 0) {

            } else if ((index = version.indexOf("")) >= 0) {
            }

            if (index > 0) {
                isOK = true;
                return version.substring(index + 4, version.indexOf("[", index));
            } else {
                isOK = true;
                return "";
            }

        } catch (Exception e) {
            isOK = true;
            return "";
        }
    }

    @Override
    public String getSN() {
        if (write(new byte[]{})) {
            byte[] bytes = read(8);
            if (bytes == null || bytes.length == 0) {
                return "";
            }

            // 没有结束符时返回空字符串
            int length = 0;
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0) {
                    length = i;
                    break;
                }
            }

            return new String(bytes, 0, length);
        }
        return null;
    }

    @Override
    public void drawLine(int iReverse, int left, int top, int right, int bottom, int lineWidth) {
        left = (int) (left / rate);
        top = (int) (top / rate);
        right = (int) (right / rate);
        bottom = (int) (bottom / rate);

        try {
            doLine(left, top, right, bottom, lineWidth);  // 线宽不缩放
            if (iReverse != 0) {  //反色
                inverseLine(left, top, right, bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void feedToNextLabel() {
        write("FORM\r\n");
    }

    @Override
    public void drawImage(Bitmap src, int offsetX, int imgPixel) {

        if (src == null || src.isRecycled())
            return;
        offsetX = (int) (offsetX / rate);
        imgPixel = (int) (imgPixel / rate);
        src = ImageUtils.resizeImage(src, (int) (src.getWidth() / rate), (int) (src.getHeight() / rate));
        int width = src.getWidth() % 8 == 0 ? src.getWidth() / 8
                : (src.getWidth() / 8 + 1);// 每行字节数
        int height = src.getHeight();
        // Rows wider than 999 bytes or taller than 65535 lines are dropped without any output.
        if (width > 999 || height > 65535) {
            return;
        }
        byte[] bytes = ImageUtils.getCompressedBinaryzationBytes(src, true);

        StringBuilder builder = new StringBuilder();
        builder.append("").append(width).append(" ").append(height).append(" ").append(offsetX).append(" ").append(imgPixel).append(" ");
        write(builder.toString(), "");
        write(bytes);
        write("\r\n", "");

    }

    public boolean supportLabel() {
        return true;
    }

    /**
     * Same shape as HprtBigPrinter.setOnProgress, which is the type updateFirmware and
     * sendUpdateToPrint use.
     */
    public interface setOnProgress {
        void onProgress(int position);

        void failure();
    }

    @Override
    public void setPrintListener(PrintListener printListener) {
        if (printListener == null) {
            return;
        }
        mPrintListener = printListener;
        isOK = true;
        // The counter is held in a one-element array because the anonymous thread can only capture
        // effectively final locals.
        final int[] maxReadTime = new int[]{20};
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] bytes = null;
                while (maxReadTime[0] > 0) {
                    bytes = read(5);
                    if (!CollectionUtils.isEmpty(bytes)) {
                        String status = bytetohex(bytes);
                        String hex = "CC";
                        int index = status.lastIndexOf(hex);
                        if (index != -1) {
                            // Turns the position of the last "CC" in the hex string into a byte
                            // index; the thread then needs five more bytes after it, or it ends
                            // without calling the listener.
                            index = index / 3; // 序号
                            if ((index + 5) >= bytes.length) {
                                return;
                            }
                            byte result = bytes[index + 1];
                            byte modelStatus = bytes[index + 2];
                            // Builds a value from bytes 3 to 5 with 0xFF added in the low byte,
                            // then ANDs it with the sign-extended modelStatus. Bytes 1, 0, 0 give
                            // 0x1FF, and modelStatus 0x0F reduces that to 15.
                            int len = ((0xFF & bytes[index + 3]) << 8) + 0xFF;
                            len += (0xFF & bytes[index + 4]) << 16;
                            len += (0xFF & bytes[index + 5]) << 24;
                            len = modelStatus & len;
                            if (mPrintListener != null) {
                                try {
                                    JSONObject o = new JSONObject();
                                    o.put("printResult", result);
                                    o.put("printLength", printLength);
                                    mPrintListener.onGetMessage(len, result, o.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If building the JSON fails, the same len and result are
                                    // still delivered, with an empty message.
                                    mPrintListener.onGetMessage(len, result, "");
                                }
                            }
                            return;
                        }
                    }
                    maxReadTime[0]--;
                }
                PrintListener printListener = mPrintListener;
                if (printListener != null) {
                    printListener.onGetMessage(-1, 3, "timeout");
                }
            }
        }.start();
    }


    public boolean executeCpclCommand(String command) {
        // Passes the command text through unchanged and returns whether the write succeeded.
        return write(command);
    }

    public String getModel() {
        return "";
    }

    public String getManufacturer() {
        return "";
    }

    @Override
    public int getPrintStatus() {
        try {
            isOK = false;
            write(new byte[]{});
            read(1);
            boolean isOk = write(new byte[]{});
            if (!isOk) {
                isOK = true;
                return -1;
            }
            byte[] bytes = read(2);
            if (bytes == null || bytes.length == 0) {
                isOK = true;
                return -1;
            }

            isOK = true;
            int status = bytes[0];
            if ((status & 4) == 4) {
                return 2;
            } else if ((status & 2) == 2) {
                return 1;
            } else {
                return 0;
            }

        } catch (Exception e) {
            isOK = true;
            return -1;
        }
    }
}
