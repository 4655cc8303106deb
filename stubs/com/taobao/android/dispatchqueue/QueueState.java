// Stand-in for the dispatch queue library's queue state.
package com.taobao.android.dispatchqueue;

public enum QueueState {
    NORMAL,
    DESTROYED
}
