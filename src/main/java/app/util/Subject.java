/*
 * Abstract RxJava Observable that also accepts values as a Consumer. toSerialized returns this
 * when it already is a SerializedSubject and otherwise wraps it in a new one.
 */
package app.util;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public abstract class Subject<T> extends Observable<T> implements Consumer<T> {
    @Override // io.reactivex.functions.Consumer
    public abstract void accept(T t);

    public abstract boolean hasObservers();

    public final Subject<T> toSerialized() {
        if (this instanceof SerializedSubject) {
            return this;
        }
        return new SerializedSubject<>(this);
    }
}
