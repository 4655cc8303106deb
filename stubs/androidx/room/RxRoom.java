/*
 * Stand-in for androidx.room:room-rxjava2 (not served by the registry here): the RxJava 2 bridge
 * the generated DAO code calls. createSingle runs the query on each subscription.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
