/*
 * Listener with two no-argument events, registered through SyncService onto SyncEventDispatcher.
 */
package com.alibaba.wukong.sync;

public interface SyncEventListener {
    void onTooLong2();
    void onTooLong();
}
