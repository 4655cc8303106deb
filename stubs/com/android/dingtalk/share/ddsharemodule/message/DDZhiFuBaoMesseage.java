/*
 * Stand-in for the DingTalk share SDK's Alipay link object under its second (misspelt) name, which
 * callers create (see IDDShareApi).
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDZhiFuBaoMesseage extends DDZhiFuBaoMessage {
}
