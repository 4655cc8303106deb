/*
 * Builds file paths by joining parts with the platform separator through CacheUtils.join;
 * buildPath always puts PathConstants.BASE_PATH first.
 */
package app.util;

import java.io.File;

public final class PathUtils2 {

    static {
        // 预先读取基础路径
        String basePath = PathConstants.BASE_PATH;
    }

    public static String joinPath(String... paths) {
        return CacheUtils.join(File.separator, paths);
    }

    public static String buildPath(String path) {
        return PathUtils2.joinPath(PathConstants.BASE_PATH, path);
    }
}
