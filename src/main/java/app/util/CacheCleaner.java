package app.util;

import com.milavan.station.MilavanRuntime;

import java.io.File;

/**
 * The sound cache folder of the app (wav files of spoken prompts) and its clean-up from the debug
 * page.
 */
public class CacheCleaner {

    public static final String cacheParentFilePath =
            new File(MilavanRuntime.getInstance().getApplication().getCacheDir(), "sound").getAbsolutePath();

    /**
     * Deletes everything under the folder; the folder itself stays.
     */
    public static void clear(File dir) {
        LocalCacheUtils.clearDirectory(dir);
    }
}
