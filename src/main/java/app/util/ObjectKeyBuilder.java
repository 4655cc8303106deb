package app.util;

/**
 * Builds a stored object's key under a folder: the folder, the station id and the day
 * (yyyy-MM-dd), then the current millis followed by the file name. The folder must end in "/" for
 * the station id to be its own segment: "send/box_check/" and "_box_check.jpg" give
 * "send/box_check/<station>/<day>/<millis>_box_check.jpg".
 */
public class ObjectKeyBuilder {

    public static String buildKey(String dir, String fileName) {
        return OssStsUploader.buildStationDatePath(dir) + "/" + OssStsUploader.prefixWithTimestamp(fileName);
    }
}
