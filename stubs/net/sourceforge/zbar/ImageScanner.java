/* Stand-in for ZBar's native engine (net.sourceforge.zbar) on the JVM host, decoding with ZXing: only the members this project calls. */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scans grey frames for the enabled symbologies (all of them until setConfig turns some off).
 * The crop of the image is read along its rows (unless Y_DENSITY is 0) and, when nothing is found
 * there, along its columns (unless X_DENSITY is 0); the first code found is the result.
 */
public class ImageScanner {
    private static final int[] TYPES = {Symbol.EAN8, Symbol.UPCE, Symbol.ISBN10, Symbol.UPCA, Symbol.EAN13,
            Symbol.ISBN13, Symbol.I25, Symbol.DATABAR, Symbol.DATABAR_EXP, Symbol.CODABAR, Symbol.CODE39,
            Symbol.PDF417, Symbol.QRCODE, Symbol.CODE93, Symbol.CODE128};

    private final Set<Integer> enabled = new LinkedHashSet<>();
    private int xDensity = 1;
    private int yDensity = 1;
    private final MultiFormatReader reader = new MultiFormatReader();
    private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

    public ImageScanner() {
        for (int type : TYPES) {
            enabled.add(type);
        }
    }

    /** symbol 0 means every symbology. Settings other than ENABLE and the densities are kept by no one. */
    public void setConfig(int symbol, int config, int value) throws IllegalArgumentException {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        } else if (config == Config.ENABLE) {
            List<Integer> types = new ArrayList<>();
            if (symbol == 0) {
                for (int type : TYPES) {
                    types.add(type);
                }
            } else {
                types.add(symbol);
            }
            if (value != 0) {
                enabled.addAll(types);
            } else {
                enabled.removeAll(types);
            }
        }
    }

    /** The symbols of the last scan. */
    public SymbolSet getResults() {
        return results;
    }

    public synchronized void destroy() {
        results = new SymbolSet(Collections.<Symbol>emptyList());
    }

    /** Returns how many symbols were found (0 or 1). */
    public synchronized int scanImage(Image image) {
        results = new SymbolSet(Collections.<Symbol>emptyList());
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (int type : enabled) {
            BarcodeFormat format = toZxing(type);
            if (format != null) {
                formats.add(format);
            }
        }
        if (formats.isEmpty() || image.data == null || !image.isGreyFirst()) {
            return 0;
        }
        int x = Math.max(0, Math.min(image.crop[0], image.width));
        int y = Math.max(0, Math.min(image.crop[1], image.height));
        int w = Math.min(image.crop[2], image.width - x);
        int h = Math.min(image.crop[3], image.height - y);
        if (w <= 0 || h <= 0 || image.data.length < image.width * image.height) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);

        int[] bounds = null;
        Result found = null;
        if (yDensity > 0) {
            found = decode(new PlanarYUVLuminanceSource(image.data, image.width, image.height, x, y, w, h, false));
            if (found != null) {
                bounds = bounds(found.getResultPoints(), x, y, false, h);
            }
        }
        if (found == null && xDensity > 0) {
            // The crop turned a quarter clockwise: its columns become rows.
            byte[] turned = new byte[w * h];
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    turned[col * h + (h - 1 - row)] = image.data[(y + row) * image.width + x + col];
                }
            }
            found = decode(new PlanarYUVLuminanceSource(turned, h, w, 0, 0, h, w, false));
            if (found != null) {
                bounds = bounds(found.getResultPoints(), x, y, true, h);
            }
        }
        if (found == null) {
            return 0;
        }
        String text = found.getText();
        int type = toZbar(found.getBarcodeFormat(), text);
        if (type == Symbol.ISBN10) {
            text = isbn10(text);
        } else if (type == Symbol.NONE) {
            return 0;
        }
        results = new SymbolSet(Collections.singletonList(new Symbol(type, text, bounds)));
        return 1;
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** x, y, width, height in image pixels of the found points; turned: found in the turned crop of height h. */
    private static int[] bounds(ResultPoint[] points, int x, int y, boolean turned, int h) {
        if (points == null || points.length == 0) {
            return new int[] {x, y, 0, 0};
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            float px = turned ? point.getY() : point.getX();
            float py = turned ? h - 1 - point.getX() : point.getY();
            minX = Math.min(minX, px);
            minY = Math.min(minY, py);
            maxX = Math.max(maxX, px);
            maxY = Math.max(maxY, py);
        }
        if (minX > maxX) {
            return new int[] {x, y, 0, 0};
        }
        return new int[] {x + Math.round(minX), y + Math.round(minY), Math.round(maxX - minX), Math.round(maxY - minY)};
    }

    private static BarcodeFormat toZxing(int type) {
        switch (type) {
            case Symbol.EAN8: return BarcodeFormat.EAN_8;
            case Symbol.UPCE: return BarcodeFormat.UPC_E;
            case Symbol.UPCA: return BarcodeFormat.UPC_A;
            case Symbol.EAN13:
            case Symbol.ISBN10:
            case Symbol.ISBN13: return BarcodeFormat.EAN_13;
            case Symbol.I25: return BarcodeFormat.ITF;
            case Symbol.DATABAR: return BarcodeFormat.RSS_14;
            case Symbol.DATABAR_EXP: return BarcodeFormat.RSS_EXPANDED;
            case Symbol.CODABAR: return BarcodeFormat.CODABAR;
            case Symbol.CODE39: return BarcodeFormat.CODE_39;
            case Symbol.PDF417: return BarcodeFormat.PDF_417;
            case Symbol.QRCODE: return BarcodeFormat.QR_CODE;
            case Symbol.CODE93: return BarcodeFormat.CODE_93;
            case Symbol.CODE128: return BarcodeFormat.CODE_128;
            default: return null;
        }
    }

    /**
     * The ZBar type of a found code; NONE: not enabled. An EAN-13 of books (978/979) is an ISBN13
     * when that is enabled, else (978 only) an ISBN10 when that is enabled.
     */
    private int toZbar(BarcodeFormat format, String text) {
        switch (format) {
            case EAN_13:
                if (enabled.contains(Symbol.ISBN13) && (text.startsWith("978") || text.startsWith("979"))) {
                    return Symbol.ISBN13;
                }
                if (enabled.contains(Symbol.ISBN10) && text.startsWith("978")) {
                    return Symbol.ISBN10;
                }
                return enabled.contains(Symbol.EAN13) ? Symbol.EAN13 : Symbol.NONE;
            case EAN_8: return Symbol.EAN8;
            case UPC_E: return Symbol.UPCE;
            case UPC_A: return Symbol.UPCA;
            case ITF: return Symbol.I25;
            case RSS_14: return Symbol.DATABAR;
            case RSS_EXPANDED: return Symbol.DATABAR_EXP;
            case CODABAR: return Symbol.CODABAR;
            case CODE_39: return Symbol.CODE39;
            case PDF_417: return Symbol.PDF417;
            case QR_CODE: return Symbol.QRCODE;
            case CODE_93: return Symbol.CODE93;
            case CODE_128: return Symbol.CODE128;
            default: return Symbol.NONE;
        }
    }

    /** 978 + nine digits + check digit of the EAN-13 as the ten-character ISBN (check digit mod 11, 10 is X). */
    private static String isbn10(String ean13) {
        String digits = ean13.substring(3, 12);
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (10 - i) * (digits.charAt(i) - '0');
        }
        int check = (11 - sum % 11) % 11;
        return digits + (check == 10 ? "X" : String.valueOf(check));
    }
}
