/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

public interface IDrawableLoader {
    void setDrawable(String url, DrawableTarget drawableTarget, DrawableStrategy drawableStrategy);

    interface DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }

    class DrawableStrategy {
        public int width;
        public int height;
    }
}
