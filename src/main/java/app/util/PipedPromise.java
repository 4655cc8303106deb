/*
 * Bridges a source Promise into this deferred. The constructor attaches done and fail listeners to
 * the source. Each listener either hands the value to the matching filter and follows the promise
 * that filter returns through chainPromise, or, with no filter, casts the value to the output type
 * and passes it on directly. chainPromise attaches the same kind of listeners to a filtered
 * promise and forwards its done value to d and its fail value to b.
 */
package app.util;

import org.jdeferred.Promise;

public class PipedPromise<D,F,P, D_OUT, F_OUT, P_OUT> extends BaseDeferred<D_OUT,F_OUT,P_OUT> implements Promise<D_OUT, F_OUT, P_OUT> {

    public PipedPromise(Promise<D,F,P> promise, final DoneFilter<D,D_OUT, F_OUT, P_OUT> doneFilter, final FailFilter<F, D_OUT, F_OUT, P_OUT> failFilter, final ProgressFilter<P, D_OUT, F_OUT, P_OUT> progressFilter) {
        promise
            .c(new DoneListener<D>() {
                @SuppressWarnings("Convert2Lambda")
                @Override
                public void a(D resolve) {
                    if (doneFilter != null) {
                        chainPromise(doneFilter.a(resolve));
                    } else {
                        // The cast is unchecked, so a value whose runtime type is not D_OUT fails
                        // only later, where a caller uses it as D_OUT.
                        d((D_OUT)resolve);
                    }
                }
            })
            .a(new FailListener<F>() {
                @SuppressWarnings("Convert2Lambda")
                @Override
                public void a(F reject) {
                    if (failFilter != null) {
                        chainPromise(failFilter.a(reject));
                    } else {
                        b((F_OUT) reject);
                    }
                }

            })
            .e(new ProgressListener2<P>(){

            });
    }

    /**
     * Returns the same promise it was given after attaching the forwarding listeners.
     */
    protected Promise<D_OUT, F_OUT, P_OUT> chainPromise(Promise<D_OUT, F_OUT, P_OUT> promise) {
        promise
                .c(new DoneListener<D_OUT>() {
                    @SuppressWarnings("Convert2Lambda")
                    @Override
                    public void a(D_OUT resolve) {
                        d(resolve);
                    }
                })
                .a(new FailListener<F_OUT>() {
                    @SuppressWarnings("Convert2Lambda")
                    @Override
                    public void a(F_OUT reject) {
                        b(reject);
                    }
                }).e(new ProgressListener2<P_OUT>(){

        });
        return promise;
    }

}
