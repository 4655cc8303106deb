/*
 * Keeps one pulled message box in a static volatile field and turns it into the weex page shapes
 * on demand. init stores the application context and starts the first pull. getMessages chains the
 * request action, a step that unwraps TopDataWrap to its data, and an end step that stores the box
 * only when the response and its data are both non-null; failures are only logged. Every reader
 * takes one snapshot of the field through groups() or a local copy and treats a missing box or
 * list as empty, so reads work before the first pull ends and after destroy.
 */
package com.milavan.sdk.user.messagebox;

import android.content.Context;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.messagebox.http.MessageParam;
import com.milavan.sdk.user.messagebox.http.MessageResponse;
import com.milavan.sdk.user.messagebox.model.MessageBoxModel;
import com.milavan.sdk.user.messagebox.model.MessageModel;
import com.milavan.sdk.user.messagebox.model.SessionModel;
import com.milavan.sdk.user.messagebox.model.WXMessage;
import com.milavan.sdk.user.messagebox.model.WXMessageWrap;
import com.milavan.sdk.user.messagebox.model.WXSession;
import com.milavan.sdk.user.messagebox.model.WXSessionBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;
import workflow.ErrorListener;

/**
 * Keeps the courier's message center: pulls every message group from the server and hands them
 * to the weex message box pages (groups, and the messages of one group).
 */
public class MessageCenterManager {
    private static final String TAG = "MessageCenterManager";

    public static Context mContext;
    /**
     * Set to true only by a successful pull and back to false only by destroy, so a later failed
     * pull leaves it true and keeps the older box.
     */
    public static volatile boolean loadSuccess;
    /**
     * Volatile, so a box stored by the end step is visible to readers on other threads. Readers
     * copy it to a local once and never read it twice.
     */
    private static volatile MessageBoxModel messageBox;

    public static void init(Context context) {
        // The application context is kept instead of the caller's, so this static field does not
        // hold an Activity alive.
        mContext = context.getApplicationContext();
        getMessages();
    }

    /** Pulls all message groups in the background; loadSuccess turns true once a pull succeeded. */
    public static void getMessages() {
        Work.make()
                .sub(new MessageParam().startAction())
                .next(new Action<TopDataWrap<MessageResponse>, MessageResponse>() {
                    @Override
                    public MessageResponse call(TopDataWrap<MessageResponse> wrap) {
                        // A null wrap turns into a null response, which the end step ignores.
                        return wrap == null ? null : wrap.data;
                    }
                })
                .ui(new EndAction<MessageResponse>() {
                    @Override
                    public void end(MessageResponse response) {
                        // A response without data leaves the previous box in place, so a poor
                        // reply never blanks a box that already loaded.
                        if (response != null && response.data != null) {
                            messageBox = response.data;
                            loadSuccess = true;
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Nothing is retried here, and the box and the flag keep their old values.
                        Log.e(TAG, "message pull failed: " + throwable);
                    }
                })
                .flow();
    }

    public static int getUnreadMessageCount() {
        // Reading the field once means a destroy that runs between the check and the call cannot
        // cause a null dereference.
        MessageBoxModel box = messageBox;
        return box == null ? 0 : box.getUnreadAllMessageCount();
    }

    public static WXSessionBox getWXMessageBox() {
        WXSessionBox sessionBox = new WXSessionBox();
        sessionBox.list = new ArrayList<>();
        for (SessionModel group : groups()) {
            WXSession session = new WXSession();
            session.groupId = group.getGroupId();
            session.groupTitle = group.getGroupTitle();
            session.groupImageURL = group.getGroupImageURL();
            session.messageCount = group.getMessageCount();
            session.unreadMessageCount = group.getUnreadMessageCount();
            List<WXMessage> messages = toWXMessages(group);
            // The last message is taken to be element 0 in the server's order. It is null when the
            // group has no message list or the list is empty.
            session.lastMessage = messages.isEmpty() ? null : messages.get(0);
            sessionBox.list.add(session);
        }
        // This matches the number of groups, so it is 0 when no box is loaded.
        sessionBox.count = sessionBox.list.size();
        return sessionBox;
    }

    /** The messages of one group; an unknown group gives an empty list. */
    public static WXMessageWrap getWXMessageBySessionId(String sessionId) {
        WXMessageWrap wrap = new WXMessageWrap();
        wrap.list = new ArrayList<>();
        for (SessionModel group : groups()) {
            // A group with a null id never matches, and a null sessionId matches nothing. If two
            // groups share one id, their messages are joined in group order.
            if (group.getGroupId() != null && group.getGroupId().equals(sessionId)) {
                wrap.list.addAll(toWXMessages(group));
            }
        }
        return wrap;
    }

    public static void destroy() {
        // A pull still running when this is called can store its result afterwards and set
        // loadSuccess again.
        messageBox = null;
        loadSuccess = false;
    }

    private static List<SessionModel> groups() {
        MessageBoxModel box = messageBox;
        // A missing box, a missing DTO list or a missing inner list each give a fresh empty list,
        // so callers never see null.
        if (box == null || box.getMessageDTOList() == null || box.getMessageDTOList().getList() == null) {
            return new ArrayList<>();
        }
        return box.getMessageDTOList().getList();
    }

    private static List<WXMessage> toWXMessages(SessionModel group) {
        List<WXMessage> result = new ArrayList<>();
        if (group.getSubMessageDTOList() == null || group.getSubMessageDTOList().getMessageList() == null) {
            return result;
        }
        // SimpleDateFormat is not thread-safe, so each call builds its own. It formats with the
        // default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        for (MessageModel model : group.getSubMessageDTOList().getMessageList()) {
            WXMessage message = new WXMessage();
            message.messageId = model.messageId;
            message.messageTitle = model.messageTitle;
            message.messageInfo = model.messageInfo;
            message.jumpPath = model.jumpPath;
            message.messageDate = model.messageDate;
            // messageDate is read as milliseconds since the epoch. For example, 86400000 gives
            // "1970-01-02 00:00" in a UTC zone, and a missing date of 0 gives the epoch itself.
            message.dateTime = format.format(new Date(model.messageDate));
            result.add(message);
        }
        return result;
    }
}
