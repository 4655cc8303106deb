package com.milavan.btlibrary;

import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.milavan.btlibrary.printer.command.IPrintCommand;
import com.milavan.btlibrary.util.PrintLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板解析与条码尺寸计算。模板解析在原生库中（同 BLE 打印的 ParseXml），尺寸按条码编码计算。
 */
public class ParseXml {

    static {
        // 模板解析在原生库中；库缺失时尺寸计算仍可用，parse 会抛 UnsatisfiedLinkError
        try {
            System.loadLibrary("parse-xml-lib");
        } catch (Throwable e) {
            PrintLog.e("ParseXml", "parse-xml-lib not loaded: " + e.getMessage());
        }
    }

    /**
     * 解析打印模板为打印指令
     */
    public static native List<IPrintCommand> parse(String xmlStr, int rotation, int widthMm);

    /**
     * 二维码边长（点）：模块数 x 模块尺寸
     */
    public static int getQrcodeWidth(String content, int moduleSize) {
        if (content == null || content.length() == 0) {
            return 0;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            QRCode code = Encoder.encode(content, ErrorCorrectionLevel.M, hints);
            return code.getMatrix().getWidth() * moduleSize;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Code128 条码宽度（点）：模块数 x 窄条宽
     */
    public static int getBarcodeWidth(String content, int narrowWidth) {
        if (content == null || content.length() == 0) {
            return 0;
        }
        try {
            return new Code128Writer().encode(content).length * narrowWidth;
        } catch (Exception e) {
            return 0;
        }
    }

}
