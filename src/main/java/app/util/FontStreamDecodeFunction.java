/*
 * Adapts font-config parsing to Function2: apply casts its argument to an InputStream and passes
 * it to FontDynamicServiceImpl.parseFontConfig.
 */
package app.util;

import com.milavan.print.core.prepare.dynamic.impl.FontDynamicServiceImpl;

import java.io.InputStream;

public final class FontStreamDecodeFunction implements Function2 {

    @Override
    public Function2 andThen(Function2 function) {
        return Functions.compose(this, function);
    }

    @Override
    public final Object apply(Object value) {
        // An argument that is not an InputStream fails here with ClassCastException.
        return FontDynamicServiceImpl.parseFontConfig((InputStream) value);
    }
}
