/*
 * Collects elapsed times per stage in milliseconds: a Metrics holds named Labels, each Label holds
 * named Timers, and each Timer adds up wall-clock time between record calls. Labels and timers
 * live in ConcurrentHashMaps and are created on first lookup. tagReduce regroups one tag across
 * all labels, and sum or toUseTimeMap report the totals.
 */
package com.milavan.print.core.metrics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import app.util.CacheUtils;
import app.util.ValueSupplier;

public final class Metrics {

	final Map<String, Label> labels;

	public Metrics() {
		this.labels = new ConcurrentHashMap<>();
	}

	private static Label newLabel(String name) {
		return new Label();
	}

	/**
	 * Returns the Label for name, built by newLabel through CacheUtils.getOrCompute when absent.
	 */
	public Label label(String name) {
		return CacheUtils.getOrCompute(labels, name, Metrics::newLabel);
	}

	/**
	 * Builds a new Label keyed by label name that holds the same Timer objects found under
	 * tagName; labels without that tag are left out.
	 */
	public Label tagReduce(String tagName) {
		Label label = new Label();
		for (Map.Entry<String, Label> entry : labels.entrySet()) {
			Timer timer = entry.getValue().getTags().get(tagName);
			if (timer != null) {
				label.getTags().put(entry.getKey(), timer);
			}
		}
		return label;
	}

	public static final String TOTAL = "total";
	public static final String PRINT = "print";
	public static final String PENDING = "pending";
	public static final String RENDERING = "rendering";
	public static final String DOWNLOADING = "downloading";

	@Getter
	@ToString
	public static final class Label {

		final Map<String, Timer> tags;

		public Label() {
			this.tags = new ConcurrentHashMap<String, Timer>();
		}

		private static Timer newTimer(String name) {
			return new Timer();
		}

		/**
		 * Adds up use of every timer; an empty label returns 0 instead of the null start value.
		 */
		public long sum() {
			Long sum = null;
			boolean empty = true;
			for (Timer timer : tags.values()) {
				Long use = timer.use();
				if (empty) {
					empty = false;
					sum = use;
					continue;
				}
				sum += use;
			}
			return empty ? 0 : sum;
		}

		public Timer timer(String name) {
			return CacheUtils.getOrCompute(tags, name, Metrics.Label::newTimer);
		}

		public Map<String, Long> toUseTimeMap() {
			Map<String, Long> map = new HashMap<String, Long>();
			for (Map.Entry<String, Timer> entry : tags.entrySet()) {
				map.compute(entry.getKey(), (k, v) -> {
					if (v != null) {
						throw new IllegalStateException("Duplicate key");
					}
					return entry.getValue().use();
				});
			}
			return map;
		}

	}

	@Getter
	@ToString
	public static final class Timer {

		final transient long start;

		transient long before;

		long use;

		/**
		 * Both marks start at construction, so the first record counts from creation.
		 */
		public Timer() {
			this.start = System.currentTimeMillis();
			this.before = this.start;
		}

		public void use(long use) {
			this.use = use;
		}

		/**
		 * Time in task is counted only if it returns normally; an exception skips record.
		 */
		@SuppressWarnings("all")
		public void watch(Runnable task) {
			task.run();
			record();
		}

		public long use() {
			return use;
		}

		@SuppressWarnings("all")
		public <R> R watch(ValueSupplier<R> supplier) {
			R result = supplier.get();
			record();
			return result;
		}

		/**
		 * Adds the time since the last mark, then moves the mark: created at 1000, a record at
		 * 1300 gives 300, and a record at 1500 then gives 500.
		 */
		public Timer record() {
			long now = System.currentTimeMillis();
			this.use += (now - this.before);
			this.before = now;
			return this;
		}
	}

	@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
	@ToString
	static final class Ticket {
		final long use;
		final String label;
	}

	@Override
	public String toString() {
		return "Metrics(labels=" + labels + ")";
	}

}
