/*
 * Holds one font's description for drawing: a name and file fixed at construction, plus family,
 * style, size and line metrics that callers set afterwards. The two-argument constructor starts
 * the family equal to the name, while the no-argument one leaves every field unset except the 1/1
 * scale. Metrics are always set together through setMetrics, and the scale pair through setScale.
 */
package app.util;

import java.io.File;

/**
 * A font: its name and file, the style and size to draw with, and line metrics in points. The
 * scale ratio corrects metrics measured at another size.
 */
public class FontInfo {

    protected String name;
    protected File file;
    protected String family;
    protected int style;
    protected double size;
    protected double ascent;
    protected double descent;
    protected double leading;
    /**
     * Both parts start at 1, so until setScale is called the ratio is 1/1 and leaves metrics as
     * they are.
     */
    protected double scaleNumerator = 1;
    protected double scaleDenominator = 1;

    public FontInfo() {
    }

    public FontInfo(String name, File file) {
        this.name = name;
        this.file = file;
        // The family starts as the font name; setFamily can replace it later without changing the
        // name.
        this.family = name;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getAscent() {
        return ascent;
    }

    public double getDescent() {
        return descent;
    }

    public double getLeading() {
        return leading;
    }

    public void setMetrics(double ascent, double descent, double leading) {
        this.ascent = ascent;
        this.descent = descent;
        this.leading = leading;
    }

    public double getScaleNumerator() {
        return scaleNumerator;
    }

    public double getScaleDenominator() {
        return scaleDenominator;
    }

    public void setScale(double numerator, double denominator) {
        this.scaleNumerator = numerator;
        this.scaleDenominator = denominator;
    }

    @Override
    public String toString() {
        // Shows name, family, style and size only; the file, metrics and scale are left out.
        return "FontInfo{" + name + "," + family + "," + style + "," + size + "}";
    }
}
