/*
 * Holds a count and an enabled switch fixed at construction, plus a name and label that can be set
 * later. BaseResult.fillFrom reads name, label and enabled from it.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class QueryParams {
	private int count;
	/**
	 * Name and label stay null until their setters run, and fillFrom then copies them as null.
	 */
	private String name;
	private String label;
	private boolean enabled = false;

	public QueryParams(int count) {
		this(count, false);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public QueryParams(int count, boolean enabled) {
		this.count = count;
		this.enabled = enabled;
	}

	public int getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
