/*
 * Tests whether a touch point lies within radius r of a cell centre, with each axis shifted by
 * slop.
 */
package com.taobao.login4android.membercenter.account.widget;

/**
 * 锁屏工具类
 * */
public class LockUtil {
	public static boolean inCircle(float downX, float downY, float r, float x, float y, float slop){
		return Math.sqrt((downX - x + slop) * (downX - x + slop) + (downY - y + slop) * (downY - y + slop)) < r;
	}
}
