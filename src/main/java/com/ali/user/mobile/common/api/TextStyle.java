/*
 * Public int color, background and size for text; each starts at zero.
 */
package com.ali.user.mobile.common.api;

/*
    通用的字体样式类
 */
public class TextStyle {
   public int textColor;
   public int textBackground;
   public int textSize;
}
