package com.milavan.sdk.common.module;

/**
 * The two colors a screen's toolbar uses: primaryAccent for the toolbar, secondaryAccent for the
 * status bar.
 */
public class ColorScheme {
    public final int primaryAccent;
    public final int secondaryAccent;

    public ColorScheme(int primaryAccent, int secondaryAccent) {
        this.primaryAccent = primaryAccent;
        this.secondaryAccent = secondaryAccent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ColorScheme)) {
            return false;
        }
        ColorScheme other = (ColorScheme) o;
        return primaryAccent == other.primaryAccent && secondaryAccent == other.secondaryAccent;
    }

    @Override
    public int hashCode() {
        return 31 * primaryAccent + secondaryAccent;
    }
}
