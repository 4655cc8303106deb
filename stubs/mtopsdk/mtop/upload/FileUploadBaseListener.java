// Stand-in for the Mtop gateway SDK's file upload listener.
package mtopsdk.mtop.upload;

public interface FileUploadBaseListener {
    void onFinish(String url);

    void onError(String errCode, String errMsg);
}
