/*
 * Declares the contract for starting the preparation of one template element and returning an
 * ObservableFuture for the pending result.
 */
package com.milavan.print.core.prepare;

import com.milavan.print.core.compat.ObservableFuture;
import com.milavan.print.core.template.base.element.Element;

public interface PrepareElementService {

	ObservableFuture<?> prepare(Element element);
}
