package app.util;

/**
 * The font family text uses when the template names none.
 */
public final class DefaultFont {

    private static final DefaultFont INSTANCE = new DefaultFont();

    private volatile String fontFamily = java.awt.Font.SANS_SERIF;

    public static DefaultFont instance() {
        return INSTANCE;
    }

    public String fontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }
}
