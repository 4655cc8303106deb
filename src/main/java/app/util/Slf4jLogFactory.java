/*
 * Log factory that creates hutool Slf4jLog instances per class, and by default fails construction
 * when LogManager2 reports a NoBindingLoggerFactory.
 */
package app.util;

import cn.hutool.log.dialect.slf4j.Slf4jLog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class Slf4jLogFactory extends AbstractLogFactory {

    @Override
    public Log2 createLogger(Class<?> clazz) {
        return new Slf4jLog(clazz);
    }

    public Slf4jLogFactory() {
        this(true);
    }

    /**
     * Constructor
     *
     * @param failIfNOP Check if can be instantiated
     */
    public Slf4jLogFactory(boolean failIfNOP) {
        super("Slf4j");
        onLoggerCreated(LogManager2.class);
        if (failIfNOP) {
            //判断slf4j是否有关联的实现类
            final StringBuilder buf = new StringBuilder();
            // System.err is swapped for a buffer so text printed while LogManager2.getFactory()
            // runs can be captured.
            final PrintStream err = System.err;
            try {
                System.setErr(new PrintStream(new OutputStream() {
                    @Override
                    public void write(int b) {
                        buf.append((char) b);
                    }
                }, true, "US-ASCII"));
            } catch (UnsupportedEncodingException e) {
                // should never happen
                throw new Error(e);
            }
            try {
                if (LogManager2.getFactory() instanceof NoBindingLoggerFactory) {
                    // With no binding, the captured text becomes the error message and is not
                    // echoed.
                    throw new NoClassDefFoundError(buf.toString());
                }
                // Otherwise the captured text is replayed to the real stderr, and the finally
                // block always restores it.
                err.print(buf);
                err.flush();
            } finally {
                System.setErr(err);
            }
        }

    }
}
