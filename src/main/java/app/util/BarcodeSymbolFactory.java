/*
 * Supplies Code 93 symbols for barcode printing. generator hands this factory to
 * GeneratorSymbolDefaults.generator, and newInstance returns a new Code93 on each call without
 * reading the barcode.
 */
package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Code93;
import uk.org.okapibarcode.backend.Symbol;

public final class BarcodeSymbolFactory implements BarcodeType2.GeneratorSymbol {

    @Override
    public Symbol generator(Barcode barcode) {
        return GeneratorSymbolDefaults.generator(this, barcode);
    }

    @Override
    public final Symbol newInstance(Barcode barcode) {
        return new Code93();
    }
}
