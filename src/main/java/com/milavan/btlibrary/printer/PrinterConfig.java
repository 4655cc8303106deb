/*
 * toString prints only version, printId, templateType and isPrintLogo, all of them inherited from
 * the BLE PrinterConfig superclass.
 */
package com.milavan.btlibrary.printer;

/**
 * 打印配置：模板类型、打印编号、Logo 与字号倍率（字段同 BLE 打印的 PrinterConfig）
 */
public class PrinterConfig extends com.milavan.lib.bleprint.printer.PrinterConfig {

    @Override
    public String toString() {
        return "PrinterConfig{version=" + version + ", printId=" + printId + ", templateType=" + templateType
                + ", isPrintLogo=" + isPrintLogo + "}";
    }
}
