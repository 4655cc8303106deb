/*
 * Relays state models from any thread to one registered IAccsCallback through a singleton Handler.
 * sendMessage queues a message, and MessageHandler delivers it on the handler's thread to
 * whichever callback is set at that moment. If no callback is set, the message is dropped.
 */
package com.milavan.station.utils;

import android.os.Handler;
import android.os.Message;

import com.milavan.station.customview.adapter.callback.IAccsCallback;
import com.milavan.station.mtop.business.datamodel.CommunicateAccsStateModel;

public class CmPreHandlerManager {

    private IAccsCallback mCallback;
    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * first calls getInstance; that thread must have a Looper.
     */
    private MessageHandler mHandler = new MessageHandler();

    private CmPreHandlerManager() {
    }

    private static CmPreHandlerManager mInstance;
    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls create only
     * one.
     */
    public synchronized static CmPreHandlerManager getInstance() {
        if (mInstance == null) {
            mInstance = new CmPreHandlerManager();
        }
        return mInstance;
    }

    /**
     * Replaces any earlier callback, so only one receiver exists at a time.
     */
    public synchronized void setCallback(IAccsCallback iccsCallback) {
        mCallback = iccsCallback;
    }

    public synchronized void removeCallback() {
        mCallback = null;
    }

    /**
     * Messages whose what differs from the one value MessageHandler checks are queued but ignored.
     */
    public void sendMessage(int what, CommunicateAccsStateModel obj) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = what;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }


    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only this what value is delivered; obj is cast to CommunicateAccsStateModel and
            // passed on.
            if (msg.what == 99880) {
                CommunicateAccsStateModel obj = (CommunicateAccsStateModel) msg.obj;
                if(mCallback!=null){
                    mCallback.updateState(obj);
                }
            }
        }
    }
}
