/*
 * Contract for a loadable resource: read it as a stream with an optional timeout and proxy, copy
 * it to an output stream with progress callbacks, and report the last failure and the time used.
 */
package com.milavan.print.core.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public interface Resource {

    /**
     * Together with DEFAULT_UNIT, this default timeout means 30 milliseconds.
     */
    final long DEFAULT_TIMEOUT = 30L;

    final TimeUnit DEFAULT_UNIT = TimeUnit.MILLISECONDS;


    InputStream read() throws IOException;

    InputStream read(long timeout, TimeUnit unit);

    InputStream read(long timeout, TimeUnit unit, Proxy proxy);

    boolean writeTo(OutputStream stream, long timeout, TimeUnit unit, Proxy proxy, StreamProgress progress);

    Throwable throwable();

    long useTime();


}
