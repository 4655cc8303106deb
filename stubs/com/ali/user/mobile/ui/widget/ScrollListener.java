// Stand-in for the AliUser SDK's UI kit hook: the page should scroll the field into view.
package com.ali.user.mobile.ui.widget;

public interface ScrollListener {
    void scroll();
}
