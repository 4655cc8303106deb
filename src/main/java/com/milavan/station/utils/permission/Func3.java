/*
 * Abstract callback whose call() receives a single permission string.
 */
package com.milavan.station.utils.permission;

public abstract class Func3 {
    protected abstract void call(String permission);
}
