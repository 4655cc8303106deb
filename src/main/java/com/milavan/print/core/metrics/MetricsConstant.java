/*
 * Shared string keys for spend-time metrics: total, pending, evaluation and downloading, plus
 * render and print.
 */
package com.milavan.print.core.metrics;

public interface MetricsConstant {
	String TOTAL_SPEND_TIME = "totalSpendTime";
	String PENDING_SPEND_TIME = "pendingSpendTime";
	String EVALUATION_SPEND_TIME = "evaluationSpendTime";
	String DOWNLOADING_SPEND_TIME = "downloadingSpendTime";
	String RENDER = "render";
	String PRINT = "print";
}
