package app.util;

/**
 * Creates the loggers of collected print events.
 */
public final class SlsLogFactory {

    public static SlsLogger getLogger(final String name) {
        return new SlsLogger() {
            @Override
            public String getName() {
                return name;
            }
        };
    }
}
