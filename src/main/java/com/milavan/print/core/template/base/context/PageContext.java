/*
 * A Context over a map supplied by the caller, used as given without copying.
 */
package com.milavan.print.core.template.base.context;

import java.util.Map;

public class PageContext extends Context{

    public PageContext(Map<String, Object> props) {
        super(props);
    }
}
