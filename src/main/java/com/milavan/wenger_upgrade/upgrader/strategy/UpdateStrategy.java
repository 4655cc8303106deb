package com.milavan.wenger_upgrade.upgrader.strategy;

/**
 *  更新策略
 */
public interface UpdateStrategy {
    /**
     * 是否需要安装
     * @return 是否需要安装
     */
    boolean needInstall();

    /**
     * 是否强制安装
     * @return 是否强制安装
     */
    boolean forceInstall();

    /**
     * 是否清除后安装
     * @return 是否清除后安装
     */
    boolean cleanInstall();

    /**
     * 是否要回退
     * @return 是否要回退
     */
    boolean isRollback();
}
