/*
 * Fixed region values distinguished by an int code; the private constructor limits instances to
 * the five constants, and equals and hashCode compare only that code, so the values work as hash
 * keys.
 */
package app.util;

import java.util.Objects;

public final class Region2 {

    public static final Region2 UNKNOWN = new Region2(0);

    public static final Region2 CHINA = new Region2(1);

    public static final Region2 GERMANY = new Region2(2);

    public static final Region2 RUSSIA = new Region2(3);

    public static final Region2 SINGAPORE = new Region2(4);

    private final int code;

    private Region2(int code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Region2 region2 = (Region2) o;
        return code == region2.code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }
}
