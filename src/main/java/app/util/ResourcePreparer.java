/*
 * Function2 that casts its argument to Class and returns ElementResourcePrepare.newLinkedList for
 * it; compose delegates to Functions.compose.
 */
package app.util;

import com.milavan.print.core.prepare.ElementResourcePrepare;

public final class ResourcePreparer implements Function2 {
    @Override
    public Function2 compose(Function2 before) {
        return Functions.compose(this, before);
    }

    @Override
    public final Object apply(Object p1) {
        // Any argument that is not a Class throws ClassCastException here.
        return ElementResourcePrepare.newLinkedList((Class) p1);
    }

}
