/*
 * Painter for one element class: support gives the class the factory keys it under, and paint
 * draws a matching element.
 */
package com.milavan.print.core.painter.impl.graphics;

import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Element;

import app.util.DrawTarget;

public interface ElementGraphicsPainter {
	void paint(DrawTarget g, Element element, double baseMultiple,
			Context printContext);

	public Class<? extends Element> support();
}
