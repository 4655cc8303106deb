/*
 * Orders byte arrays by length, shortest first; array lengths are non-negative, so the subtraction
 * cannot overflow.
 */
package com.taobao.phenix.toolbox;

import java.util.Comparator;

/**
 * Compares buffers by size
 */
final class SizeComparator implements Comparator<byte[]> {
    @Override
    public int compare(byte[] lhs, byte[] rhs) {
        return compareBySize(lhs, rhs);
    }

    public int compareBySize(byte[] lhs, byte[] rhs) {
        return lhs.length - rhs.length;
    }
}
