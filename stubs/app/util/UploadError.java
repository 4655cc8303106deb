// Stand-in for the file uploader SDK's task error (as flattened into app.util): a code and its
// text (info; message carries the same text).
package app.util;

public class UploadError {
    public String code;
    public String info;
    public String message;

    public UploadError(String code, String info) {
        this.code = code;
        this.info = info;
        this.message = info;
    }

    @Override
    public String toString() {
        return code + ": " + info;
    }
}
