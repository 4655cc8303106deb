/*
 * Wraps a style id so that Style.listItem can be applied to a list later through Function2; apply
 * casts its input to List.
 */
package app.util;

import com.milavan.print.core.template.base.Style;

import java.util.List;

public final class StyleApplyFunction implements Function2 {

    public final Integer styleId;

    public StyleApplyFunction(Integer styleId) {
        this.styleId = styleId;
    }

    @Override
    public Function2 andThen(Function2 function2) {
        return Functions.andThen(this, function2);
    }

    @Override
    public final Object apply(Object obj) {
        return Style.listItem(styleId, (List)obj);
    }
}
