/*
 * Video profiles, each carrying an integer level from 10 to 40 that getType returns.
 */
package com.alipay.mobile.artvccore.biz.protocol.enums;

public enum ARTVCVideoProfile {
	P360_1(10), P360_2(11), P480_1(20), P540_1(30), P720_1(40);
	private int level;
	private ARTVCVideoProfile(int level) {
		this.level = level;
	}
	
	public int getType() {
		return level;
	}
}
