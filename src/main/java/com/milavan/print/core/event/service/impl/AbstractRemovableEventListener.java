/*
 * Listener that remembers the event center passed to its constructor so remove() can unregister it
 * there; the constructor does not register it, so callers must do that themselves.
 */
package com.milavan.print.core.event.service.impl;

import com.milavan.print.core.event.service.EventCenterService;
import com.milavan.print.core.event.service.EventListener;

import app.util.Consumer2;
import app.util.Consumers;

public abstract class AbstractRemovableEventListener implements EventListener {

	protected AbstractRemovableEventListener(EventCenterService hold) {
		this.hold = hold;
	}

	final EventCenterService hold;

	@Override
	public Consumer2 andThen(Consumer2 after) {
		return Consumers.andThen(this, after);
	}

	public void remove() {
		hold.remove(this);
	}

	@Override
	abstract public void accept(Object event);
}
