/*
 * Extends Processor with a bulk form that converts a whole collection of sources at once.
 */
package com.milavan.print.core.processor;

import java.util.Collection;

public interface CollectionProcessor<T, R> extends Processor<T, R> {

    Collection<R> collectionProcess(Collection<T> sources);
}
