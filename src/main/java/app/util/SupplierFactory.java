/*
 * Functional interface that builds a Supplier from one option value.
 */
package app.util;

import java.util.function.Supplier;

@FunctionalInterface
public interface SupplierFactory<T, P1> {
   Supplier<T> createSupplier(P1 option1);
}
