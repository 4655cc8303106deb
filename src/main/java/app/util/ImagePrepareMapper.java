/*
 * Wraps ImagePrepareServiceImpl.decodeImage as a Function2, so image decoding can be chained with
 * andThen.
 */
package app.util;

import com.milavan.print.core.prepare.impl.ImagePrepareServiceImpl;

import java.io.InputStream;

public final class
ImagePrepareMapper implements Function2 {
   @Override
   public Function2 andThen(Function2 after) {
      return Functions.andThen(this,after);
   }

   @Override
   public final Object apply(Object input) {
      // The input must be an InputStream; any other type throws ClassCastException.
      return ImagePrepareServiceImpl.decodeImage((InputStream)input);
   }
}
