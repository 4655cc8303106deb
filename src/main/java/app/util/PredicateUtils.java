package app.util;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class PredicateUtils {
  /**
   * 返回 predicate 与 other 的逻辑与组合谓词。
   *
   * @param predicate 第一个谓词
   * @param other 与 predicate 进行逻辑与运算的谓词
   * @return 组合布尔谓词
   * @throws NullPointerException 如果 {@code other} 为 null
   */
  @SuppressLint("MissingNullability")
  public static Predicate and(Predicate predicate, @SuppressLint("MissingNullability") Predicate other) {
    // Only other is null-checked; predicate may be null at this point.
    Objects.requireNonNull(other);
    return new AndPredicate(predicate, other);
  }

  /**
   * 返回代表断言谓词的否定的谓词。
   *
   * @return 表示逻辑否定的谓词
   */
  @SuppressLint("MissingNullability")
  public static Predicate negate(Predicate predicate) {
    return new NegatePredicate(predicate);
  }

  /**
   * 返回 predicate 与 other 的逻辑或组合谓词。
   *
   * @param predicate 第一个谓词
   * @param other 与 predicate 进行逻辑或运算的谓词
   * @return 组合谓词
   * @throws NullPointerException 如果 {@code other} 为 null
   */
  @SuppressLint("MissingNullability")
  public static Predicate or(Predicate predicate, @SuppressLint("MissingNullability") Predicate other) {
    Objects.requireNonNull(other);
    return new OrPredicate(predicate, other);
  }

  public static boolean testAnd(Predicate predicate, Predicate other, Object t) {
    // Short-circuits: other is not tested when predicate returns false.
    return predicate.test(t) && other.test(t);
  }

  public static boolean testNot(Predicate predicate, Object t) {
    return !predicate.test(t);
  }

  public static boolean testOr(Predicate predicate, Predicate other, Object t) {
    // Short-circuits: other is not tested when predicate returns true.
    return predicate.test(t) || other.test(t);
  }

  @SuppressLint("MissingNullability")
  public static <T> Predicate<T> isEqualTo(@SuppressLint("MissingNullability") Object object) {
    // A null argument selects NullPredicate, so equals is never called on null.
    return ((object == null) ? new NullPredicate() : new EqualsPredicate(object));
  }

  public static boolean isNull(Object t) {
    return Objects.isNull(t);
  }

  public static boolean areEqual(Object object1, Object object2) {
    // object1 must not be null, or a NullPointerException is thrown.
    return object1.equals(object2);
  }

  @SuppressLint("MissingNullability")
  public static <T> Predicate<T> not(@SuppressLint("MissingNullability") Predicate<? super T> predicate) {
    // Delegates to predicate.negate(); the cast to Predicate<T> is unchecked.
    Objects.requireNonNull(predicate);
    //noinspection unchecked
    return (Predicate<T>) predicate.negate();
  }
}
