package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps downloaded files.
 */
public class PathProvider {

    /** The app's external download folder, else a "download" folder in its files. */
    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
