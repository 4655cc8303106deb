// Stand-in for the certify center's upload result model (not served by any registry): "1001" is
// success.
package com.alipay.fc.certifycenter.service.model;

public class UploadGwResultPB {
    public String retCode;
    public String retMessage;
    public String extInfo;
}
