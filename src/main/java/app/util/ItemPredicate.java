package app.util;

/**
 * Has a single abstract method, so a lambda can be passed wherever one is expected.
 */
@FunctionalInterface
public interface ItemPredicate<T>
{
    /**
     * 对指定数据项做判断
     * @param item 数据项
     * @return 符合返回true，否则false
     */
    boolean test(T item);
}
