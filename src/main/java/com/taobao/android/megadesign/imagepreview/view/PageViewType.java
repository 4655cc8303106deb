/*
 * Kinds of content a preview page shows, chosen per entry in initView.
 */
package com.taobao.android.megadesign.imagepreview.view;

public enum PageViewType {
    PHOTO,
    VIDEO,
    LIVE_PHOTO
}
