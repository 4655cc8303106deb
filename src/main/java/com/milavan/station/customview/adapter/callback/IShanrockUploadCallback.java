/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.milavan.station.customview.adapter.callback;

public interface IShanrockUploadCallback {
}
