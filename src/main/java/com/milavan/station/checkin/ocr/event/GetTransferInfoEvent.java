/*
 * Carries transfer info as string pairs, an encrypt-checkin support flag, a fresh-item flag and
 * the caller's source code.
 */
package com.milavan.station.checkin.ocr.event;

import java.util.Map;

public class GetTransferInfoEvent {
    public Map<String, String> transferInfo;
    public boolean             supportEncryptCheckin;
    /**
     * Boxed, so it can be null when the fresh-item state is unknown, which is distinct from false.
     */
    public Boolean             freshItem;
    // 发起调用的来源
    public int from;

    public GetTransferInfoEvent(Map<String, String> transferInfo, boolean supportEncryptCheckin, Boolean freshItem,
                                int from) {
        this.transferInfo = transferInfo;
        this.supportEncryptCheckin = supportEncryptCheckin;
        this.freshItem = freshItem;
        this.from = from;
    }

}
