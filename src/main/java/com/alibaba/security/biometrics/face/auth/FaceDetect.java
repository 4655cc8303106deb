/*
 * Integer codes for face-detection errors, grouped as 1001 to 1024, 1050 to 1052 and message 5001;
 * it also inherits the constants of AuthConstants. toResultCode turns a detection code into the
 * result code passed on: four codes are remapped and every other value is returned unchanged.
 */
package com.alibaba.security.biometrics.face.auth;

import com.alibaba.security.biometrics.AuthConstants;
import com.taobao.verify.Verifier;

/**
 * 人脸识别错误码定义
 */
public class FaceDetect implements AuthConstants {

    public static final int ERROR_NONE = 0;
    
    /**
     * 光线强度不足
     */
    public static final int ERROR_DETECT_NOT_ENOUGH_BRIGHTNESS = 1001;

    /**
     * 请将人脸放到方框内
     */
    public static final int ERROR_DETECT_NOT_IN_SCREEN = 1002;

    /**
     * 超时无人脸
     */
    public static final int ERROR_DETECT_TIME_OUT = 1003;

    /**
     * 输入抖动
     */
    public static final int ERROR_DETECT_SHACKING = 1004;

    /**
     * 输入帧数小于要求值
     */
    public static final int ERROR_DETECT_NOT_ENOUNGH_IMAGE = 1005;
    
    /**
     * 检测到行为不一致
     */
    public static final int ERROR_DETECT_NOT_ACTION = 1006;

    /**
     * 检测到手机和眼睛的距离比较近，请将手机往外移一移
     */
    public static final int ERROR_DETECT_TOO_CLOSE = 1007;

    /**
     * 检测到手机和眼睛的距离比较远，请将手机往里移一移
     */
    public static final int ERROR_DETECT_TOO_FAR = 1008;

    /**
     * 数据初始化失败
     */
    public static final int ERROR_DETECT_INIT_FAIL = 1009;

    /**
     * 用户提交数据访问云端异常（此时已经确定网络连接），
     */
    public static final int ERROR_NETWORK_EXCEPTION = 1010;

    /**
     * 用户提交数据访问云端异常（此时未确定网络连接），
     */
    public static final int ERROR_NETWORK_EXCEPTION_UNCONNECT = 1011;

    /**
     * 场景检测异常--用户点击的次数过多
     */
    public static final int ERROR_TOUCH_TOO_MUCH_MINE = 1012;

    /**
     * 场景检测异常--视角/俯仰角不适合
     */
    public static final int ERROR_PITCH_ANGLE_NOT_SUITABLE = 1013;

    /**
     * 程序配置错误--相机未连接
     */
    public static final int ERROR_CAMERA_UNCONNECT = 1014;

    /**
     * 无法获得相机权限
     */
    public static final int ERROR_CAMERA_NO_PERMISSION = 1015;

    /**
     * 程序配置错误--相机配置异常且没有前置摄像头
     */
    public static final int ERROR_CAMERA_CONFIGURATION_LOW_NO_FRONT = 1016;

    /**
     * 程序配置错误--相机配置性能异常从而导致CPU处理能力无法满足
     */
    public static final int ERROR_CAMERA_CONFIGURATION_CPU_LOW = 1017;

    /**
     * 接口被设置中断（外部接口设置中断，SDK收到中断则发起中断响应）
     */
    public static final int ERROR_INTERRUPT = 1018;

    /**
     * WINDOW_CLOSE 窗口关闭
     */
    public static final int ERROR_WINDOW_CLOSE = 1019;

    /**
     * NETWORK_TIMEOUT 网络超时
     */
    public static final int ERROR_NETWORK_TIMEOUT = 1020;

    /**
     * 被触摸操作中断
     */
    public static final int ERROR_INTERRUPT_BY_TOUCH = 1021;

    /**
     * 验证错误--终止认证过程
     */
    public static final int ERROR_VALIDATE_FAIL = 1022;

    /**
     * 操作系统不支持
     */
    public static final int ERROR_UNSURPPORT_OS = 1023;

    /**
     * 重试次数超越边界
     */
    public static final int ERROR_RETRY_REACH_THRESHOLD = 1024;

    /**
     * 动作不合法次数过多
     */
    public static final int ERROR_MINE = 1050;

    /**
     * 未检测到头像
     */
    public static final int ERROR_DETECT_FAIL = 1052;
    
    /**
     * 多次识别失败
     */
    public static final int ERROR_NOT_IN_SCREEN_REACH_THRESHOLD = 1051;
    /**
     * 请将人脸对准方框内
     */
    public static final int MSG_DETECT_IN_SCREEN = 5001;

    public FaceDetect() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 异常码和返回码的映射关系
     * 
     * @param info 异常码
     * @return 返回码
     */
    public static int toResultCode(int info) {
        // Example: ERROR_DETECT_TIME_OUT (1003) becomes 150 and ERROR_DETECT_INIT_FAIL (1009)
        // becomes 152; 1016 and 1017 both become 103, so the two camera-configuration causes can
        // no longer be told apart after mapping.
        switch (info) {
            case ERROR_DETECT_TIME_OUT:
                return 150;

            case ERROR_CAMERA_CONFIGURATION_LOW_NO_FRONT:
            case ERROR_CAMERA_CONFIGURATION_CPU_LOW:
                return 103;
            case ERROR_UNSURPPORT_OS:
                return 156;
            case ERROR_DETECT_INIT_FAIL:
                return 152;
        }
        // Every other code, including values not defined here, passes through as is; for example
        // 1002 stays 1002.
        return info;
    }
}
