/*
 * Builds image URLs: it appends a size-and-quality suffix to URLs whose host authority contains
 * one of two CDN markers, and it prefixes plain file paths with the file scheme. getCutCdnThumbURL
 * first asks isCdnImage whether the URL is eligible and not already sized. It then appends the
 * suffix only if the text after the last underscore does not already look like a size spec.
 */
package com.milavan.station.foundation.toolkit.image;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.URL;

public class ThumbnailsUtil {
    public final static int PIC_BIG_SIZE = 400;
    public final static int PIC_SMALL_SIZE = 200;

    /**
     * 增加缩略图参数
     *
     * @param cdnURL
     * @param cutSize
     * @return
     */
    @NonNull
    public static String getCustomCdnThumbURL(@NonNull String cdnURL, int cutSize) {
        return getCutCdnThumbURL(cdnURL, cutSize, cutSize, false);
    }

    /**
     * 增加缩略图参数
     *
     * @param cdnURL
     * @param longSide
     * @param shortSide
     * @param cut
     * @return
     */
    @NonNull
    public static String getCutCdnThumbURL(@NonNull String cdnURL, int longSide, int shortSide, boolean cut) {
        // Example: a CDN URL ending /a.png with longSide 400, shortSide 200 and cut true becomes
        // …/a.png_400x200xzq90.jpg; cut false gives …/a.png_400x200q90.jpg.
        if (isCdnImage(cdnURL)) {
            boolean hasSearched = false;
            final int index = cdnURL.lastIndexOf("_");
            if (index >= 0) {
                final String lastItem = cdnURL.substring(index + 1);
                hasSearched = lastItem.matches("\\d+x\\d+.*(\\.jpg)?");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(cdnURL);
            if (!hasSearched) {
                sb.append("_");
                sb.append(longSide);
                sb.append("x");
                sb.append(shortSide);
                if (cut) {
                    sb.append("xz");
                }
                sb.append("q90");
                sb.append(".jpg");
            }
            return sb.toString();
        }
        return cdnURL;
    }

    /**
     * 判断是否是cdn的图
     *
     * @param url
     */
    private static boolean isCdnImage(@NonNull String url) {
        // A malformed URL leaves u null and yields false, so the input is returned unchanged.
        URL u = null;
        try {
            u = new URL(url);
        } catch (Exception e) {
        }
        if (u != null) {
            String host = u.getAuthority();
            if (!TextUtils.isEmpty(host)) {
                if (host.contains("taobaocdn") || host.contains("alicdn")) {
                    int index = url.lastIndexOf("_");
                    if (index >= 0) {
                        String lastItem = url.substring(index + 1);
                        // A suffix such as 200x200q90.jpg or q90.jpg marks the URL as already
                        // sized, so false is returned and no second suffix is added.
                        return !lastItem.matches("(\\d+x\\d+.*)|([qQ]\\d+\\.jpg)");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    public static String makeLocalUri(String localFileName) {
        StringBuilder builder = new StringBuilder();
        builder.append("file://");
        builder.append(localFileName);
        return builder.toString();
    }
}
