/*
 * Turns a DataEmitter2 stream into a Future2 that completes with all received chunks gathered in
 * one Buffer2. The data callback adds to that buffer, the end callback settles the future, and
 * cancelling the future closes the emitter.
 */
package app.util;

public class FutureAdapter implements FutureFactory<Buffer2> {
    @Override
    public Future2<Buffer2> toFuture(final DataEmitter2 emitter){
        final Buffer2 buffer = new Buffer2();
        final AsyncResult<Buffer2> future = new AsyncResult<Buffer2>() {
            @Override
            protected void onCancel() {
                emitter.close();
            }
        };
        emitter.setDataCallback(new DataCallback3() {
            @Override
            public void onData(DataEmitter2 emitter, Buffer2 bb) {
                // Each toFuture call makes its own buffer, and chunks are passed into it in
                // arrival order.
                bb.get(buffer);
            }
        });
        emitter.setEndCallback(new CompletionCallback() {
            @Override
            public void onCompleted(Exception error) {
                // An error at end settles the future with that error, and the partly filled buffer
                // is dropped.
                if (error != null) {
                    future.setException(error);
                    return;
                }
                try {
                    future.setResult(buffer);
                }
                catch (Exception e){
                    future.setException(e);
                }
            }
        });
        return future;
    }
}
