/*
 * Entity holding one named quality summary: user-experience and unavailable counts, a health
 * status string, a total score and a total, with no methods shown.
 */
package com.milavan.cabinet.asm.ddd;

import com.milavan.cabinet.asm.base.ConcurrencySafeEntity;

/**
 * App用户服务质量
 */
public class AppUserServiceQuality extends ConcurrencySafeEntity {

    private String name;

    /**
     * 用户体验
     */
    private int userExperience;

    /**
     * 不可用
     */
    private int unavailable;

    /**
     * 健康状态
     */
    private String status;

    /**
     * 总得分
     */
    private int score;

    private int total;

}
