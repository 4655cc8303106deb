// Stand-in for the ARTVC video call library's audio routing (its internals are not served by any
// registry): switches the system audio to call mode and routes it to the speaker, a wired headset
// or the earpiece.
package com.alipay.mobile.artvccore.biz.mgr;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

public class AppRTVCAudioManager {
    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private AudioDevice defaultDevice = AudioDevice.SPEAKER_PHONE;
    private int savedMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphone;
    private boolean running;

    private AppRTVCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTVCAudioManager create(Context context) {
        return new AppRTVCAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        if (running || audioManager == null) {
            return;
        }
        running = true;
        events = audioManagerEvents;
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        updateDevice();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMode(savedMode);
        events = null;
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        defaultDevice = device;
        if (running) {
            updateDevice();
        }
    }

    /** A wired headset wins; else the default device (speaker or earpiece) is used. */
    @SuppressWarnings("deprecation")
    private void updateDevice() {
        Set<AudioDevice> available = new HashSet<AudioDevice>();
        available.add(AudioDevice.SPEAKER_PHONE);
        available.add(AudioDevice.EARPIECE);
        AudioDevice selected = defaultDevice;
        if (audioManager.isWiredHeadsetOn()) {
            available.add(AudioDevice.WIRED_HEADSET);
            selected = AudioDevice.WIRED_HEADSET;
        }
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        if (events != null) {
            events.onAudioDeviceChanged(selected, available);
        }
    }
}
