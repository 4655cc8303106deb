// Stand-in for the Bluetooth print library's template parser (com.milavan.btlibrary.ParseXml), whose
// parse is native code in "parse-xml-lib", not part of the build. parse reads a label template, a
// <page width height> in mm holding <layout left top width height> boxes with <text style="fontSize:pt;
// fontWeight:bold"> and <barcode type="code128|qrcode"> elements, and turns it into the commands the
// printer drivers execute: the page size, then each text, barcode and QR code, in the drivers' units
// (576 for the width of the paper, at most 72 mm). Barcode sizes are worked out from their encodings.
package com.milavan.btlibrary;

import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.milavan.btlibrary.printer.command.DrawBarCodeCommand;
import com.milavan.btlibrary.printer.command.DrawTextCommand;
import com.milavan.btlibrary.printer.command.IPrintCommand;
import com.milavan.btlibrary.util.PrintLog;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 模板解析与条码尺寸计算
 */
public class ParseXml {

    /**
     * 解析打印模板为打印指令；模板无法解析时返回空列表
     */
    public static List<IPrintCommand> parse(String xmlStr, int rotation, int widthMm) {
        List<IPrintCommand> commands = new ArrayList<>();
        try {
            Element page = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xmlStr.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            float pageWidth = number(page, "width");
            float dotsPerMm = 576f / Math.min(widthMm > 0 ? widthMm : pageWidth, 72f);
            int width = Math.round(pageWidth * dotsPerMm);
            int height = Math.round(number(page, "height") * dotsPerMm);
            commands.add(printer -> printer.setPage(width, height, rotation));
            add(page, 0, 0, width, height, dotsPerMm, rotation, commands);
        } catch (Exception e) {
            PrintLog.e("ParseXml", "template not parsed: " + e.getMessage());
            commands.clear();
        }
        return commands;
    }

    /**
     * The elements of one box (x, y, width, height in dots); a layout's position is relative to its box.
     */
    private static void add(Element box, int x, int y, int width, int height, float dotsPerMm, int rotation,
                            List<IPrintCommand> commands) {
        for (Node node = box.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element e = (Element) node;
            String text = e.getTextContent().trim();
            if ("layout".equals(e.getTagName())) {
                add(e, x + Math.round(number(e, "left") * dotsPerMm), y + Math.round(number(e, "top") * dotsPerMm),
                        Math.round(number(e, "width") * dotsPerMm), Math.round(number(e, "height") * dotsPerMm),
                        dotsPerMm, rotation, commands);
            } else if ("text".equals(e.getTagName())) {
                Map<String, String> style = style(e);
                int size = Math.round(Float.parseFloat(style.getOrDefault("fontSize", "9")) * 25.4f / 72 * dotsPerMm);
                int bold = "bold".equals(style.get("fontWeight")) ? 1 : 0;
                commands.add(new DrawTextCommand(text, x, y, 0, size, bold, rotation));
            } else if ("barcode".equals(e.getTagName()) && "qrcode".equals(e.getAttribute("type"))) {
                int module = Math.max(1, Math.min(width, height) / Math.max(1, getQrcodeWidth(text, 1)));
                if (!text.isEmpty()) {
                    commands.add(printer -> printer.drawQRCode(text, x, y, module, 0, 1, rotation));
                }
            } else if ("barcode".equals(e.getTagName())) {
                int lineWidth = Math.max(1, width / Math.max(1, getBarcodeWidth(text, 1)));
                commands.add(new DrawBarCodeCommand(text, x, y, height, lineWidth, 0, rotation));
            }
        }
    }

    private static float number(Element e, String name) {
        String value = e.getAttribute(name);
        return value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    /** "fontSize:12;fontWeight:bold" */
    private static Map<String, String> style(Element e) {
        Map<String, String> style = new HashMap<>();
        for (String item : e.getAttribute("style").split(";")) {
            int colon = item.indexOf(':');
            if (colon > 0) {
                style.put(item.substring(0, colon).trim(), item.substring(colon + 1).trim());
            }
        }
        return style;
    }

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
