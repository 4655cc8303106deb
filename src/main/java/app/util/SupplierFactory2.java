/*
 * Functional interface that builds a Supplier of T from five arguments.
 */
package app.util;

import java.util.function.Supplier;

@FunctionalInterface
public interface SupplierFactory2<T, P1, P2, P3, P4, P5> {
  Supplier<T> create(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
