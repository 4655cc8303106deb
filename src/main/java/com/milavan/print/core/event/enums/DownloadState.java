/*
 * Named download states: initial, success, failed and done.
 */
package com.milavan.print.core.event.enums;

public enum DownloadState {
    initial,
    success,
    failed,
    done;
}
