/*
 * onReceived turns each non-null notice into a CustomData, hands the whole list to dispatch and
 * then acknowledges the push. dispatch posts one task per listener on WKManager's executor, all
 * sharing the same list. Listeners sit in a static copy-on-write list, so registering or removing
 * one may overlap a delivery.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.idl.push.models.NoticeListModel;
import com.alibaba.wukong.idl.push.models.NoticeModel;
import com.alibaba.wukong.push.CustomData;
import com.alibaba.wukong.push.WKPushListener;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's custom pushes: a notice list pushed on "/s/notice" reaches every registered
 * WKPushListener as CustomData (type and content), on WKManager's executor. The handler is
 * registered with the push dispatcher when this class is first used (WKManager.registerListener).
 */
public final class CustomPushManager {

    /**
     * The topic name the receiver handler registers under.
     */
    static final String TOPIC = "notice";

    /**
     * Copy-on-write lets dispatch iterate a snapshot while addListener or removeListener change
     * the list.
     */
    private static final List<WKPushListener> listeners = new CopyOnWriteArrayList<WKPushListener>();

    private static final ReceiverMessageHandler<NoticeListModel> HANDLER =
            new ReceiverMessageHandler<NoticeListModel>(TOPIC, NoticeListModel.class) {
                @Override
                public void onReceived(NoticeListModel model, AckCallback ackCallback) {
                    // Null notices are skipped; type passes through Utils.intValue and content is
                    // taken as it is.
                    List<CustomData> data = new ArrayList<CustomData>();
                    if (model != null && model.noticeModels != null) {
                        for (NoticeModel notice : model.noticeModels) {
                            if (notice == null) {
                                continue;
                            }
                            CustomData item = new CustomData();
                            item.type = Utils.intValue(notice.type);
                            item.content = notice.content;
                            data.add(item);
                        }
                    }
                    dispatch(data);
                    // Sent once the tasks are queued, not after listeners finish, and also when
                    // the list was empty.
                    ackCallback.success();
                }
            };

    private CustomPushManager() {
    }

    public static void addListener(WKPushListener listener) {
        // The contains check keeps a listener from being added twice and so from getting each push
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(WKPushListener listener) {
        listeners.remove(listener);
    }

    static void dispatch(final List<CustomData> data) {
        // An empty list reaches no listener.
        if (data.isEmpty()) {
            return;
        }
        for (final WKPushListener listener : listeners) {
            // Each listener gets its own task, so one slow listener does not hold up posting to
            // the others.
            WKManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onReceived(data);
                }
            });
        }
    }
}
