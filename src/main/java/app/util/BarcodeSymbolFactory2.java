/*
 * Builds barcode symbols: generator delegates to GeneratorSymbolSupport, passing this factory
 * along, and newInstance creates the symbol through BarcodeType2.createPrimarySymbolF.
 */
package app.util;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.enums.BarcodeType2;

import uk.org.okapibarcode.backend.Symbol;

public final class BarcodeSymbolFactory2 implements BarcodeType2.GeneratorSymbol {
   @Override
   public Symbol generator(Barcode barcode) {
      return GeneratorSymbolSupport.generate(this, barcode);
   }

   @Override
   public final Symbol newInstance(Barcode barcode) {
      return BarcodeType2.createPrimarySymbolF(barcode);
   }
}
