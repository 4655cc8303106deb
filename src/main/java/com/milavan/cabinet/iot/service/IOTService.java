/*
 * Declares a factory whose createService builds an IOTService from a Context.
 */
package com.milavan.cabinet.iot.service;

import android.content.Context;

public interface IOTService {
    IOTService createService(Context context);
}
