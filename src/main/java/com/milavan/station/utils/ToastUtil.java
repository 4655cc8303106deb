package com.milavan.station.utils;

/**
 * The utils name of the station's toast helper; see {@link com.milavan.station.foundation.toast.ToastUtil}.
 */
public class ToastUtil extends com.milavan.station.foundation.toast.ToastUtil {
}
