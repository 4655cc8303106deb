/*
 * Names the stage a processing segment is in: rendering, pending or downloading.
 */
package com.milavan.print.core.print.bean;

public enum ProcessSegmentState {
    rendering,
    pending,
    downloading;
}
