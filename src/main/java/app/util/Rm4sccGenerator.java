package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Symbol;

/**
 * Makes Royal Mail 4-state symbols holding the barcode value.
 */
public final class Rm4sccGenerator implements BarcodeType2.GeneratorSymbol {

    @Override
    public Symbol generator(Barcode barcode) {
        return GeneratorSymbolDefaults.generator(this, barcode);
    }

    @Override
    public Symbol newInstance(Barcode barcode) {
        return BarcodeType2.createGeneric(barcode);
    }
}
