/*
 * Public int background and height for a title bar, both zero by default.
 */
package com.ali.user.mobile.common.api;

/*
    通用的标题栏样式
 */
public class TitleBarStyle {
   public int background;
   public int height;
}
