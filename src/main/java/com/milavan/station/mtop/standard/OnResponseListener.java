/*
 * Callback giving a success flag, typed business data and a message.
 */
package com.milavan.station.mtop.standard;

public interface OnResponseListener<DTO> {
    void onResponse(boolean isSuccess, DTO businessData, String message);
}
