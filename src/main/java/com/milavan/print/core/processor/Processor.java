package com.milavan.print.core.processor;

/**
 * One-step conversion from a source type to a result type.
 */
public interface Processor<T, R> {

    /**
     * 元素转换处理方法
     *
     * @param source 要转换的对象
     * @return 转换后的对象
     */
    R process(T source);

}
