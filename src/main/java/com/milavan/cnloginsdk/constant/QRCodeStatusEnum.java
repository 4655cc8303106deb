/*
 * Defines the QR-code status codes 1 to 5, each with a Chinese description. getQRCodeStatusEnum
 * scans values() in order to turn a stored code back into its constant.
 */
package com.milavan.cnloginsdk.constant;

public enum QRCodeStatusEnum {
    CREATED(1, "已创建"),
    SCAN(2, "扫码成功"),
    AUTH(3, "认证成功"),
    INVALID(4, "已失效"),
    AUTH_FAILED(5, "认证失败");

    QRCodeStatusEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private Integer code;
    private String desc;

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for a null code or for an unknown code such as 6. The check uses equals, so
     * boxed Integers are compared by value rather than by reference.
     */
    public static QRCodeStatusEnum getQRCodeStatusEnum(Integer code){
        if(code == null){
            return null;
        }
        for(QRCodeStatusEnum qrcse : values() ){
            if(qrcse.getCode().equals(code)){
                return qrcse ;
            }
        }
        return null ;
    }


}
