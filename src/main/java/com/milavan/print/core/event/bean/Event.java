/*
 * Empty marker interface that declares no methods.
 */
package com.milavan.print.core.event.bean;

public interface Event {

}
