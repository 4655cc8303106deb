/*
 * Base for resources whose subclasses supply only innerRead. The proxy read times each attempt and
 * stores any failure instead of throwing it. writeTo builds on that read and copies the stream
 * out, relaying progress callbacks. The no-proxy read methods go through ResourceReader instead of
 * this timing path.
 */
package com.milavan.print.core.resource.impl;

import com.milavan.print.core.resource.Resource;
import com.milavan.print.core.resource.StreamProgress;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import lombok.val;

import app.util.ProgressListener;
import app.util.ResourceReader;
import app.util.StreamUtils;

public abstract class BasicResourceImpl implements Resource {
    /**
     * Set only when innerRead fails. It is not reset here by a later successful read.
     */
    protected Throwable throwable;
    protected long startTime =0;
    protected long endTime=0;

    @Override
    @SneakyThrows
    public InputStream read() {
        return ResourceReader.read(this);
    }

    @Override
    public Throwable throwable() {
        return throwable;
    }

    @Override
    public long useTime() {
        // Milliseconds spent in the most recent proxy read, until innerRead returned. It is 0
        // before any read because both fields start at 0.
        return endTime-startTime;
    }

    @Override
    public boolean writeTo(OutputStream outputStream, long timeout, TimeUnit unit, Proxy proxy, StreamProgress progress) {
        val inputStream=read(timeout,unit,proxy);
        // A null stream means innerRead failed. The cause is in throwable(), and nothing is
        // copied.
        if (inputStream==null){
            return false;
        }
        StreamUtils.copy(inputStream, outputStream,
                8192,
                 progress==null?null:new ProgressListener() {
                    @Override
                    public void finish() {
                        progress.finish();
                    }

                    @Override
                    public void progress(long progressSize, long finishedSize) {
                        progress.progress(progressSize,finishedSize);
                    }

                    @Override
                    public void start() {
                        progress.start();
                    }
                });
        return true;
    }

    @Override
    public InputStream read(long timeout, TimeUnit unit) {
         return ResourceReader.read(this,timeout,unit);
    }

    @Override
    public InputStream read(long timeout, TimeUnit unit, Proxy proxy) {
        // Set before the attempt and paired with endTime in finally, so useTime also covers failed
        // reads.
        startTime =System.currentTimeMillis();
        try{
            return innerRead(timeout,unit,proxy);
        }catch (Throwable e){
            this.throwable=e;
            return null;
        }finally{
            endTime=System.currentTimeMillis();
        }
    }

    protected abstract InputStream innerRead(long timeout, TimeUnit unit,Proxy proxy)throws Throwable ;
}
