/*
 * Holds the text of one waybill for BluetoothHelper.printModel, which copies the fields in
 * declaration order into slots 0 to 11 of its data array.
 */
package com.milavan.wireless.bluetooth;

/**
 * Fields are public and mutable, and printModel reads them directly at print time.
 */
public class PrintModel {
    //dataArray[0] 应为代收货款...内容
    public String orderType;
    //dataArray[1] 应为小面单编码
    public String firstCode;
    //dataArray[2] 应为大面单编码
    public String barCode;
    //dataArray[3] 城市名字
    public String cityName;
    //dataArray[4] 收件人信息
    public String receiverInfo;
    //dataArray[5] 收件人地址第1行
    public String addressDetail1;
    //dataArray[6] 收件人地址第2行
    public String addressDetail2;
    //dataArray[7] 寄件人信息1
    public String senderInfo1;
    //dataArray[8] 寄件人信息2
    public String senderInfo2;
    //dataArray[9] 寄件人信息3
    public String senderInfo3;
    //dataArray[10] 二维码
    public String QRData;
    //dataArray[11] 二维码旁边的文字
    public String tip;
    public String lastCode;

    /**
     * Parameters follow the data-array slot order, with barCode third; lastCode is not set and
     * stays null.
     */
    public PrintModel(String orderType, String firstCode, String barCode, String cityName, String receiverInfo, String addressDetail1, String addressDetail2, String senderInfo1, String senderInfo2, String senderInfo3, String QRData, String tip) {
        this.orderType = orderType;
        this.firstCode = firstCode;
        this.cityName = cityName;
        this.barCode = barCode;
        this.receiverInfo = receiverInfo;
        this.addressDetail1 = addressDetail1;
        this.addressDetail2 = addressDetail2;
        this.senderInfo1 = senderInfo1;
        this.senderInfo2 = senderInfo2;
        this.senderInfo3 = senderInfo3;
        this.QRData = QRData;
        this.tip = tip;
    }

    /**
     * Returns a new model whose constructor-set fields all hold fixed sample values, so a print
     * can run without real order data.
     */
    public static PrintModel getDefaultPrintModel() {
        return new PrintModel("代收货款", "021D-123-678", "330801895485", "黑龙江齐齐哈尔集散",
                "测试收件人", "1380xxx0000  0000-00000000",
                "测试省测试市测试区测试路1号测试楼001室", "寄件人名", "13800xx0000  0000-000xx000",
                "示例省示例市示例区示例路2号示例楼5号", "http://www.app.example/customer/jumper.do?ttid=TTID_PLACEHOLDER", "扫码有惊喜");
    }
}
