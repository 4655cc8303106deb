package app.util;

/**
 * The result of a font request: the installed font, or none when it is not installed.
 */
public class FontTask {

    private final FontItem font;
    private final int style;

    public FontTask(FontItem font, int style) {
        this.font = font;
        this.style = style;
    }

    public boolean isAvailable() {
        return font != null;
    }

    public FontItem getFont() {
        return font;
    }

    public int getStyle() {
        return style;
    }
}
