package com.taobao.android.megadesign.imagepreview.video;

/**
 * 音量变化监听
 *
 */
public interface IVolumeChangeListener {
    /**
     * 监听变化回调
     *
     * @param isChangeMute isChangeMute
     */
    void onVolumeChange(boolean isChangeMute);
}
