/*
 * Static helpers that read, write and delete files in the app's private storage, plus NV21 frame
 * rotation and saving a frame as JPEG. Most writers follow one pattern: build a folder from
 * getFilesDir() (getCacheDir() in one case) plus a sub-path, create missing folders, delete any
 * existing file, createNewFile, write, then return the absolute path, or "" on any failure.
 * saveBytesToFile differs: it returns null on failure and overwrites without deleting first.
 * Readers join a file's lines into one string, and deletion helpers swallow errors.
 * saveFrameAsJpeg rotates a frame, encodes it with YuvImage and then passes the bytes to
 * saveStreamToFileInDir.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.util.ImageUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.Okio;

public class LocalCacheUtils {
    public static final String FILE_CACHE = "oss_img_cache";
    /**
     * These names are plain file names resolved against getFilesDir() by deleteFileByName and
     * readCacheFile.
     */
    public static final String FILE_NAME_SEND_HOME_DATA = "SendHomeData";
    public static final String FILE_NAME_COMPANY_AND_EXPRESS_LIST = "CompanyAndExpressList";
    public static final String FILE_NAME_HOME_LOCATION_MENUS = "GetLocationMenus.txt";
    public static final String FILE_NAME_HOME_LOCATION_MENUS_PERSONAL = "GetLocationMenusPersonal.txt";
    public static final String FILE_NAME_STATION_INFO_GET = "StationInfoGet.txt";
    public static final String FILE_NAME_EXPRESS_LIST_BY_COMPANY_ID = "ExpressListByCompanyId";
    /**
     * The leading slash is required because directory arguments such as this are appended to the
     * getFilesDir() path as a raw string.
     */
    public static final String DIR_NAME_SEND_HOME_OFFLINE = "/SendHomeOffline";

    /**
     * Removes the file from getFilesDir(), as deleteFileByName does, not from getCacheDir().
     */
    public static void deleteCacheFileByName(Context context, String fileName) {
        deleteFileByName(context, fileName);
    }

    /**
     * Deletes five fixed cache files one by one. A file that is missing is skipped without error.
     */
    public static void clearLocationCaches(Context context) {
        deleteFileByName(context, FILE_NAME_HOME_LOCATION_MENUS);
        deleteFileByName(context, FILE_NAME_HOME_LOCATION_MENUS_PERSONAL);
        deleteFileByName(context, FILE_NAME_STATION_INFO_GET);
        deleteFileByName(context, FILE_NAME_EXPRESS_LIST_BY_COMPANY_ID);
        deleteFileByName(context, FILE_NAME_COMPANY_AND_EXPRESS_LIST);
    }

    /**
     * Recursively deletes the contents of the directory, keeping the directory itself.
     */
    public static void clearDirectory(File dir) {
        // A directory that does not exist is treated as already clear.
        if (!dir.exists()) {
            return;
        }
        // listFiles returns null for a non-directory or on an I/O error, and then nothing is
        // deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A subdirectory is emptied before its own delete, because File.delete fails on a
                // non-empty directory.
                if (file.isDirectory()) {
                    clearDirectory(file);
                }
                // A failed delete is only printed and the loop moves on, so the directory may be
                // left partly cleared.
                if (!file.delete()) {
                    System.out.println("Failed to delete " + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns true for null, missing or non-directory input, or when listFiles returns null.
     * Otherwise the result is that of deleting the top directory, which fails if any child could
     * not be removed, because the children's own results are ignored.
     */
    public static boolean deleteDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        deleteDirectory(file);
                    }
                }
                return directory.delete();
            }
        }
        return true;
    }

    /**
     * A null or empty name does nothing. The result of delete is dropped, so callers cannot tell
     * whether the file went away.
     */
    public static void deleteFileByName(Context context, String fileName) {
        if(!TextUtils.isEmpty(fileName)) {
            File file = new File(context.getFilesDir(), fileName);
            try {
                if(file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the file existed and was deleted. Otherwise false: for an empty path, a
     * missing file, a failed delete or an exception.
     */
    public static boolean deleteFileByPath(String filePath) {
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            try {
                if(file.exists()) {
                    return file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String readCacheFile(Context context, String fileName) {
        // An empty sub-directory makes readCacheFileInDir read straight from getFilesDir().
        return readCacheFileInDir(context, "", fileName);
    }

    /**
     * secDirName is appended to the getFilesDir() string, so it needs a leading "/". The returned
     * text has no line breaks. For example, a file holding "a\nb" yields "ab". Returns "" for an
     * empty name, a missing file or an early failure. If an error happens mid-read, the lines read
     * so far are returned.
     */
    public static String readCacheFileInDir(Context context, String secDirName, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            if(!TextUtils.isEmpty(fileName)) {
                File file = null;
                if(!TextUtils.isEmpty(secDirName)){
                    file = new File(context.getFilesDir() + secDirName, fileName);
                }else{
                    file = new File(context.getFilesDir(), fileName);
                }
                if(file.exists()) {
                    InputStream inputStream = new FileInputStream(file.getAbsoluteFile());

                    // Decoding as UTF-8 matches saveStringToFileInDir, whose getBytes() uses
                    // Android's default charset, UTF-8.
                    Reader reader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
                    bufferedReader = new BufferedReader(reader);

                    String readString = "";
                    while((readString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(readString);
                    }
                } else {
                    TLogWrapper.loge("LocalCacheUtils", "-getFromFile-", "file not exists");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("LocalCacheUtils", "-getFromFile-", "getFromFile exception: " + e.getMessage());
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and file stream.
            if(null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Writes a JPEG at quality 50 into getCacheDir()/cache_images and returns its path, or "" for
     * an empty name, a null or recycled bitmap, or any failure.
     */
    public static String saveBitmapToCacheDir(Context context, String fileName, Bitmap bitmap) {
        String saveFilePath = "";
        if(!TextUtils.isEmpty(fileName) && bitmap != null && !bitmap.isRecycled()) {
            File fileFolder = new File(context.getCacheDir() + "/cache_images");
            if(!fileFolder.exists()) {
                fileFolder.mkdirs();
            }

            File file = new File(fileFolder, fileName);
            try {
                // The old file is removed first so that createNewFile returns true. If that delete
                // fails, createNewFile returns false and the save is abandoned with "".
                if(file.exists()) {
                    file.delete();
                }

                boolean createdResult = file.createNewFile();

                if(createdResult) {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        fos.flush();
                        fos.close();

                        saveFilePath = file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLogWrapper.loge("LocalCacheUtils", "-ex-", "saveFileToCacheFolder file save: " + e.getMessage());
                    }
                } else {
                    TLogWrapper.loge("LocalCacheUtils", "-ex-", "saveFileToCacheFolder: file.createNewFile: false");
                }
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge("LocalCacheUtils", "-ex-", "saveFileToCacheFolder: " + e.getMessage());
            }
        }

        return saveFilePath;
    }

    /**
     * Same as saveBitmapToCacheDir, but the file goes under getFilesDir()/cache_images and
     * failures are only printed.
     */
    public static String saveBitmapToFilesDir(Context context, String fileName, Bitmap bitmap) {
        String saveFilePath = "";
        if(!TextUtils.isEmpty(fileName) && bitmap != null && !bitmap.isRecycled()) {
            File fileFolder = new File(context.getFilesDir() + "/cache_images");
            if(!fileFolder.exists()) {
                fileFolder.mkdirs();
            }

            File file = new File(fileFolder, fileName);
            try {
                if(file.exists()) {
                    file.delete();
                }

                boolean createdResult = file.createNewFile();

                if(createdResult) {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        fos.flush();
                        fos.close();

                        saveFilePath = file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saveFilePath;
    }

    /**
     * Writes into getFilesDir()/cache_images, which is the folder saveBitmapToFilesDir uses, so
     * equal file names overwrite each other.
     */
    public static String saveStreamToCacheImages(Context context, String fileName, ByteArrayOutputStream stream) {
        String subFolder = "/cache_images";
        return saveStreamToFileInDir(context, subFolder, fileName, stream);
    }

    public static String saveStringToFile(Context context, String fileName, String content) {
        // An empty directory argument puts the file directly in getFilesDir().
        return saveStringToFileInDir(context, "", fileName, content);
    }

    /**
     * secondDirName is appended as a raw string, so it needs a leading "/"; an empty one means
     * getFilesDir() itself. The stream is not closed here and stays with the caller.
     */
    public static String saveStreamToFileInDir(Context context, String secondDirName, String fileName, ByteArrayOutputStream stream) {
        String saveFilePath = "";
        if(!TextUtils.isEmpty(fileName) && stream != null) {
            File fileFolder = new File(context.getFilesDir() + secondDirName);
            if(!fileFolder.exists()) {
                fileFolder.mkdirs();
            }

            File file = new File(fileFolder, fileName);
            try {
                if(file.exists()) {
                    file.delete();
                }

                boolean createdResult = file.createNewFile();

                if(createdResult) {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        // writeTo copies every byte the stream currently holds, without consuming
                        // it.
                        stream.writeTo(fos);
                        fos.close();

                        saveFilePath = file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saveFilePath;
    }

    /**
     * A null or empty fileContent returns "" and leaves any existing file untouched, so it cannot
     * be used to blank a file.
     */
    public static String saveStringToFileInDir(Context context, String dirName, String fileName, String fileContent) {
        String saveFilePath = "";
        if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileContent)) {
            File file = null;
            if(!TextUtils.isEmpty(dirName)){
                File fileFolder = new File(context.getFilesDir() + dirName);
                if(!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }
                file = new File(context.getFilesDir() + dirName, fileName);
            }else{
                file = new File(context.getFilesDir(), fileName);
            }

            try {
                if(file.exists()) {
                    file.delete();
                }

                boolean createdResult = file.createNewFile();

                if(createdResult) {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] bytes = fileContent.getBytes();
                        fos.write(bytes);
                        fos.close();

                        saveFilePath = file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saveFilePath;
    }

    /**
     * Writes a JPEG at quality 90. bitmap must be non-null, because isRecycled is called on it
     * before any try block.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap, String dirName, String fileName) {
        String saveFilePath = "";
        if(!TextUtils.isEmpty(fileName) && !bitmap.isRecycled()) {
            File fileFolder = new File(context.getFilesDir() + dirName);
            if(!fileFolder.exists()) {
                fileFolder.mkdirs();
            }

            File file = new File(fileFolder, fileName);
            try {
                if(file.exists()) {
                    file.delete();
                }

                boolean createdResult = file.createNewFile();

                if(createdResult) {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();

                        saveFilePath = file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saveFilePath;
    }

    /**
     * The file name is fileName + suffix. For example, "scan" and ".jpg" give "scan.jpg". dirName
     * follows the leading-slash rule of saveStreamToFileInDir. Returns "" on any failure.
     */
    public static String saveFrameAsJpeg(Context context, NV21Frame nv21Frame, String dirName, String fileName, String suffix) {
        String path = "";
        try {
            // Rotate the NV21 frame before encoding it as JPEG
            nv21Frame = ImageUtil.YUV420spRotate90Clockwise(nv21Frame);

            // Width and height come from the frame returned by the rotation, not from the one
            // passed in.
            YuvImage yuvImage = new YuvImage(nv21Frame.data, ImageFormat.NV21, nv21Frame.width, nv21Frame.height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The crop rectangle covers the whole frame, so nothing is trimmed. The quality is 90.
            yuvImage.compressToJpeg(new Rect(0, 0, nv21Frame.width, nv21Frame.height), 90, stream);
            path = saveStreamToFileInDir(context, dirName, (fileName + suffix), stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Here dirName is joined with File(parent, child), so no leading slash is needed. Okio.sink
     * truncates an existing file instead of deleting it first. Returns null, not "", on failure.
     */
    public static String saveBytesToFile(Context context, String dirName, String fileName, byte[] bytes) {
        BufferedSink bufferedSink = null;
        try {
            File destDir = new File(context.getFilesDir(), dirName);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            File file = new File(destDir, fileName);
            bufferedSink = Okio.buffer(Okio.sink(file));
            bufferedSink.write(bytes);
            bufferedSink.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(bufferedSink);
        }
    }

    /**
     * Turns an NV21 frame of width x height a half turn into out, which keeps the frame's size:
     * the Y plane is reversed, and so are the interleaved VU pairs after it. out must be as long
     * as data (width*height*3/2 bytes).
     */
    public static void rotateYuv(byte[] data, byte[] out, int width, int height) {
        // Reversing a row-major plane turns it a half turn. For a 4x2 frame (ySize 8), out[0] =
        // data[7] and out[7] = data[0].
        int ySize = width * height;
        for (int i = 0; i < ySize; i++) {
            out[i] = data[ySize - 1 - i];
        }
        // Chroma is subsampled 2x2, so there is one VU pair per four Y samples. For 4x2 that gives
        // 2 pairs in bytes 8 to 11.
        int pairs = ySize / 4;
        for (int k = 0; k < pairs; k++) {
            // Pairs are reversed as units, keeping V before U inside each pair. For 4x2: out[8..9]
            // = data[10..11] and out[10..11] = data[8..9].
            int from = ySize + 2 * (pairs - 1 - k);
            out[ySize + 2 * k] = data[from];
            out[ySize + 2 * k + 1] = data[from + 1];
        }
    }
}
