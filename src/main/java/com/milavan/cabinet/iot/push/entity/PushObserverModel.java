/*
 * Serializable pairing of an action name with its MQTTPushObserver binder, with equality decided
 * by action alone.
 */
package com.milavan.cabinet.iot.push.entity;

import android.text.TextUtils;

import com.milavan.android.cabinet.daemonlib.bean.MQTTPushObserver;

import java.io.Serializable;

/**
 * 推送监听模型，相等性只使用action来区分
 */

public class PushObserverModel implements Serializable {


    public String action;

    public MQTTPushObserver observer;


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof PushObserverModel) {
            PushObserverModel o = (PushObserverModel) obj;

            // Equality needs both actions to be non-empty, so a model with a null or empty action
            // is not equal even to itself; the observer is never compared.
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(o.action)) {
                return action.equals(o.action);
            }
        }

        return false;
    }


    public String getAction() {
        return action;
    }

    public MQTTPushObserver getObserver() {
        return observer;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setObserver(MQTTPushObserver observer) {
        this.observer = observer;
    }

    public PushObserverModel(String action,
                             MQTTPushObserver observer) {
        this.action = action;
        this.observer = observer;
    }

    /**
     * Leaves both fields null; setAction and setObserver fill them later.
     */
    public PushObserverModel() {

    }
}
