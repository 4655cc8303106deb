/*
 * Serves a data URL string as a readable resource by parsing it and exposing its decoded bytes as
 * an in-memory stream.
 */
package com.milavan.print.core.resource;

import com.milavan.print.core.resource.impl.BasicResourceImpl;
import com.milavan.print.core.resource.impl.dataurl.DataUrl;
import com.milavan.print.core.resource.impl.dataurl.DataUrlSerializer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class DataURLResourceImpl extends BasicResourceImpl {

    final String dataUrl;

    public DataURLResourceImpl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    @Override
    protected InputStream innerRead(long timeout, TimeUnit unit, Proxy proxy) throws Throwable {
        try {
            DataUrl data = new DataUrlSerializer().unserialize(dataUrl);
            return new ByteArrayInputStream(data.getData());
        } catch (Throwable throwable) {
            this.throwable = throwable;
        }
        return null;
    }
}
