/*
 * Package-private contract to run a Task synchronously or asynchronously and to dispose of the
 * poster.
 */
package com.milavan.cabinet.iot.common.handler;

interface Poster {
    int SYNC = 0x20202020;
    int ASYNC = 0x10101010;

    void async(Task task);

    void sync(Task task);

    void dispose();

}
