package com.milavan.station.base;

/**
 * The base-package name of the station's activity base; see
 * {@link com.milavan.station.common_business.activity.BaseActivity}.
 */
public class BaseActivity extends com.milavan.station.common_business.activity.BaseActivity {
}
