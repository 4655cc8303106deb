/*
 * Declares before and after hooks that each receive a drawing Context.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.template.base.context.Context;

public interface DrawAop {
    
    void afterDraw(Context context);
    
    void beforeDraw(Context context);
}
