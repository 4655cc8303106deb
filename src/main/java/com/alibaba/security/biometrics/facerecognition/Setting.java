/*
 * Holds one constant string labelling the algorithm version and update.
 */
package com.alibaba.security.biometrics.facerecognition;

public class Setting {
    /**
     * 第一部分数字 表明算法版本，第二部分表明更新日期
     */
    public static final String VERSION = "1.3.0.1 20170928";
    }
