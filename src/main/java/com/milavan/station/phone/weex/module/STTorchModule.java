/*
 * Turns the camera flash on or off as a torch through the legacy Camera API. Turning it on opens
 * the camera if none is held and keeps it in m_Camera across calls, so the light stays on until a
 * later off call. Turning it off sets the mode off, then releases and clears the camera. Any error
 * releases a held camera, so a later call opens it again.
 */
package com.milavan.station.phone.weex.module;

import android.hardware.Camera;
import android.util.Log;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class STTorchModule extends WXModule {
    public static final String TAG = "torch";
    Camera m_Camera;
    @WXModuleAnno
    public void switchTorch(boolean turn) {
        try{
            if (turn) {
                if (m_Camera == null) {
                    m_Camera = Camera.open();
                }
                Camera.Parameters p = m_Camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                m_Camera.setParameters(p);
            } else {
                // An off call with no held camera opens one just to apply FLASH_MODE_OFF before
                // releasing it.
                if (m_Camera == null) {
                    m_Camera = Camera.open();
                }
                Camera.Parameters p = m_Camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                m_Camera.setParameters(p);
                m_Camera.release();
                m_Camera = null;
            }
        }catch (Exception e){
            Log.e(TAG, "switchTorch failed", e);
            if (m_Camera != null) {
                m_Camera.release();
                m_Camera = null;
            }
        }
    }
}
