/*
 * Sync command kinds numbered 1 to 6 in declaration order, exposed through getCode.
 */
package com.alipay.mobile.artvccore.biz.protocol.enums;

public enum SyncCmd {
	CALL(1),
	CALLEE_ACK(2),
	DATA_EXCHANGE(3),
	CALLEE_REPLY(4),
	JOIN_CALL(5),
	EXIT_CALL(6);
	
	int code;
    private SyncCmd(int code) {
    	this.code = code;
    }
    
    public int getCode() {
    	return code;
    }
}
