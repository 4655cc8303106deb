/*
 * Abstract callback receiving a request code, permission strings and an int array.
 */
package com.milavan.station.utils.permission;

public abstract class Func2 {
    protected abstract void call(int requestCode, String[] permissions, int[] paramArrayOfInt);
}
