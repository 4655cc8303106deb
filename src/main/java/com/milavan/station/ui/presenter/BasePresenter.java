/*
 * Base class for presenters that receive results as EventBus events. Subclasses register with
 * registeEventBus, receive onEvent callbacks and override refreshData, which a RefreshEvent
 * triggers. The class also lazily holds a ToneUtil for sounds, which destroySound releases.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.message.event.RefreshEvent;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.ToneUtil;

import de.greenrobot.event.EventBus;

public class BasePresenter {

    protected EventBus mEventBus;
    @Nullable
    protected ToneUtil mToneUtil;
    /**
     * This field is static, so the constructor of each new presenter reassigns the one shared
     * instance.
     */
    protected static StationUtils mStationUtils;

    public BasePresenter() {
        mEventBus = EventBus.getDefault();
        mStationUtils = StationUtils.getInstance(MilavanRuntime.getInstance().getApplication());
    }

    /**
     * A second registration is skipped. A sticky registration also delivers the most recent sticky
     * event of each subscribed type straight away.
     */
    public void registeEventBus(boolean isSticky) {
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            return;
        }
        if (mEventBus != null) {
            if (isSticky) {
                mEventBus.registerSticky(this);
            } else {
                mEventBus.register(this);
            }
        }
    }

    public void unregisterEventBus() {
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    /**
     * The ToneUtil is fetched on first use, and any failure while fetching it or playing the sound
     * is printed instead of thrown.
     */
    public void playSound(int paramInt) {
        try {
            if (mToneUtil == null) {
                mToneUtil = ToneUtil.getInstance();
            }
            mToneUtil.playSound(paramInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the reference lets the next playSound fetch a fresh instance.
     */
    public void destroySound() {
        if (this.mToneUtil != null) {
            mToneUtil.destory();
            this.mToneUtil = null;
        }
    }

    public void destroyView() {

    }

    public void onEvent(RefreshEvent event) {
        refreshData();
    }

    public void onEvent(BaseEvent event) {

    }

    /**
     * sub must cover
     */
    protected void refreshData() {

    }

    static class BaseEvent {

    }
}
