/*
 * Compresses and decompresses whole byte arrays in memory with GZIP. Neither method throws: on
 * failure gzipCompress prints the stack trace and returns null, while gzipDecompress returns null
 * silently. Streams are closed in finally blocks in both cases, and close errors are swallowed.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 说明：GZIP压缩与解压
 */
public class GzipUtils {


    /**
     * 函数说明：GZIP压缩
     */
    public static byte[] gzipCompress(byte[] buffer) {
        GZIPOutputStream gz = null;
        ByteArrayOutputStream bos = null;
        byte[] result = null;
        // Null or empty input is returned as it is, so an empty array comes back uncompressed
        // rather than as a header-only GZIP stream.
        if (buffer == null || buffer.length == 0) {
            return buffer;
        }
        try {
            bos = new ByteArrayOutputStream();
            // The input length sets the deflater buffer size, e.g. 4096 input bytes give a
            // 4096-byte buffer; a size of 0 would be rejected, which the check above prevents.
            gz = new GZIPOutputStream(bos, buffer.length);
            gz.write(buffer);
            // finish writes the remaining compressed data and the GZIP trailer into bos; without
            // it toByteArray would return a truncated stream.
            gz.finish();
            result = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gz != null) {
                try {
                    gz.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 函数说明：GZIP解压
     */
    public static byte[] gzipDecompress(byte[] buffer) {
        ByteArrayInputStream bis = null;  //源数据
        GZIPInputStream gzgis = null;     //输入流
        ByteArrayOutputStream baos = null;//输出流
        byte[] result = null;
        try {
            // A null buffer makes this constructor throw, and the catch turns that into a null
            // result.
            bis = new ByteArrayInputStream(buffer);
            // The GZIP header is read here, so input that is not GZIP fails before the loop and
            // yields null.
            gzgis = new GZIPInputStream(bis);
            byte[] cache = new byte[1024];//缓存
            int offset = -1;
            baos = new ByteArrayOutputStream();
            // Reads up to 1024 bytes at a time and copies exactly the count read, stopping when
            // read returns -1.
            while ((offset = gzgis.read(cache, 0, cache.length)) != -1) {
                baos.write(cache, 0, offset);
            }
            baos.flush();
            result = baos.toByteArray();
        } catch (Exception e) {
            // 解压失败时返回null
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
            if (gzgis != null) {
                try {
                    gzgis.close();
                } catch (IOException e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
        return result;

    }
}
