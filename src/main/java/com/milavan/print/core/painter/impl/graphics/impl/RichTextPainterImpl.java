/*
 * Claims RichText elements in the class-keyed painter lookup by returning RichText.class from
 * support, so the factory resolves those elements to this painter.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.RichText;

import app.util.DrawTarget;

public class RichTextPainterImpl extends AbstractGraphicsPainter<RichText> {

    @Override
    public Class<? extends Element> support() {
        return RichText.class;
    }

    @Override
    public void draw(DrawTarget target, double scaleSize, RichText richText) {
    }

}
