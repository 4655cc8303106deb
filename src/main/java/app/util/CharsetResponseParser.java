/*
 * Turns the whole body of a data emitter into a String: parse adapts the emitter to a future of a
 * buffer and maps that buffer to text using a chosen charset.
 */
package app.util;

import java.nio.charset.Charset;

public class CharsetResponseParser implements FutureFactory<String> {
   Charset charset;

   public CharsetResponseParser() {
   }

   @Override
   public Future2<String> parse(final DataEmitter2 emitter) {
      // Read once, when parse is called, and captured by the mapper below.
      final String charset = emitter.charset();
      return (new FutureAdapter()).toFuture(emitter).thenConvert(new SuccessMapper<String, Buffer2>() {
         @Override
         public String then(Buffer2 bb) throws Exception {
            // a charset given in the constructor wins over the one the emitter reports
            Charset set = CharsetResponseParser.this.charset;
            if (set == null) {
               if (charset != null) {
                  set = Charset.forName(charset);
               }
            }

            return bb.readString(set);
         }
      });
   }

   /**
    * A charset fixed here makes the emitter's reported charset irrelevant.
    */
   public CharsetResponseParser(Charset forced) {
      this.charset = forced;
   }
}
