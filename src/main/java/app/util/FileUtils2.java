/*
 * Small file-system helpers: delete a file or a whole directory tree, delete a named entry inside
 * a directory, and create a directory path together with its missing parents.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtils2 {

    public static void deleteRecursively(File file) {
        if (file == null) return;
        if (!file.exists()) return;
        try {
            if (file.isFile()) {
                file.delete();
            }else{
                // Children are deleted depth-first before their parent, because File.delete fails
                // on a non-empty directory. The boolean results are not checked.
                for (File file1 : file.listFiles()) {
                    deleteRecursively(file1);
                }
                file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void deleteFileIn(String dir, String file) {
        if (TextUtils.isEmpty(dir)) return;
        if (TextUtils.isEmpty(file)) return;
        File file1 = new File(dir, file);
        deleteRecursively(file1);
    }

    public static void ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) return;
        File dir = new File(path);
        if (dir.exists()) return;
        // mkdirs also creates missing parents. Its result is ignored.
        dir.mkdirs();
    }

}
