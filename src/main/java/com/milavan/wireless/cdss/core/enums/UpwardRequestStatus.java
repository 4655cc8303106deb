/*
 * Holds the integer states of an upward request as constants. isValid accepts the closed range
 * WAIT to ALARM_WAIT, so 1 to 4 pass and 0 or 5 fail.
 */
package com.milavan.wireless.cdss.core.enums;

/**
 * 上行请求任务状态机
 */
public class UpwardRequestStatus {
    public final static int WAIT = 1;    //  等待发送请求
    public final static int SENT = 2;    //  发送了请求,没收到明确返回(成功 or 失败)
    public final static int SUCCESS = 3;  //  收到了请求返回,且请求成功
    public final static int ALARM_WAIT = 4;   //  收到了请求返回,请求失败,需要稍后重试


    public static boolean isValid(int status){
        return status >= WAIT && status <= ALARM_WAIT;
    }

}
