package com.milavan.station.common_business.permission;

/**
 * The common-business name of the presenter-holding fragment activity base; see
 * {@link com.milavan.station.ui.activity.base.BaseRoboFragmentActivity}.
 */
public abstract class BaseRoboFragmentActivity extends com.milavan.station.ui.activity.base.BaseRoboFragmentActivity {
}
