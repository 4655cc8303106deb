/*
 * Tracks nesting of arrays and objects, keeping a kind code and a remaining-item count per level
 * in fixed arrays of 128 slots. Level 0 is a base that is neither array nor object.
 */
package com.alibaba.wukong.auth;

public final class ContainerStack {
    private int top;
    private byte[] kinds;
    private int[] counts;

    public ContainerStack() {
        this.top = 0;

        this.kinds = new byte[128];
        this.counts = new int[128];

        kinds[0] = 0;
    }

    public void pushArray(int length) {
        ++top;
        kinds[top] = 1;
        counts[top] = length;
    }

    public void pushObject(int pairLength) {
        ++top;
        kinds[top] = 2;
        // Keys and values are counted separately, so pushObject(3) sets the count to 6.
        counts[top] = pairLength * 2;
    }

    public void decrementCount() {
        --counts[top];
    }

    public int currentCount() {
        return counts[top];
    }

    public boolean isArray() {
        return kinds[top] == 1;
    }

    public boolean isObject() {
        return kinds[top] == 2;
    }

    public void pop() {
        --top;
    }
}
