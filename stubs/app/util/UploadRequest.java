// Stand-in for the file uploader SDK's upload task (as flattened into app.util): what is sent
// where, i.e. the biz type (the server-side space), the local file, the folder and name of the
// stored object and the content type it is sent with.
package app.util;

public class UploadRequest {
    private final String bizType;
    private final String filePath;
    private final String path;
    private final String name;
    private final String contentType;

    public UploadRequest(String bizType, String filePath, String path, String name, String contentType) {
        this.bizType = bizType;
        this.filePath = filePath;
        this.path = path;
        this.name = name;
        this.contentType = contentType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    /** The stored object's key: the folder, then the name. */
    public String getObjectKey() {
        if (path == null || path.isEmpty()) {
            return name;
        }
        return path.endsWith("/") ? path + name : path + "/" + name;
    }
}
