// Stand-in for the dispatch queue library's queue kind: one block at a time, or many.
package com.taobao.android.dispatchqueue;

public enum QueueType {
    SERIAL,
    CONCURRENT
}
