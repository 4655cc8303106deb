package com.milavan.station.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

public class FileSizeHelper {
    // 获取 Content URI 文件大小
    private static long getContentUriFileSize(Context context, Uri uri) {
        // 尝试通过 openFileDescriptor 获取
        ParcelFileDescriptor fileDescriptor = null;
        // A size from getStatSize is returned as is, including the -1 it gives for a descriptor
        // that is not a regular file. The stream path runs only after an exception or a null
        // descriptor.
        try {
            fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (fileDescriptor != null) {
                try {
                    return fileDescriptor.getStatSize();
                } finally {
                    fileDescriptor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 继续尝试其他方法
        }
        // 尝试读取输入流计算大小
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                long size = 0;
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    size += read;
                }
                return size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1L; // 无法获取大小
    }

    // 主调用方法
    public static long getFileSize(Context context, Uri uri) {
        if (uri == null || context == null) {
            return -1L;
        }

        // A null scheme throws on equals and is caught, giving -1; schemes other than file and
        // content also give -1.
        try {
            // 对于 file:// URI
            if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                File filePath = new File(uri.getPath());
                // A path that does not exist gives -1 rather than the 0 that File.length would
                // report.
                return filePath.exists() ? filePath.length() : -1L;
            }else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                return getContentUriFileSize(context, uri);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1L;
    }
}
