package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Symbol;

/**
 * How a barcode type makes its symbol: a new symbol of the type, holding the barcode's value.
 */
public class GeneratorSymbolDefaults {

    public static Symbol generator(BarcodeType2.GeneratorSymbol type, Barcode barcode) {
        Symbol symbol = type.newInstance(barcode);
        symbol.setContent(barcode.getValue());
        return symbol;
    }
}
