package app.util;

/**
 * 索引过滤器
 */
public interface IndexFilter {

    /**
     * 是否接受该索引
     *
     * @param index 索引
     * @return 是否接受
     */
    boolean accepts(int index);
}
