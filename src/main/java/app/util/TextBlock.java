/*
 * Breaks a text into lines for printing. layout chooses the font, splits the text, and fills the
 * size, font info and frame list that the getters expose. These results change only when layout
 * runs, so a setText call must be followed by layout. Every width and height is measured with one
 * shared antialiased, fractional-metrics render context and compared against maxSize.
 */
package app.util;

import com.milavan.print.graphics.basic.Orientation;
import com.milavan.print.graphics.text.font.FontWeight;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lays a text out in lines inside a maximum size (in points): wraps at the width when wrap is on,
 * breaks at '\n', and for an unsized font picks the largest size (1..100) that fits the box.
 * Each laid-out line is a frame that draws itself on a DrawTarget at its baseline.
 */
public class TextBlock {

    private static final int MAX_AUTO_SIZE = 100;
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private volatile String text;
    private final FontSetting setting;
    private final Size2 maxSize;
    private final Orientation orientation;
    private final boolean wrap;
    private final Size2 size = new Size2();
    private final CoordinateOrigin bound = new CoordinateOrigin();
    private final List<FrameAdvancer> frames = new ArrayList<>();
    private FontInfo fontInfo;

    public TextBlock(String text, FontSetting setting, Size2 maxSize, Orientation orientation, boolean wrap) {
        this.text = text == null ? "" : text;
        this.setting = setting;
        this.maxSize = maxSize;
        this.orientation = orientation;
        this.wrap = wrap;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public Size2 getMaxSize() {
        return maxSize;
    }

    /**
     * The laid-out size.
     */
    public Size2 getSize() {
        return size;
    }

    public Size2 getMeasuredSize() {
        return size;
    }

    public CoordinateOrigin getBound() {
        return bound;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public FontInfo getFontInfo() {
        return fontInfo;
    }

    public Collection<FrameAdvancer> getFrames() {
        return frames;
    }

    public synchronized void layout() {
        Font font;
        List<String> lines;
        if (setting.isUnsized()) {
            // Sizes are tried in rising order, and the loop stops at the first size that overflows
            // either side, so best is the last size that fit; if even size 1 overflows, best stays
            // 1. For example, with a 50-point-high box, two lines and a line height of 1.2 times
            // the size, size 20 needs 48 and fits, while 21 needs 50.4 and ends the loop.
            int best = 1;
            for (int s = 1; s <= MAX_AUTO_SIZE; s++) {
                Font f = font(s);
                List<String> l = breakLines(f);
                if (measuredWidth(f, l) > maxSize.width || totalHeight(f, l.size()) > maxSize.height) {
                    break;
                }
                best = s;
            }
            font = font(best);
        } else {
            font = font(setting.getSize());
        }
        // The lines are broken again with the chosen font, because the loop's last attempt used
        // the size that overflowed.
        lines = breakLines(font);
        fontInfo = info(font);
        // The frames are cleared first, so a repeated layout replaces the old lines instead of
        // appending to them.
        frames.clear();
        for (String line : lines) {
            frames.add(new Line(line, (float) advance(font, line)));
        }
        size.set(measuredWidth(font, lines), totalHeight(font, lines.size()));
    }

    private Font font(int pointSize) {
        int style = Font.PLAIN;
        if (setting.getWeight() == FontWeight.bold) {
            style |= Font.BOLD;
        }
        if (setting.isItalic()) {
            style |= Font.ITALIC;
        }
        String family = setting.getFamily() == null ? DefaultFont.instance().fontFamily() : setting.getFamily();
        return new Font(family, style, Math.max(1, pointSize));
    }

    private FontInfo info(Font font) {
        LineMetrics m = font.getLineMetrics("Hg", FRC);
        FontInfo info = new FontInfo(font.getName(), null);
        info.setFamily(font.getFamily());
        info.setStyle(font.getStyle());
        info.setSize(font.getSize2D());
        double natural = m.getAscent() + m.getDescent() + m.getLeading();
        // The gap between the configured and the natural line height is added to leading, so the
        // font info's ascent, descent and leading sum to lineHeight. For example, a 14-point
        // natural height with a 150 px setting gives 21, which is 7 of extra leading.
        double extra = lineHeight(font) - natural;
        info.setMetrics(m.getAscent(), m.getDescent(), m.getLeading() + extra);
        return info;
    }

    /**
     * A px line height is a percentage of the font's own line height; a plain number is points.
     */
    private double lineHeight(Font font) {
        LineMetrics m = font.getLineMetrics("Hg", FRC);
        double natural = m.getAscent() + m.getDescent() + m.getLeading();
        DoubleValues lh = setting.getLengthUnit();
        // With no configured line height, the font's own ascent, descent and leading are used.
        if (lh == null) {
            return natural;
        }
        if (lh instanceof DoubleValues.LengthPx) {
            return natural * lh.getValue() / 100.0;
        }
        return lh.getValue();
    }

    private double totalHeight(Font font, int lineCount) {
        return lineCount * lineHeight(font);
    }

    private static double advance(Font font, String s) {
        if (s.isEmpty()) {
            return 0;
        }
        Rectangle2D r = font.getStringBounds(s, FRC);
        return r.getWidth();
    }

    private static double measuredWidth(Font font, List<String> lines) {
        double w = 0;
        for (String l : lines) {
            w = Math.max(w, advance(font, l));
        }
        return w;
    }

    private List<String> breakLines(Font font) {
        List<String> out = new ArrayList<>();
        // The -1 limit keeps trailing empty parts, so "ab\n" yields two lines, the second one
        // empty, and the block's height counts both.
        for (String paragraph : text.split("\n", -1)) {
            // Without wrapping, or without a positive width, each paragraph stays one line however
            // wide it is.
            if (!wrap || maxSize.width <= 0) {
                out.add(paragraph);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < paragraph.length(); i++) {
                char c = paragraph.charAt(i);
                line.append(c);
                // Wrapping is by character, not by word: the character that pushes a line past the
                // width starts the next line. The length check keeps at least one character on
                // each line, so a glyph wider than the box gets a line of its own instead of
                // producing empty lines.
                if (line.length() > 1 && advance(font, line.toString()) > maxSize.width) {
                    line.setLength(line.length() - 1);
                    out.add(line.toString());
                    line.setLength(0);
                    line.append(c);
                }
            }
            out.add(line.toString());
        }
        return out;
    }

    private static final class Line implements FrameAdvancer {
        private final String text;
        private final float advance;

        Line(String text, float advance) {
            this.text = text;
            this.advance = advance;
        }

        @Override
        public float advance() {
            return advance;
        }

        @Override
        public void setOffset(DrawTarget target, float x, float y) {
            // x and y go straight to drawString, so y is the baseline, and any spacing between
            // lines is left to the caller.
            target.drawString(text, x, y);
        }
    }
}
