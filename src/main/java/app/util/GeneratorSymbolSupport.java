package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Symbol;

/**
 * The symbol making of GeneratorSymbolDefaults under the name some barcode types use.
 */
public class GeneratorSymbolSupport extends GeneratorSymbolDefaults {

    public static Symbol generate(BarcodeType2.GeneratorSymbol type, Barcode barcode) {
        return generator(type, barcode);
    }
}
