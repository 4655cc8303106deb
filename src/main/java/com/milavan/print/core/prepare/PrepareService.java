/*
 * Declares a service that turns a runner into an ObservableFuture, plus a string constant holding
 * a prepare executor service name.
 */
package com.milavan.print.core.prepare;

import com.milavan.print.core.compat.ObservableFuture;

public interface PrepareService {

	String PREPARE_EXECUTOR_SERVICE = "prepare_executor_service";

	<T> ObservableFuture<T> prepare(ObservableFuture.Runner<T> runner);
}
