/*
 * Barcode symbol generator that hands generation to GeneratorSymbolSupport, passing itself and the
 * barcode; newInstance creates the okapibarcode Symbol through BarcodeType2.createSymbolD.
 */
package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Symbol;

public final class GeneratorSymbolImpl implements BarcodeType2.GeneratorSymbol {
    @Override
    public Symbol generator(Barcode barcode) {
        return GeneratorSymbolSupport.generate(this, barcode);
    }

    @Override
    public final Symbol newInstance(Barcode barcode) {
        return BarcodeType2.createSymbolD(barcode);
    }
}
