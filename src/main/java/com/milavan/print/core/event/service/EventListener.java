/*
 * Event listener contract: accept takes any event object, and andThen chains through
 * Consumers.andThen.
 */
package com.milavan.print.core.event.service;

import app.util.Consumer2;
import app.util.Consumers;

public interface EventListener extends Consumer2, java.util.EventListener {

	@Override
	void accept(Object event);

	@Override
	default Consumer2 andThen(Consumer2 after) {
		return Consumers.andThen(this, after);
	}
}
