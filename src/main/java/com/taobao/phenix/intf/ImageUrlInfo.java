package com.taobao.phenix.intf;

import android.text.TextUtils;

import com.taobao.phenix.impl.Md5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ImageUrlInfo {
    private String baseUrl;
    // w & h
    private int width;
    private int height;
    private int catalog;
    private String format;
    private Boolean isLocalPath;
    private String cacheKey;
    private String requestUrl;
    private boolean formatCorrect;
    private Object extra;
    
    public ImageUrlInfo(String imageUrl) {
        requestUrl = imageUrl;
        formatCorrect = false;
        if (requestUrl != null) {
            // The whole URL stays the cache key unless a _WxH suffix with a non-zero size is found
            // below. Local paths and URLs without a dot keep it.
            cacheKey = requestUrl;
            int formatStartPos = requestUrl.lastIndexOf('.');
            if(formatStartPos >= 0) {
                int formatEndPos = requestUrl.indexOf('?', formatStartPos);
                if (formatEndPos < 0) {
                    // The format keeps its leading dot and runs to the first '?' after it, or to
                    // the end.
                    format = requestUrl.substring(formatStartPos);
                }else {
                    format = requestUrl.substring(formatStartPos, formatEndPos);
                }
                // network image
                if (!isLocalPath()) {
                    // The size is only sought between the last '_' and the last '.', and the 'x'
                    // is searched for before the dot.
                    int wPos = requestUrl.lastIndexOf('x', formatStartPos - 1);
                    if(wPos >= 0) {
                        int pos = requestUrl.lastIndexOf('_', wPos - 1);
                        if (pos >= 0) {
                            baseUrl = decodeUrl(requestUrl.substring(0, pos));
                            parseSize(wPos);
                            // Only square sizes count as a correct format; 0x0 does not.
                            formatCorrect = width != 0 && width == height;
                            if (width != 0 || height != 0) {
                                cacheKey = extractFileName(baseUrl) + format;
                            }
                            // Width goes in the high 16 bits and height in the low 16: 400x400
                            // gives 400 * 65536 + 400 = 26214800.
                            catalog = (width << 16) | (height & 0x0000FFFF);
                        }
                    }
                }
            }
        }
    }

    /**
     * URL-decodes the given url if it contains ".abn".
     */
    private String decodeUrl(String src) {
        String ret = src;
        // URLs without ".abn" are returned unchanged. If decoding fails, the raw string is kept.
        if (!TextUtils.isEmpty(src) && src.contains(".abn")) {
            try {
                ret = URLDecoder.decode(src, "UTF-8");
            } catch (UnsupportedEncodingException e) {/* ignore */}
        }
        return ret;
    }

    public boolean isLocalPath() {
        // Computed once and cached. A single leading '/' means a local path, while "//" does not.
        if (isLocalPath == null) {
            isLocalPath = requestUrl != null && requestUrl.length() > 1
                    && requestUrl.charAt(0) == '/' && requestUrl.charAt(1) != '/';
        }

        return isLocalPath;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Parses the digits around the lowercase x separator, as in ..._400x400.jpg:
     * the digits before it give the width, the digits after it the height.
     *
     * @param wPos x position
     */
    private void parseSize(int wPos) {
        int hOffset = 1;
        int wOffset = 1;
        int w = 0;
        int hasNumsInW = 0;
        // Both sides are scanned outward from the 'x' in step. The loop ends once both sides
        // have met a non-digit.
        while (wOffset > 0 || hOffset > 0) {
            int ch = wOffset > 0 ? requestUrl.charAt(wPos - wOffset) : '-';
            int num = ch - 48;
            if (num < 0 || num > 9) {
                wOffset = -1;
            }else {
                hasNumsInW++;
                // Width digits are read right to left, so each gets the next power of ten: "400"
                // adds 0, 0, then 400.
                w += num * (int)Math.pow(10, hasNumsInW - 1);
                wOffset++;
            }
            ch = hOffset > 0 ? requestUrl.charAt(wPos + hOffset) : '-';
            num = ch - 48;
            if (num < 0 || num > 9) {
                hOffset = -1;
            }else {
                height = height * 10 + num;
                hOffset++;
            }
        }
        width = w;
    }

    private String extractFileName(String fullUrl) {
        String ret = fullUrl;
        // filename
        int fileNamePos = ret.lastIndexOf('/');
        // If there is no '/', or the URL ends in '/', the whole URL is returned.
        if(fileNamePos != -1 && fileNamePos + 1 < ret.length()) {
            ret = ret.substring(fileNamePos + 1);
            // if contain params, use a hash of it.
            if (ret.indexOf('?') != -1) {
                // A file name holding '?' is replaced by 'a' plus its MD5 hex.
                ret = 'a' + Md5Utils.md5Hex(ret);
            }
        }
        return ret;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCatalog() {
        return catalog;
    }

    public boolean isFormatCorrect() {
        return formatCorrect;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return "requestUrl:" + requestUrl
                + "\nformatCorrect:" + formatCorrect
                + "\nbaseUrl:" + baseUrl
                + "\nwidth:" + width
                + "\nheight:" + height
                + "\nformat:" + format
                + "\ncacheKey:" + cacheKey
                + "\ncatalog:" + catalog;
    }
}
