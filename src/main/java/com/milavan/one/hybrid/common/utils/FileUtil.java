/*
 * Static file helpers for an Android app: creating folders under the app's internal files
 * directory, copying one file to another, reading a whole file into a string, and appending dated
 * error lines to a log file on external storage. The methods share no state. copyFile checks the
 * source and prepares the destination folder before handing both files to the channel copy, and
 * the other methods stand alone. Most failures come back as false, null or an empty string, or are
 * only printed, rather than being thrown.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * The path is appended directly to the internal files directory, so it should begin with '/'.
     * For example, "/a/b/c.txt" with endWithFileName true is cut to "/a/b", and filesDir + "/a/b"
     * is created if absent. With endWithFileName true the path must contain '/', since lastIndexOf
     * would return -1 and substring would then throw.
     */
    public static void checkAndCreatePath(Context context, String path, boolean endWithFileName)
            throws IllegalArgumentException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.endsWith("/")) {
            if (endWithFileName) {
                throw new IllegalArgumentException("path  end  with / ,and has no file name");
            }
            // A trailing slash is dropped, so "/a/b/" names the folder "/a/b".
            path = path.substring(0, path.length() - 1);
        }
        if (endWithFileName) {
            path = path.substring(0, path.lastIndexOf("/"));
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(context.getFilesDir().getAbsolutePath() + path);
        // The recursion walks up one segment at a time: for "/a/b" it is called with "/a", then
        // with "", which returns at the empty check. Folders are then made as the calls unwind.
        if (!file.exists()) {
            // 递归，先创建上一级目录
            checkAndCreatePath(context, path.substring(0, path.lastIndexOf("/")), false);
            file.mkdirs();
        }
    }

    /**
     * Returns false when the source is missing, is not a regular file, or its destination folder
     * cannot be made; otherwise returns the channel copy's result. An existing destination is
     * deleted first only when deleteIfExists is set, but the copy opens it without append either
     * way, so old content is replaced.
     */
    public static boolean copyFile(String srcFilePath, String dstFilePath, boolean deleteIfExists) {
        File srcFile = new File(srcFilePath);
        if (!srcFile.exists()) {
            Log.e(TAG, "源文件：" + srcFilePath + "不存在！");
            return false;
        }
        if (!srcFile.isFile()) {
            Log.e(TAG, "复制文件失败，源文件：" + srcFilePath + "不是一个文件！");
            return false;
        }
        File dstFile = new File(dstFilePath);
        if (!dstFile.exists()) {
            if (!dstFile.getParentFile().exists()) {
                if (!dstFile.getParentFile().mkdirs()) {
                    return false; // 生成dst文件夹失败
                }
            }
        }
        else {
            if (deleteIfExists) {
                File needDeleteFile = new File(dstFilePath);
                needDeleteFile.delete();
            }
        }

        return copyFileWithChannel(srcFile, dstFile);
    }

    /**
     * Copies the source in a single transferFrom call from position 0, with the source size as the
     * count. Returns false only if opening or transferring throws; errors while closing are
     * printed and leave the result true.
     */
    private static boolean copyFileWithChannel(final File src, final File dst) {
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            fcin = new FileInputStream(src).getChannel();
            fcout = new FileOutputStream(dst).getChannel();
            fcout.transferFrom(fcin, 0, fcin.size());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fcin != null) {
                try {
                    fcin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fcout != null) {
                try {
                    fcout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Copies through a 1024-byte buffer until read returns -1, writing only the nread bytes each
     * read filled. Any open, read or write error returns false.
     */
    private static boolean copyFileWithStream(final File src, final File dst) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int nread;
            while ((nread = inputStream.read(buffer)) != -1) { // 注意这里，读到文件结尾时read会返回-1
                outputStream.write(buffer, 0, nread);
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * fileName is used as a path exactly as given, and context is only null-checked. Returns null
     * when either argument is null, an empty string when reading fails, and otherwise the whole
     * text decoded with the platform default charset.
     */
    public static String loadLocalFile(String fileName, Context context) {
        if (fileName == null || context == null) {
            return null;
        }

        String resultString = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileName);
            // available() only sets the builder's starting capacity; the loop below decides how
            // much is read.
            int size = inputStream.available();
            StringBuilder sb = new StringBuilder(size + 10);
            BufferedReader breader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[2048];

            while (true) {
                int read = breader.read(buffer);
                if (read > 0) {
                    sb.append(buffer, 0, read);
                } else {
                    break;
                }
            }

            breader.close();
            resultString = sb.toString();
        }
        catch (IOException ioException) {
            Log.e(TAG, ioException);
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    Log.e(TAG, e);
                }
            }
        }
        return resultString;
    }

    /**
     * Appends one line per call to <external storage>/milavan/yyyy-MM-dd.txt, so each day gets a
     * new file. The line is the date directly followed by "errorCode=…,message:…". It does nothing
     * when external storage is not mounted, and write errors are swallowed.
     */
    public static void saveFile(String errorCode, String message) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String dir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/milavan";
            if (!new File(dir).exists()) {
                new File(dir).mkdirs();
            }

            // The name comes from the current day, so every call on one day appends to the same
            // file.
            String fileName = format.format(new Date()) + ".txt";

            try {
                // A failure to create the file is only printed, and the append below is still
                // attempted.
                if (!new File(dir + File.separator + fileName).exists()) {
                    new File(dir + File.separator + fileName).createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String errorMessage = format.format(new Date()) + "errorCode="
                    + errorCode + ",message:" + message;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dir + File.separator + fileName,
                        true);
                // The message is encoded as GBK while the CRLF terminator uses the default
                // charset; append mode keeps the day's earlier lines.
                fos.write(errorMessage.getBytes(Charset.forName("GBK")));
                fos.write("\r\n".getBytes());
                fos.flush();
            } catch (FileNotFoundException e) {
                e.getMessage();
            } catch (IOException e) {
                e.getMessage();
            } catch (Exception e) {
                e.getMessage();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
            }

        }
    }
}
