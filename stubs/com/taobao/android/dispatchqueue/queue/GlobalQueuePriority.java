// Stand-in for the dispatch queue library's global queue priorities.
package com.taobao.android.dispatchqueue.queue;

public enum GlobalQueuePriority {
    HIGH,
    DEFAULT,
    LOW,
    BACK_GROUND
}
