package com.milavan.commonlibrary.navigation;

/**
 * Base of the library's pages that draw their own title bar in their layout, on the bottom-bar
 * activity so that a tab page keeps the navigation bar.
 */
public abstract class BaseToolBarFragmentActivity extends BaseBottomBarActivity {
}
