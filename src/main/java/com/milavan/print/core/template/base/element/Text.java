/*
 * Describes a block of text to print, with its font, colour, alignment, orientation and wrapping,
 * and turns those settings into a laid-out TextBlock. init must run first: it normalises the font
 * size, line height and value, adds a quarter turn for vertical text and builds the TextBlock from
 * the element size. rect then fills any unset width or height, laying out the block to measure it
 * unless the font size is auto, and hands the size grown by margin and padding to the parent.
 * Vertical text swaps width and height wherever the text's own line direction is needed.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.base.exception.SyntaxException;
import com.milavan.print.core.compat.ObservableFuture;
import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.enums.Alignment;
import com.milavan.print.graphics.basic.Direction;
import com.milavan.print.graphics.basic.Orientation;
import com.milavan.print.graphics.text.font.FontWeight;

import app.util.BoundingBox;
import app.util.CacheUtils;
import app.util.DefaultFont;
import app.util.DoubleValues;
import app.util.FontSetting;
import app.util.Logger4;
import app.util.LogManager2;
import app.util.PathItem;
import app.util.Size2;
import app.util.TextBlock;

public class Text extends RotationElement implements Alpha {
    public static final int MAX_FONT_SIZE = 100;
    public static final int MIN_FONT_SIZE = 1;

    private static final Logger4 log = LogManager2.getLogger("template_print");
    public static final String VALUE_RN = "\n";

    /**
     * One shared instance is the starting font size of every Text; init replaces the field with a
     * new LengthPt rather than changing this object.
     */
    static final DoubleValues DEFAULT_FONT_SIZE = new DoubleValues.LengthPt(8);

    volatile PathItem backgroundColor;

    @Expose
    volatile ObservableFuture<Boolean> future;

    /**
     * Built by init from the value and font settings, then resized and laid out by rect when the
     * font size is not auto.
     */
    @Expose
    volatile TextBlock textBlock;

    volatile String value = "";

    volatile double alpha = 1.0;

    volatile Alignment align = Alignment.left;

    volatile Alignment valign = Alignment.top;

    volatile Direction direction = Direction.ltr;

    volatile Orientation orientation = Orientation.horizontal;

    volatile PathItem fontColor = PathItem.BLACK;

    volatile String fontFamily = DefaultFont.instance().fontFamily();

    volatile DoubleValues fontSize = DEFAULT_FONT_SIZE;

    volatile FontWeight fontWeight = FontWeight.normal;

    volatile boolean fontItalic = false;

    volatile boolean fontUnderline = false;

    volatile DoubleValues lineHeight = new DoubleValues.LengthPx(100);

    volatile DoubleValues letterSpacing = new DoubleValues.LengthPx(100);

    volatile boolean wrap = true;

    @Override
    public double alpha() {
        return alpha;
    }

    public Alignment getAlign() {
        return align;
    }

    public double getAlpha() {
        return alpha;
    }

    public PathItem getBackgroundColor() {
        return backgroundColor;
    }

    public Direction getDirection() {
        return direction;
    }

    public PathItem getFontColor() {
        return fontColor;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public DoubleValues getFontSize() {
        return fontSize;
    }

    public FontWeight getFontWeight() {
        return fontWeight;
    }

    public ObservableFuture<Boolean> getFuture() {
        return future;
    }

    public DoubleValues getLetterSpacing() {
        return letterSpacing;
    }

    public DoubleValues getLineHeight() {
        return lineHeight;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public TextBlock getTextBlock() {
        return textBlock;
    }

    public Alignment getValign() {
        return valign;
    }

    public String getValue() {
        return value;
    }

    /**
     * Swaps width and height, then shifts the point by half their difference so the box keeps its
     * centre: a 40 by 10 box becomes 10 by 40, dis is 5 - 20 = -15, so x grows by 15 and y shrinks
     * by 15, leaving the centre at x + 20, y + 5.
     */
    public void handleVertical() {
        // 竖排的文字要重新调整下大小
        if (vertical()) {
            double h = size.getHeight();

            size.setHeight(size.getWidth());
            size.setWidth(h);

            double dis = size.width() / 2 - size.height() / 2;
            point.setX(point.getX() - dis);
            point.setY(point.getY() + dis);
        }
    }

    @Override
    public void init(Style style) throws IllegalAccessException {
        super.init(style);

        // Keeps only the number and rewraps it as points, so whatever unit it had is dropped.
        if (!isAuto()) {
            fontSize = new DoubleValues.LengthPt(fontSize.getNumber());
        }

        if (vertical()) {
            rotation += 90.0;
        }

        // Tabs become four spaces and carriage returns become a space, so a \r\n pair ends up as a
        // space followed by \n.
        value = value.replaceAll("\t", "    ");
        value = value.replaceAll("\r", " ");

        if (!(lineHeight instanceof DoubleValues.LengthPx)) {
            // Any non-pixel line height is multiplied by a fixed factor and stored as a plain
            // DoubleValue.
            double px = lineHeight.getValue() * 3.7795276641845703;
            lineHeight = new DoubleValues.DoubleValue(px);
        }

        // prepare text block
        FontSetting fs = FontSetting.builder()
                .direction(getDirection())
                .italic(isFontItalic())
                .family(getFontFamily())
                .weight(getFontWeight())
                .underline(isFontUnderline())
                .size(isAuto() ? -1 : (int) (getFontSize().toFontSize() + 0.5))
                .lengthUnit(lineHeight)
                .build();

        // Vertical text is laid out along its own line direction, so the box handed to the
        // TextBlock swaps width and height.
        Size2 s = new Size2(
                DoubleValues.toTextUnit(vertical() ? size.height : size.width),
                DoubleValues.toTextUnit(vertical() ? size.width : size.height)
        );

        this.textBlock = new TextBlock(value, fs, s, orientation, wrap);
    }

    public boolean isAuto() {
        return fontSize instanceof DoubleValues.LengthAuto;
    }

    public boolean isFontItalic() {
        return fontItalic;
    }

    public boolean isFontUnderline() {
        return fontUnderline;
    }

    public boolean isWrap() {
        return wrap;
    }

    /**
     * Does work only while size is unresolved. Each dimension takes the first positive value of
     * the element's own size and the space left in pb after padding and margin, else -1; for
     * example, width 0 in a 200-wide parent gives w = 200, while a set height of 30 keeps h = 30.
     */
    @Override
    public BoundingBox rect(Size2 pb) {
        Size2 ingore = pb.shrink(padding, margin);

        if (Size2.isUnresolved(size)) {
            double w = validValue(-1, size.width(), ingore.width());
            double h = validValue(-1, size.height(), ingore.height());

            if (vertical()) {
                double tmp = w;
                w = h;
                h = tmp;
            }

            if (isAuto()) {
                if (w <= 0 || h <= 0) {
                    throw new SyntaxException("auto font must provide height and width");
                }
            } else {
                // The text is laid out within w by h, and its measured size replaces both,
                // converted back from text units.
                textBlock.getMaxSize().resize(DoubleValues.toTextUnit(w), DoubleValues.toTextUnit(h));
                textBlock.layout();

                Size2 tbs = textBlock.getMeasuredSize();
                h = DoubleValues.fromTextUnit(tbs.height());
                w = DoubleValues.fromTextUnit(tbs.width());
            }

            // Only dimensions that were not already positive take the computed value, so a height
            // set to 30 stays 30 even if the text measures 14.
            if (size.width() <= 0) {
                size.setWidth(w);
            }

            if (size.height() <= 0) {
                size.setHeight(h);
            }

            log.debug("{} calculate text real size {}", simpleName(), size);
        }

        return super.rect(size.grow(margin, padding));
    }

    public void setAlign(Alignment align) {
        this.align = align;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setBackgroundColor(PathItem backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setFontColor(PathItem fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontItalic(boolean fontItalic) {
        this.fontItalic = fontItalic;
    }

    public void setFontSize(DoubleValues fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontUnderline(boolean fontUnderline) {
        this.fontUnderline = fontUnderline;
    }

    public void setFontWeight(FontWeight fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setFuture(final ObservableFuture<Boolean> future) {
        this.future = future;
    }

    public void setLetterSpacing(DoubleValues letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setLineHeight(DoubleValues lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setTextBlock(TextBlock textBlock) {
        this.textBlock = textBlock;
    }

    public void setValign(Alignment valign) {
        this.valign = valign;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    /**
     * Returns the first strictly positive value in order, else the default: (-1, 0, 150) gives 150
     * and (-1, 0, -5) gives -1.
     */
    double validValue(double defaultValue, double... dd) {
        for (double d : dd) {
            if (d > 0) {
                return d;
            }
        }
        return defaultValue;
    }

    public boolean vertical() {
        return CacheUtils.isEqual(orientation, Orientation.vertical);
    }
}
