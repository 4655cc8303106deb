/*
 * Keeps one Context per thread: context() creates a new Context on a thread's first call, set()
 * replaces it, and close() discards it so the next context() call on that thread starts fresh.
 */
package com.milavan.print.core.helper;

import com.milavan.print.core.template.base.context.Context;

import java.util.Objects;

import app.util.Supplier2;

public class ContextHolder {
	private static final ThreadLocal<Context> CONTEXT_THREAD_LOCAL = new SuppliedThreadLocal<>(Context::new);

	public static void close() {
		CONTEXT_THREAD_LOCAL.remove();
	}

	public static Context context() {
		return CONTEXT_THREAD_LOCAL.get();
	}

	public static void set(Context context) {
		CONTEXT_THREAD_LOCAL.set(context);
	}

	private static class SuppliedThreadLocal<T> extends ThreadLocal<T> {
		private final Supplier2<? extends T> supplier;

		SuppliedThreadLocal(Supplier2<? extends T> supplier) {
			this.supplier = Objects.requireNonNull(supplier);
		}

		@Override
		protected T initialValue() {
			return supplier.get();
		}
	}
}
