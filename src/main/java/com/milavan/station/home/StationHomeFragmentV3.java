package com.milavan.station.home;

import com.milavan.station.base.BaseFragment;

/**
 * Base of the home screen's own first tab when it is built on BaseFragment: over it the home
 * requests no floating notice button (BaseFragment.requestFloatingOnFragment).
 */
public abstract class StationHomeFragmentV3 extends BaseFragment {
}
