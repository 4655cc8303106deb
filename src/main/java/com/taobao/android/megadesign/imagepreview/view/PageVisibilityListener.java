/*
 * Callbacks telling a preview page that the pager selected or left it.
 */
package com.taobao.android.megadesign.imagepreview.view;

public interface PageVisibilityListener {
    void onPageSelected(int position);

    void onPageUnSelected(int position);
}
