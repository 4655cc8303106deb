/*
 * Creates the ObservableFuture for each preparation task by wrapping the given runner. The
 * injected Executor is kept in a protected field, but prepare itself does not pass the runner to
 * it.
 */
package com.milavan.print.core.prepare.impl;

import com.milavan.print.core.compat.ObservableFuture;
import com.milavan.print.core.prepare.PrepareService;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Named
@Singleton
public class PrepareServiceImpl implements PrepareService {
    protected final Executor executor;

    @Inject
    public PrepareServiceImpl(Executor executor) {
        this.executor = executor;
    }

    @Override
    public <T> ObservableFuture<T> prepare(ObservableFuture.Runner<T> runner) {
        return new ObservableFuture<>(runner);
    }
}
