/*
 * A raw Processor working on Object that also takes typed values through write and processToVoid.
 */
package com.milavan.print.core.processor;

public interface Writer<T> extends Processor {


    @Override
    Object process(Object source);

    void write(T t);

    Void processToVoid(T t);
}
