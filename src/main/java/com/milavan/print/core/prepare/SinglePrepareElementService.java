/*
 * Narrows PrepareElementService to one element class, which support() returns and
 * ElementResourcePrepare uses as its lookup key.
 */
package com.milavan.print.core.prepare;

import com.milavan.print.core.template.base.element.Element;

/**
 * 只有单一能力
 */
public interface SinglePrepareElementService extends PrepareElementService {

	Class<? extends Element> support();

}
