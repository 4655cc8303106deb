package com.milavan.joystick.log;

import java.util.Map;

/**
 * 日志接入方用于提供日志参数的接口
 */
public interface ILoggerParams {

    /**
     * 日志具体详细数据
     */
    Map<String, String> getLogDetail();

    /**
     * 日志的基础参数数据
     */
    Map<String, String> getLogParams();
}
