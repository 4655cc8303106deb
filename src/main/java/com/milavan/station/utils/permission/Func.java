/*
 * Abstract no-argument callback; subclasses put their action in call().
 */
package com.milavan.station.utils.permission;

public abstract class Func {
    protected abstract void call();
}
