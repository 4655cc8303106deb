// Stand-in for the ANet SDK's network speed grade: Slow or Fast, stored by its code.
package anetwork.channel.monitor.speed;

public enum NetworkSpeed {
    Slow(1),
    Fast(2);

    private final int code;

    NetworkSpeed(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** An unknown code counts as Fast. */
    public static NetworkSpeed valueOfCode(int code) {
        return code == Slow.code ? Slow : Fast;
    }
}
