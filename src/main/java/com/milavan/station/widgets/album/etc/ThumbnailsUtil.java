/*
 * Turns image URLs into sized thumbnail URLs by appending a _WxH[xz]q90.jpg suffix. Only URLs
 * whose host contains one of two CDN name fragments and that carry no size suffix yet are
 * rewritten; all other URLs come back unchanged. getCustomCdnThumbURL is the square form used by
 * ImageLoaderHelper, and makeLocalUri builds file URIs from local paths.
 */
package com.milavan.station.widgets.album.etc;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.verify.Verifier;

import java.net.URL;

//提供了根据获取指定大小的获取指定fit型的缩略图URL的功能
public class ThumbnailsUtil {
    public static final int PIC_BIG_SIZE = 400;
    public static final int PIC_SMALL_SIZE = 200;

    public ThumbnailsUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    //获取裁剪型图片
    @NonNull
    public static String getCutCdnThumbURL(@NonNull String originImageURL, int width, int height, boolean hasMark) {
        // Example: width 300, height 200 and hasMark true turn a CDN path ending a.jpg into
        // a.jpg_300x200xzq90.jpg; without hasMark the result is a.jpg_300x200q90.jpg.
        String imageURL = originImageURL;
        //首先第一步判断是否是cdn图片,如果是的话判断是否添加过
        if(isCdnImage(originImageURL)) {     //已添加过尺寸,则不再添加 先判断是否添加过   格式:*_wxh[xz]q90.jpg
            int index = originImageURL.lastIndexOf("_");
            boolean executeFlag = false;

            if (index >= 0) {
                String str = originImageURL.substring(index + 1);
                // Text after the last underscore that starts like 200x200 counts as an existing
                // size, so no second suffix is added.
                executeFlag = str.matches("\\d+x\\d+.*(\\.jpg)?");
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(originImageURL);

            if (!executeFlag) {
                stringBuilder
                        .append("_")
                        .append(width)
                        .append("x")
                        .append(height);

                if (hasMark) {
                    stringBuilder
                            .append("xz");
                }

                stringBuilder
                        .append("q90")
                        .append(".jpg");
            }

            imageURL = stringBuilder.toString();
        }

        return imageURL;
    }

    //获取指定边长的方形缩略图URL
    @NonNull
    public static String getCustomCdnThumbURL(@NonNull String imageURL, int dimension) {
        return getCutCdnThumbURL(imageURL, dimension, dimension, false);
    }

    /**
     * 判断图片是否是尚未指定尺寸的cdn图片
     */
    private static boolean isCdnImage(@NonNull String imageURL) {
        boolean isCnd = false;
        URL url = null;
        try {
            // A malformed URL is swallowed and leaves url null, so the method returns false and
            // the URL is not rewritten.
            url = new URL(imageURL);
        } catch (Exception e) {
        }

        if (url != null) {
            String hostName = url.getAuthority();
            if (!TextUtils.isEmpty(hostName) && (hostName.contains("taobaocdn") || hostName.contains("alicdn"))) {

                //查看是否本来要缩放尺寸
                int index = imageURL.lastIndexOf("_");

                boolean executeFlag = false;

                if (index >= 0) {
                    String str = imageURL.substring(index + 1);
                    // Either a size such as 200x200 or a bare quality part such as q90.jpg or
                    // Q90.jpg after the last underscore marks the URL as already sized.
                    executeFlag = str.matches("(\\d+x\\d+.*)|([qQ]\\d+\\.jpg)");
                }

                if (!executeFlag) {
                    isCnd = true;
                }
            }
        }

        return isCnd;
    }

    @NonNull
    public static String makeLocalUri(String path) {
        return "file://" + path;
    }
}
