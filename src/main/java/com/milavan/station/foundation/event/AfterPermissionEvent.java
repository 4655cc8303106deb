/*
 * Event object holding one public forceQuit flag, set in the constructor.
 */
package com.milavan.station.foundation.event;

/**
 * @desc: 保证权限配置完成后发送此事件
 */
public class AfterPermissionEvent {
    /**
     * 权限校验完成后，是否强行触退出应用
     */
    public boolean forceQuit;

    public AfterPermissionEvent(boolean forceQuit) {
        this.forceQuit = forceQuit;
    }
}
