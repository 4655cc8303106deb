package com.milavan.cnalgorithm;

import app.util.BaseEngine;

/**
 * An algorithm engine: the algorithm with its config, initialised once and then ready to use.
 * It is {@link BaseEngine} under the name the engines of this package's users extend.
 */
public abstract class BaseAlgorithmEngine<T> extends BaseEngine<T> {

    protected BaseAlgorithmEngine(T algorithm) {
        super(algorithm);
    }
}
