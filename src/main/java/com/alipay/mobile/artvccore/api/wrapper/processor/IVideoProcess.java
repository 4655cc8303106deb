/*
 * Single-method hook that onVideoFrameFilter uses to receive an ARTVCVideoFrame and return a
 * boolean.
 */
package com.alipay.mobile.artvccore.api.wrapper.processor;

import com.taobao.verify.Verifier;

public interface IVideoProcess {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public boolean onVideoFrameFilter(ARTVCVideoFrame videoFrame);
}
