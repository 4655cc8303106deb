/*
 * Forwards data from the DataEmitter2 it attaches to, re-emitting each buffer through
 * DataEmitterUtil.emitAllData and handing pause, resume, charset and server queries to that
 * source.
 */
package app.util;

import com.android.async.AsyncServer;

public class ThrottledDataEmitter extends DataFilter implements DataEmitter2, DataCallback3 {
    private DataEmitter2 emitter;

    boolean closed;
    private int pendingBytes;

    @Override
    public void onDataAvailable(DataEmitter2 emitter, Buffer2 bb) {
        // After close, incoming buffers are recycled and dropped.
        if (closed) {
            if (bb != null)
                bb.recycle();
            return;
        }

        // pendingBytes grows by the bytes consumed in each delivery: if 100 arrive and 40 remain
        // after emitting, it rises by 60.
        if (bb != null)
            pendingBytes += bb.remaining();

        DataEmitterUtil.emitAllData(this, bb);

        if (bb != null)
            pendingBytes -= bb.remaining();
    }

    @Override
    public String charset() {
        // charset is null until a source is attached, while getServer, isPaused, pause and resume
        // all need one.
        if (emitter == null)
            return null;
        return emitter.charset();
    }

    @Override
    public void close() {
        closed = true;
        if (emitter != null)
            emitter.close();
    }

    @Override
    public AsyncServer getServer() {
        return emitter.getServer();
    }

    @Override
    public boolean isPaused() {
        return emitter.isPaused();
    }

    /**
     * Detaches from any previous source before attaching; the new emitter must not be null, and
     * its end is passed on through report.
     */
    public void setDataEmitter(DataEmitter2 emitter) {
        if (this.emitter != null)
            this.emitter.setDataCallback(null);
        this.emitter = emitter;
        this.emitter.setDataCallback(this);
        this.emitter.setEndCallback(new CompletionCallback() {
            @Override
            public void onCompleted(Exception ex) {
                report(ex);
            }
        });
    }

    @Override
    public void pause() {
        emitter.pause();
    }

    @Override
    public void resume() {
        emitter.resume();
    }
}
