/*
 * Builds barcode symbols: generator passes this object and the barcode to
 * GeneratorSymbolDefaults.generator, and newInstance makes the bare symbol with
 * BarcodeType2.createCode39.
 */
package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Symbol;

/**
 * Makes Code 39 symbols holding the barcode value.
 */
public final class Code39Generator implements BarcodeType2.GeneratorSymbol {

    @Override
    public Symbol generator(Barcode barcode) {
        return GeneratorSymbolDefaults.generator(this, barcode);
    }

    @Override
    public Symbol newInstance(Barcode barcode) {
        return BarcodeType2.createCode39(barcode);
    }
}
