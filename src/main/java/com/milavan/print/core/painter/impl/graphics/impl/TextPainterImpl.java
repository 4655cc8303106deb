/*
 * Paints a text element whose lines were laid out in advance into a text block of frames. It first
 * waits for the element's pending future, then fills the background and sets colour and font. Each
 * frame is placed on its own baseline, aligned horizontally by its advance, while the valign
 * offset shifts the whole block vertically.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Text;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import app.util.BoundingBox;
import app.util.DrawTarget;
import app.util.FontInfo;
import app.util.FrameAdvancer;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.TextBlock;

public class TextPainterImpl extends AbstractGraphicsPainter<Text> {

    private final static Logger4 log = LogManager2.getLogger("template_print");

    @Override
    public Class<? extends Element> support() {
        return Text.class;
    }

    @Override
    public void draw(DrawTarget target, double scaleSize, Text text) {
        try {
            // Waits at most 3 seconds; a timeout, an interruption or a failure of the future is
            // rethrown wrapped in RuntimeException, and nothing is drawn.
            if (text.getFuture() != null) {
                text.getFuture().get(3, TimeUnit.SECONDS);
            }
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }

        if (text.getBackgroundColor() != null) {
            target.setColor(text.getBackgroundColor());
            target.fill(new BoundingBox(text.getPoint().x,
                    text.getPoint().y, text.getSize().getWidth(), text.getSize().getHeight()));
        }

        // 设置字体颜色
        target.setColor(text.getFontColor());

        TextBlock textBlock = text.getTextBlock();
        FontInfo fontInfo = textBlock.getFontInfo();
        target.setFont(fontInfo);
        // text framework
        double textContentHeight = textBlock.getSize().getHeight();
        // text block offset according AlignmentV
        double offset = text.getValign().calculateOffset(textContentHeight, text.getSize().getHeight());

        double y = text.getPoint().y + offset;

        Collection<FrameAdvancer> frames = textBlock.getFrames();

        // Font metrics are multiplied by numerator over denominator before any line position is
        // derived from them.
        double nativeFixRatio = fontInfo.getScaleNumerator() / fontInfo.getScaleDenominator();
        double ascent = fontInfo.getAscent() * nativeFixRatio;
        double descent = fontInfo.getDescent() * nativeFixRatio;
        double leading = fontInfo.getLeading() * nativeFixRatio;
        log.debug("{} family {} size {} ascent {} leading {} descent {}",
                text.getValue(), fontInfo.getFamily() + ":" + fontInfo.getStyle(), fontInfo.getSize(), ascent, leading, descent);

        for (FrameAdvancer frame : frames) {
            // The line pitch is ascent + descent + leading. E.g. start y 100 with ascent 8,
            // descent 2 and leading 1 gives baselines 108, 119 and 130. A null frame is not drawn
            // but still takes up a line.
            double baselineY = y + ascent;
            if (frame != null) {
                float advance = frame.advance();
                double hOffset = text.getAlign().calculateOffset(advance, text.getSize().getWidth());
                frame.setOffset(target, (float) (text.getPoint().x + hOffset), (float) baselineY);
            }
            y = baselineY + descent + leading;
        }


    }
}
