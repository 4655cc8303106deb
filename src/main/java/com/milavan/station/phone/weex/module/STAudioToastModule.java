/*
 * Weex module that turns script requests into spoken or sound-effect feedback. Text toasts go
 * through the shared AudioToastPlayer, built on the application context. Numeric codes pick a raw
 * sound resource that ToneUtil plays. Most methods catch and print their own exceptions, so a
 * failed playback is not passed back to script; inventoryAudioPlay and managementAudioPlay have no
 * such guard.
 */
package com.milavan.station.phone.weex.module;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.bean.BeanWeexParams;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.phone.weex.model.AudioToastParams;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import app.util.AudioToastPlayer;

public class STAudioToastModule extends WXModule {
    public static final String TAG = "audioToast";

    /**
     * For the one literal text compared here, current playback is stopped and logged first. Every
     * text is then played and recorded as a click statistic carrying the text.
     */
    @JSMethod
    public void audioToast(String text) {
        try {
            AudioToastPlayer player = AudioToastPlayer.getInstance(MilavanApplication.getInstance().getApplicationContext());
            if ("已盘库".equals(text)) {
                player.stop();
                TLogWrapper.loge(
                    TAG,"-audioToast-","text: " + text);
            }
            player.play(text);
            // Statistics errors are caught in their own block, so they are printed but not logged
            // as playback errors.
            try {
                Map<String,String> map = new HashMap<String,String>();
                map.put("text",text);
                MilavanStatistics.ctrlClick(STAudioToastModule.class.getSimpleName()+"_audioToast",map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch(Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(
                TAG,"","e: " + e.getMessage());
        }
    }

    /**
     * Expects JSON with text and from fields. Unlike audioToast, it always stops current playback
     * before playing.
     */
    @JSMethod
    public void audioToastWithFrom(String textJSONString) {
        try {
            AudioToastParams params = JSON.parseObject(textJSONString, AudioToastParams.class);
            AudioToastPlayer player = AudioToastPlayer.getInstance(MilavanApplication.getInstance().getApplicationContext());
            player.stop();
            player.play(params.text, params.from);
        } catch(Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(
                "audioToastWithFrom","","e: " + e.getMessage());
        }
    }

    /**
     * Plays the error sound. The callback runs only if playback throws, with success false and the
     * message as extra, so a normal call gets no callback.
     */
    @JSMethod
    public void groupBuying(String params , JSCallback jsCallback){
        try{
            ToneUtil.getInstance().playSound(R.raw.error);
        }catch (Exception e){
            e.printStackTrace();
            BeanWeexParams weexParams = new BeanWeexParams();
            weexParams.success = false;
            weexParams.extra = e.getMessage();
            jsCallback.invoke(JSON.toJSON(weexParams));
        }
    }

    /**
     * Levels 0 to 4 each map to one sound; any other level plays nothing.
     */
    @JSMethod
    public void inventoryAudioPlay(int level){
        if(level == 0){
            ToneUtil.getInstance().playSound(R.raw.stay_pg);
        }else if(level == 1){
            ToneUtil.getInstance().playSound(R.raw.fresh);
        }else if(level == 2){
            ToneUtil.getInstance().playSound(R.raw.multi_packages);
        }else if(level == 3){
            ToneUtil.getInstance().playSound(R.raw.shelf_error);
        }else if(level == 4){
            ToneUtil.getInstance().playSound(R.raw.operate_success);
        }
    }

    /**
     * Only type 0 plays a sound; other types are ignored.
     */
    @JSMethod
    public void managementAudioPlay(int type){
        if (type == 0) {
            ToneUtil.getInstance().playSound(R.raw.operate_success);
        }
    }

    /**
     * A missing type reads as 0 and plays the operate-success sound. Values above 3 play nothing,
     * and unparsable input is printed and ignored.
     */
    @JSMethod
    public void toast(String s){
        try{
            int type = JSON.parseObject(s).getIntValue("type");
            if(type == 0){
                ToneUtil.getInstance().playSound(R.raw.operate_success);
            }else if(type == 1){
                ToneUtil.getInstance().playSound(R.raw.s2d_succ);
            }else if(type == 2){
                ToneUtil.getInstance().playSound(R.raw.s2d_fail);
            }else if(type == 3){
                ToneUtil.getInstance().playSound(R.raw.pick_out_success);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
