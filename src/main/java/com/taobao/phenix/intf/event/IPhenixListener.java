package com.taobao.phenix.intf.event;

/**
 * Phenix image request listener
 */
public interface IPhenixListener<T extends PhenixEvent> {
    /**
     * handle relative PhenixEvent
     */
    boolean onHappen(T event);
}
