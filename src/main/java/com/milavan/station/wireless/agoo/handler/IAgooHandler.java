/*
 * Contract for handlers that take a raw push message string with a context.
 */
package com.milavan.station.wireless.agoo.handler;

import android.content.Context;

public interface IAgooHandler {



    void handleMessage(Context context, String msg);
}
