package com.milavan.one.hybrid.common.utils;

import com.milavan.android.cnweexsdk.util.CNWXSystemUtil;

/**
 * Screen facts for the hybrid container: the Weex containers' display width and height
 * ({@link CNWXSystemUtil}) under the name the container uses.
 */
public class ScreenUtil extends CNWXSystemUtil {
}
