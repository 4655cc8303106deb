// Stand-in for the Mtop gateway SDK's file upload task record.
package mtopsdk.mtop.upload.domain;

public class UploadFileInfo {
    private String filePath;
    private String bizCode;

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getBizCode() { return bizCode; }

    public void setBizCode(String bizCode) { this.bizCode = bizCode; }
}
