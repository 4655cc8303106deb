package app.util;

/**
 * Uploads a local file through UploadManager under the same layout as ObjectKeyBuilder: the folder
 * gets the station id and the day appended, the name gets the current millis as a prefix, so
 * repeated uploads of the same name stay distinct.
 */
public class UploadHelper {

    public static void upload(String filePath, String bizType, String dir, String fileName, UploadListener listener) {
        UploadManager.upload(bizType, filePath, OssStsUploader.buildStationDatePath(dir),
                OssStsUploader.prefixWithTimestamp(fileName), listener);
    }
}
