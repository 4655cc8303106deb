/*
 * Adds two longs, wrapping on overflow, for use as a reduction operator.
 */
package app.util;

import java.util.function.LongBinaryOperator;

public final class LongSum implements LongBinaryOperator {
   @Override
   public final long applyAsLong(long left, long right) {
      return left + right;
   }
}
