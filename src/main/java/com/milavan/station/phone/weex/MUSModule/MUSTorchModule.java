/*
 * Turns the camera flash on as a torch or off. The opened camera is kept in a field between calls.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.hardware.Camera;
import android.util.Log;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class MUSTorchModule extends MUSModule {

    public static final String TAG = "torch";
    /**
     * This field holds the camera while the torch is on and is null once the torch has been
     * switched off.
     */
    Camera m_Camera;

    public MUSTorchModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void switchTorch(boolean isOpen) {
        try {
            if(isOpen){
                // A camera that is already held is reused, so repeated "on" calls don't open it a
                // second time.
                if (m_Camera == null) {
                    m_Camera = Camera.open();
                }
                Camera.Parameters m_Parameters = m_Camera.getParameters();
                m_Parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                m_Camera.setParameters(m_Parameters);
            }else {
                // Switching off opens a camera if none is held so the flash mode can be set. The
                // camera is then always released and the field cleared.
                if (m_Camera == null) {
                    m_Camera = Camera.open();
                }
                Camera.Parameters m_Parameters = m_Camera.getParameters();
                m_Parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                m_Camera.setParameters(m_Parameters);
                m_Camera.release();
                m_Camera = null;
            }
        }catch (Exception e) {
            Log.e(TAG, "switchTorch failed", e);
            // On any failure, such as the camera being busy or lacking a flash mode, the camera is
            // released and the field cleared, so the next call starts fresh.
            if (m_Camera != null) {
                m_Camera.release();
                m_Camera = null;
            }
        }
    }
}
