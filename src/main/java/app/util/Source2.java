/*
 * Single-method interface through which a subscriber of T or a supertype registers.
 */
package app.util;

public interface Source2<T> {

    void subscribe(Subscriber<? super T> subscriber);
}
