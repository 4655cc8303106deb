/*
 * Static helpers that delete files, create directories, and read or write files by path. None of
 * them throws: failures show up as false, an empty string, or no effect.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileUtils4 {

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath){
        // True only when the path named an existing regular file and delete succeeded;
        // directories, missing paths and exceptions all give false.
        boolean deleted = false;
        try{
            File file = new File(filePath);
            if(file.exists() && file.isFile()){
                deleted = file.delete();
            }
        }catch(Exception e){
        }
        return deleted;
    }
    /**
     * 创建目录
     */
    public static void makeDirs(String path) {
        // Null or empty paths are ignored. Otherwise mkdirs also creates missing parents, and its
        // result is dropped.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    /**
     * 读取文件内容
     */
    public static String readFile(String path) {
        StringBuilder builder = new StringBuilder();
        InputStreamReader reader = null;
        try {
            // Decodes with the platform default charset, 100 chars at a time.
            reader = new InputStreamReader(new FileInputStream(path));
            char[] buf = new char[100];
            int n = 0;
            while ((n = reader.read(buf)) != -1) {
                builder.append(buf, 0, n);
            }
            return builder.toString();
        } catch (Exception e) {
            ExceptionLog.logException("", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    ExceptionLog.logException("", e);
                }
            }
        }

        // Reached only after an exception, so a failed read and an empty file both return an empty
        // string.
        return "";
    }

    /**
     * 写内容
     */
    public static boolean writeFile(String path, String content) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // FileWriter creates or truncates the file and encodes with the platform default
            // charset; the parent directory must already exist.
            fileWriter = new FileWriter(new File(path));
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();

            return true;
        } catch (Exception e) {
            ExceptionLog.logException("", e);
        } finally {
            // Closing the BufferedWriter also closes fileWriter, so the second close below has no
            // further effect.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    ExceptionLog.logException("", e);
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    ExceptionLog.logException("", e);
                }
            }
        }
        return false;
    }
}
