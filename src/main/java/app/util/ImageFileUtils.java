/*
 * Converts images between Base64 text and files or bitmaps on Android. Saving decodes Base64 into
 * a file inside a directory that it creates when needed. The other two methods encode a bitmap as
 * JPEG, or a file's raw bytes, as single-line Base64. Failures while saving or reading a file are
 * printed and give a null return instead of an exception.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFileUtils {

    public static String saveImageToAppDir(Context context, String base64Image, String filename) {
        // Saves under the download directory from PathProvider and returns the written file's
        // absolute path, or null on failure.
        String path = PathProvider.getDownloadDir(context).getAbsolutePath();
        return saveBase64Image(path, base64Image, filename);
    }

    public static String saveBase64Image(String path, String base64Image, String filename) {
        File file = new File(path);
        // If the directory cannot be made, opening the file below throws, and the method returns
        // null.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        boolean result = false;
        File saveFile = null;
        OutputStream output = null;
        FileOutputStream fileOutputStream = null;
        try {
            String toBase64Image ;
            // The prefix data:image/png;base64, is 22 characters long, so substring(22) drops it;
            // text without the prefix is decoded as is.
            if(base64Image.contains("data:image/png;base64,")) {
                toBase64Image = base64Image.substring(22);
            } else {
                toBase64Image = base64Image;
            }
            // Base64解码
            byte[] b = Base64.decode(toBase64Image, Base64.DEFAULT);
            // The full name joins path and filename with a slash, and FileOutputStream overwrites
            // any existing file of that name.
            String fullFileName = path + "/" + filename;
            saveFile = new File(fullFileName);
            fileOutputStream = new FileOutputStream(saveFile);
            output = new BufferedOutputStream(fileOutputStream);
            output.write(b);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // result becomes true only after the write, so a decode or write failure returns null
        // instead of a path.
        return result ? saveFile.getAbsolutePath() : null;
    }


    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips encoding and returns null.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting, and NO_WRAP keeps the Base64 output on
                // a single line.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
            return result;
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String fileToBase64(String filePath) {
        String base64 = null;
        // An empty or null path returns null before any file is opened.
        if (TextUtils.isEmpty(filePath)) {
            return base64;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            // The buffer is sized from available() and filled by one read call.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

}
