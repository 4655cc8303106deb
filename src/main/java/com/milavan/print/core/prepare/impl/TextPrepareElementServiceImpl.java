/*
 * Prepares Text elements synchronously: it applies vertical handling, moves the text block's bound
 * origin to the element's size values and lays the block out again. It then stores an
 * ObservableFuture built with true on the text and returns it, with no background work.
 */
package com.milavan.print.core.prepare.impl;

import com.milavan.print.core.compat.ObservableFuture;
import com.milavan.print.core.prepare.SinglePrepareElementService;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Text;

import javax.inject.Named;
import javax.inject.Singleton;

import app.util.LogManager2;
import app.util.Logger4;
import app.util.Size2;
import app.util.TextBlock;

@Named
@Singleton
public class TextPrepareElementServiceImpl implements SinglePrepareElementService {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    @Override
    public ObservableFuture<?> prepare(Element element) {
        Text text = (Text) element;
        TextBlock textBlock = text.getTextBlock();
        Size2 size = text.getSize();
        //处理竖排
        text.handleVertical();
        //设置size为bound属性的左上角,而不影响size。
        textBlock.getBound().setLocation(size.width, size.height);
        //在上面设置bound的原点之后，再次计算。
        textBlock.layout();

        // Built with the boolean constructor rather than a runner, unlike image preparation; the
        // same instance is stored on the text and returned to the caller.
        ObservableFuture future = new ObservableFuture(true);
        text.setFuture(future);

        return future;
    }

    @Override
    public Class<? extends Element> support() {
        return Text.class;
    }
}
