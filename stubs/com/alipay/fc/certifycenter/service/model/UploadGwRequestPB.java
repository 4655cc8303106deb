// Stand-in for the certify center's upload request model (not served by any registry).
package com.alipay.fc.certifycenter.service.model;

public class UploadGwRequestPB {
    public String content;
    public String token;
    public Boolean encrypted;
}
