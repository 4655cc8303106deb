/*
 * Passes sound-effect control from hybrid pages to the SoundPoolManager singleton, with sounds
 * keyed by file path. Each method parses the same AudioParam shape, makes one manager call and
 * answers with a small JSON object that usually echoes the path. Every failure uses code -1 and
 * the message "play audio fail". preloadEffect answers from the load-complete listener, while the
 * other methods answer before they return.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.media.SoundPool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.SoundLoadListener;
import app.util.SoundPoolManager;

/**
 * playEffect()
 * pauseEffect()
 * resumeEffect()
 * stopEffect()
 * stopAllEffects()
 * setEffectsVolume()
 * getEffectsVolume()
 * preloadEffect()
 * unloadEffect()
 */

@HBDomain
public class AudioHybrid implements HybridPlugin {

    /**
     * Shared parameter shape for every method. Absent numeric keys keep Java defaults, so loop is
     * 0 and volume is 0.0 when they are not sent.
     */
    public static class AudioParam implements Serializable {
        public String path;
        public int loop;
        public float volume;
    }

    @HBMethod
    public void playEffect(final HybridCall context) {

        // Parsing happens before the try, so a parse failure escapes the method, while errors in
        // the manager call become onFail.
        AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);

        try {
            // The loop value is passed to the manager unchanged and echoed back with the path.
            SoundPoolManager.getInstance().play(context.getContext(), param.path, param.loop);

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("path", param.path);
            jsonObject.put("loop", param.loop);

            context.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void pauseEffect(final HybridCall context) {

        AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);
        try {
            // Pause, resume and stop act on the sound named by the path and echo that path back.
            SoundPoolManager.getInstance().pause(param.path);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", param.path);

            context.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void resumeEffect(final HybridCall context) {

        AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);
        try {
            SoundPoolManager.getInstance().resume(param.path);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", param.path);

            context.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void stopEffect(final HybridCall context) {

        AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);

        try {
            SoundPoolManager.getInstance().stop(param.path);

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("path", param.path);

            context.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void stopAllEffects(final HybridCall context) {

        AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);

        try {
            // Stops all effects by releasing the manager's pool; the reply is an empty object.
            SoundPoolManager.getInstance().release();

            JSONObject jsonObject = new JSONObject();

            context.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void setEffectsVolume(final HybridCall context) {

        AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);

        try {
            // Sets one volume for the whole manager, not per path; a missing volume key sets 0.0.
            SoundPoolManager.getInstance().setVolume(param.volume);

            JSONObject jsonObject = new JSONObject();

            context.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void getEffectsVolume(final HybridCall context) {

        AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);

        try {
            // Reply shape: {"volume": v} with the manager's current value.
            float volume = SoundPoolManager.getInstance().getVolume();

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("volume", volume);

            context.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void preloadEffect(final HybridCall context) {

        // Declared final because the listener reads param.path after this method has returned.
        final AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);

        try {
            SoundLoadListener soundLoadListener = new SoundLoadListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Status 0 means the sample loaded, and any other status fails the call. On
                    // success this listener is the only reply path, so the answer arrives whenever
                    // loading completes.
                    if (status != 0) {
                        context.onFail(-1, "play audio fail");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("path", param.path);

                    context.onSuccessDirect(jsonObject.toJSONString());
                }
            };
            // Only exceptions thrown while starting the load are caught here; a failed load is
            // reported through the listener status.
            SoundPoolManager.getInstance().load(context.getContext(), param.path, soundLoadListener);

        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void unloadEffect(final HybridCall context) {

        AudioParam param = JSON.parseObject(context.getParams(), AudioParam.class);


        try {
            // unload reports its outcome as a boolean, and false answers onFail with the same
            // message as an exception.
            boolean result = SoundPoolManager.getInstance().unload(param.path);
            if (result){
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("path", param.path);

                context.onSuccessDirect(jsonObject.toJSONString());
            } else {
                context.onFail(-1, "play audio fail");
            }

        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "play audio fail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
