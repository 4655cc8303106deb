// Stand-in for the file uploader SDK's task result (as flattened into app.util): the address of
// the stored file and the server's business answer (a JSON string).
package app.util;

public class UploadResponse {
    private final String url;
    private final String data;

    public UploadResponse(String url, String data) {
        this.url = url;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
