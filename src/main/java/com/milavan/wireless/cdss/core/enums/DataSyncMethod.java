/*
 * Lists the sync operations with integer codes 1 to 3. get scans values() for a matching code and
 * returns null when none matches, for example for 0 or 4.
 */
package com.milavan.wireless.cdss.core.enums;

/**
 * 数据同步方式
 */
public enum DataSyncMethod {
    ADD(1),                 //增量的新增
    MODIFY(2),           //更新
    DELETE(3);           //删除

    private int method;

    private DataSyncMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public static DataSyncMethod get(int getMethod) {
        for (DataSyncMethod v : values()){
            if (v.getMethod() == getMethod){
                return v;
            }
        }
        return null;
    }
}
