// Stand-in for the AliUser SDK's image download helper: the picture at a URL, or null.
package com.ali.user.mobile.utils;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

public class DrawableUtil {
    public static Drawable getDrawableFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return Drawable.createFromStream(in, url);
        } catch (Exception e) {
            return null;
        }
    }
}
