/*
 * Gives the script page spoken and sound-effect feedback. Text prompts go through the shared
 * AudioToastPlayer singleton built on the application context. The text variants differ in whether
 * the current prompt is stopped first: audioToast and audioToastWithFrom stop it, while
 * audioToastWithoutStop and audioToastForShort do not. Numeric codes in inventoryAudioPlay and
 * toast map to bundled raw sounds played by ToneUtil, and unknown codes play nothing. The text
 * methods and toast catch their exceptions and only log or print them.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.phone.weex.model.AudioToastParams;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.AudioToastPlayer;

@SuppressLint("RestrictedApi")
public class MUSSTAudioToastModule extends MUSModule {

    public static final String TAG = "audioToast";


    public MUSSTAudioToastModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }



    /**
     * Stops before playing so the new prompt replaces whatever the shared player is currently
     * speaking.
     */
    @MUSMethod
    public void audioToast(final String text) {
        try {
            AudioToastPlayer audioToastPlayer = AudioToastPlayer.getInstance(MilavanApplication.getInstance()
                    .getApplicationContext());
            audioToastPlayer.stop();
            audioToastPlayer.play(text);
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());
        }
    }

    @MUSMethod
    public void audioToastForShort(final String text) {
        try {
            AudioToastPlayer audioToastPlayer = AudioToastPlayer.getInstance(MilavanApplication.getInstance()
                    .getApplicationContext());
            audioToastPlayer.playShort(text);
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());
        }
    }

    @MUSMethod
    public void audioToastWithFrom(String jsonString) {
        try {
            // Expects JSON with text and from fields; malformed JSON or a null string ends in the
            // catch and nothing plays.
            AudioToastParams audioToastParams = JSON.parseObject(jsonString, AudioToastParams.class);
            AudioToastPlayer audioToastPlayer = AudioToastPlayer.getInstance(MilavanApplication.getInstance()
                    .getApplicationContext());
            audioToastPlayer.stop();
            audioToastPlayer.playFrom(audioToastParams.text, audioToastParams.from);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("audioToastWithFrom", "", "e: " + e.getMessage());
        }
    }

    @MUSMethod
    public void audioToastWithoutStop(final String text) {
        try {
            AudioToastPlayer audioToastPlayer = AudioToastPlayer.getInstance(MilavanApplication.getInstance()
                    .getApplicationContext());
            // Plays without stopping first, unlike audioToast, so a prompt already in progress is
            // left alone.
            audioToastPlayer.play(text);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());
        }
    }


    /**
     * Codes 0 to 4 each select one inventory sound and any other value is ignored; unlike the text
     * methods this one has no try block.
     */
    @MUSMethod
    public void inventoryAudioPlay(final int type) {
        if (type == 0) {
            ToneUtil.getInstance().playSound(R.raw.stay_pg);
        } else if (type == 1) {
            ToneUtil.getInstance().playSound(R.raw.fresh);
        } else if (type == 2) {
            ToneUtil.getInstance().playSound(R.raw.multi_packages);
        } else if (type == 3) {
            ToneUtil.getInstance().playSound(R.raw.shelf_error);
        } else if (type == 4) {
            ToneUtil.getInstance().playSound(R.raw.operate_success);
        }
    }

    @MUSMethod
    public void stopAudioToast() {
        try {
            AudioToastPlayer audioToastPlayer = AudioToastPlayer.getInstance(MilavanApplication.getInstance()
                    .getApplicationContext());
            audioToastPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());
        }
    }

    /**
     * getIntValue yields 0 when type is missing, so {} plays the same sound as {"type":0}; other
     * unknown codes play nothing.
     */
    @MUSMethod
    public void toast(String jsonString) {
        try {
            JSONObject jsonObject = JSON.parseObject(jsonString);
            int type = jsonObject.getIntValue("type");
            if (type == 0) {
                ToneUtil.getInstance().playSound(R.raw.operate_success);
            } else if (type == 1) {
                // Type 1 depends on the station kind: special stations hear the same sound as type
                // 4, others a distinct completion sound.
                if (StationAndDeviceInfoUtils.getInstance().isSpecialStation())
                    ToneUtil.getInstance().playSound(R.raw.s2d_succ);
                else
                    ToneUtil.getInstance().playSound(R.raw.qrcode_completed_ding);
            } else if (type == 2) {
                ToneUtil.getInstance().playSound(R.raw.s2d_fail);
            } else if (type == 3) {
                ToneUtil.getInstance().playSound(R.raw.pick_out_success);
            } else if (type == 4) {
                ToneUtil.getInstance().playSound(R.raw.s2d_succ);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
