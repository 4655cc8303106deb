/*
 * Splits an image URL into a base URL and a trailing size suffix such as "_100x200q90.jpg",
 * reading width and height from it; parseImageUrl returns null when the URL has no '.' or no such
 * suffix.
 */
package com.taobao.tao.util;

import android.text.TextUtils;

import com.taobao.tao.image.ImageLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtils {

    private static Pattern sizePattern;
    
    public static ImageUrlInfo parseImageUrl(String imageUrl) {
        ImageUrlInfo ret = new ImageUrlInfo();
        int index = imageUrl.lastIndexOf('.');
        if (index < 0) {
            ret = null;
            return ret;
        }
        ret.suffix = imageUrl.substring(index);
        if (sizePattern == null) {
            sizePattern = Pattern.compile("_(?:(?:\\.webp)|((?:(?:(\\d+)x(\\d+)(?:xz)?)|(?:q\\d{2})|(?:s\\d{3})){1,3}(?:\\.jpg)?(?:_\\.webp)?))(END_IMAGE_URL)?$");
        }
        Matcher matcher = sizePattern.matcher(imageUrl);
        int sep = imageUrl.lastIndexOf('/');
        if (!matcher.find(sep < 0 ? 0 : sep)) {
            ret = null;
            return ret;
        }
        if (matcher.groupCount() < 4) {
            ret = null;
            return ret;
        }
        try {
            // Both groups are null after a bare "_.webp" suffix, which leaves width and height at
            // 0; with several WxH parts the last one captured wins.
            String szWidth = matcher.group(2);
            String szHeight = matcher.group(3);
            if (!TextUtils.isEmpty(szWidth)) {
                ret.width = Integer.parseInt(szWidth);
            }
            if (!TextUtils.isEmpty(szHeight)) {
                ret.height = Integer.parseInt(szHeight);
            }
        } catch (NumberFormatException nfe) {
            // An int overflow lands here, so width may already be set while height stays 0.
            nfe.printStackTrace();
            ImageLog.error("STRATEGY.ALL", "ImageStrategyExtra parseImageUrl convert number error:%s", nfe.getMessage());
        }
        ret.baseUrl = matcher.replaceFirst("");

        return ret;
    }
    
    public static class ImageUrlInfo {
        public String baseUrl;
        public String extra = "";
        public String suffix;
        public int width;
        public int height;
    }

}
