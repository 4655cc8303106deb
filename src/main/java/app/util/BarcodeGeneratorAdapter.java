/*
 * Adapts EAN-13 barcode creation to the BarcodeType2 generator interface: generator passes this
 * adapter and the barcode to the shared GeneratorSymbolDefaults routine, and newInstance always
 * builds the symbol through BarcodeType2.createEan13.
 */
package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Symbol;

public final class BarcodeGeneratorAdapter implements BarcodeType2.GeneratorSymbol {

    @Override public Symbol generator(Barcode barcode) {
        return GeneratorSymbolDefaults.generator(this, barcode);
    }

    @Override public final Symbol newInstance(Barcode barcode) {
        return BarcodeType2.createEan13(barcode);
    }
}
