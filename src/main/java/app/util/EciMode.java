/*
 * Pairs an integer mode with a charset that can encode a given text, using NONE (mode -1, no
 * charset) when no charset fits. orElseCreate lets callers try candidate charsets in turn until
 * one succeeds.
 */
package app.util;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class EciMode {
    public final int mode;
    public final Charset charset;
    public static final EciMode NONE = new EciMode(-1, null);

    private EciMode(int mode, Charset charset) {
        this.mode = mode;
        this.charset = charset;
    }

    public static EciMode createIfEncodable(String text, String charsetName, int mode) {
        try {
            Charset charset = Charset.forName(charsetName);
            // Both the charset and this particular text must be encodable; otherwise NONE is
            // returned, as it is for an unsupported charset name.
            return charset.canEncode() && charset.newEncoder().canEncode((CharSequence)text) ? new EciMode(mode, charset) : NONE;
        }
        catch (UnsupportedCharsetException unsupportedCharsetException) {
            return NONE;
        }
    }

    public EciMode orElseCreate(String text, String charsetName, int mode) {
        // Equality compares mode only, so any instance with mode -1 counts as NONE here.
        if (this.equals((Object)NONE)) {
            return EciMode.createIfEncodable(text, charsetName, mode);
        }
        return this;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof EciMode && ((EciMode)object).mode == this.mode;
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(this.mode).hashCode();
    }

    @Override
    public String toString() {
        return "EciMode[mode=" + this.mode + ", charset=" + this.charset + "]";
    }
}
