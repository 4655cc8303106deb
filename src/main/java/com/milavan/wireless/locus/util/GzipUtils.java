/*
 * Converts between strings and bytes and compresses or decompresses GZIP data in memory. Every
 * conversion swallows its exceptions and returns null, so callers must treat null as failure.
 * isGZIPData checks the two-byte GZIP header without decompressing anything.
 */
package com.milavan.wireless.locus.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * Returns null for input that StringUtils.isBlank rejects. It also returns null when the
     * encoding is unsupported, because the exception is swallowed.
     */
    public static byte[] stringToBytes(String string, String encode){
        if(StringUtils.isBlank(string)) return null;

        byte[] bytes = null;
        try {
            bytes = string.getBytes(encode);
        } catch (Exception e) {
        }
        return bytes;
    }

    public static String bytesToString(byte[] bytes, String encode){
        if(null == bytes || bytes.length == 0){
            return null;
        }

        String out = null;
        try {
            out = new String(bytes, encode);
        } catch (Exception e) {
        }
        return out;
    }

    public static byte[] compressForGzip(String string, String encoding){
        if(StringUtils.isBlank(string)) return null;

        byte[] buffer = null;
        try {
            buffer = compressForGzip(string.getBytes(encoding));
        } catch (Exception e) {
        }

        return buffer;
    }

    /**
     * GZIP compress
     */
    public static byte[] compressForGzip(byte[] source) {
        // Input shorter than 2 bytes returns null, so a 1-byte array is never compressed.
        if (source == null || source.length < 2) {
            return null;
        }
        byte[] buffer = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);

            //写到输出流中..
            gzip.write(source);
            // Closing the GZIP stream before toByteArray finishes the deflate data and writes the
            // GZIP trailer. Reading the bytes any earlier would give truncated output.
            gzip.close();
            buffer = out.toByteArray();
            out.flush();
            out.close();
        } catch (Exception e) {
        }

        return buffer;
    }

    /**
     * GZIP decompress
     */
    public static String decompressForGzip(byte[] buffer, String encode) {
        if(null == buffer || buffer.length == 0){
            return null;
        }

        String out = null;
        try {
            ByteArrayOutputStream out_byte = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(buffer);
            GZIPInputStream ungzip = new GZIPInputStream(in);
            // Reads in 8192-byte chunks until read signals end of stream.
            byte[] data = new byte[8192];
            int len = 0;
            while ((len = ungzip.read(data, 0, 8192)) > 0) {
                out_byte.write(data, 0, len);
            }
            ungzip.close();
            in.close();
            out_byte.close();

            // The whole output is decoded once at the end, so a multibyte character split across
            // two chunks is not broken.
            out = out_byte.toString(encode);
        } catch (Exception e) {
        }
        return out;
    }

    public static boolean isGZIPData(byte[] bs) {
        int head = 0;
        if (bs == null || bs.length < 2) {
            return false;
        }
        // Packs the first byte as the low byte and the second as the high byte, matching the
        // little-endian GZIP_MAGIC constant.
        head = (bs[0] & 0xFF) | (bs[1] & 0xFF) << 8;
        return head == GZIPInputStream.GZIP_MAGIC;
    }
}
