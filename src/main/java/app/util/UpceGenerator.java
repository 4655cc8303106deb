/*
 * Plugs UPC-E into the BarcodeType2 generator interface. generator defers to the shared
 * GeneratorSymbolDefaults flow, which receives this generator, and newInstance builds the bare
 * UPC-E symbol through BarcodeType2.createUpce.
 */
package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Symbol;

/**
 * Makes UPC-E symbols holding the barcode value.
 */
public final class UpceGenerator implements BarcodeType2.GeneratorSymbol {

    @Override
    public Symbol generator(Barcode barcode) {
        return GeneratorSymbolDefaults.generator(this, barcode);
    }

    @Override
    public Symbol newInstance(Barcode barcode) {
        return BarcodeType2.createUpce(barcode);
    }
}
