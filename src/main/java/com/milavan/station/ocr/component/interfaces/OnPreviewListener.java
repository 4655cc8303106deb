/*
 * Callback that receives each delivered preview frame as an NV21Frame.
 */
package com.milavan.station.ocr.component.interfaces;

import com.milavan.station.ocr.model.NV21Frame;

public interface OnPreviewListener {

    /**
     * 预览图像回调
     *
     * @param frame 摄像头预览的图像
     */
    boolean onFrame(NV21Frame frame);
}
