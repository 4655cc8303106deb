/*
 * Tries the items of a sequence one at a time through an async chainer until one succeeds. Each
 * item yields a Future2. Success sets the shared result, and failure moves on to the next item
 * from the same iterator. If every item throws or fails, the result carries the last exception, or
 * "empty list" when there were no items.
 */
package app.util;

import java.util.Arrays;
import java.util.Iterator;

public class AsyncChain {
    /**
     * The iterator is shared across callbacks, so items are consumed strictly in order and each
     * one at most once.
     */
    public static <T, F> Future2<T> chainAll(Iterable<F> iterable, final SuccessChainer<T, F> chainer) {
        final AsyncResult<T> ret = new AsyncResult<>();
        final Iterator<F> iterator = iterable.iterator();

        tryNext(iterator, chainer, ret, null);

        return ret;
    }


    /**
     * Walks the array's elements in index order by wrapping the array in a list view.
     */
    public static <T, F> Future2<T> chainArray(final F[] iterable, final SuccessChainer<T, F> chainer) {
        return chainAll(Arrays.asList(iterable), chainer);
    }

    private static <T, F> void tryNext(final Iterator<F> iterator, final SuccessChainer<T, F> chainer, final AsyncResult<T> result, Exception lastException) {
        // A synchronous throw from then() is remembered and the loop moves to the next item. An
        // async failure instead re-enters tryNext from the failure callback.
        do {
            if (!iterator.hasNext())
                break;

            try {
                Future2<T> ret = chainer.then(iterator.next());

                ret.onSuccess(new SuccessConsumer<T>() {
                    @Override
                    public void success(T value) throws Exception {
                        result.setResult(value);
                    }
                }).onFailure(new FailureHandler() {
                    @Override
                    public void fail(Exception ex) throws Exception {
                        tryNext(iterator, chainer, result, ex);
                    }
                });

                // The loop stops here; the outcome now depends on the callbacks registered on this
                // attempt's future.
                return;
            } catch (Exception ex) {
                lastException = ex;
            }
        } while (true);

        if (lastException == null)
            lastException = new Exception("empty list");
        result.setException(lastException);
    }
}
