/*
 * Builds and parses the JSON text of the websocket signalling protocol, using fastjson. Each
 * convertX method turns a request object into a JSON string tagged with an opcmd code from Cmds,
 * and each convertToX method reads a server JSON string into a response or notification object.
 * All outgoing messages share two static values: a request id counter, seeded from the clock when
 * the class loads and advanced under a lock, and an SDK version read once from the app's manifest
 * meta-data. Most methods return null for null input. The roomId and rtoken from the create reply
 * feed the join request, whose reply supplies the token used by later room messages.
 */
package com.alipay.mobile.artvccore.biz.websocket;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.BaseCallInfo;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallExchangeReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallICESdpCandidateInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.AVCallICEServerInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.Cmds;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.CreateSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ExitFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ExitSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.FunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.HeartbeatReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionReplyInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.InviteToJoinSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionRespInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.JoinSessionUser;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageReceiveInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageSendInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyFunctionCallInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyFunctionCallReqInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.ReplyInviteToJoinSessionInfo;
import com.alipay.mobile.artvccore.api.signaltransfer.UserExitSessionMessage;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.utils.ContextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Websocket 信令json内容转换器
 */
public class ProtocolUtils {

    /**
     * Computed once when the class loads and reused as the sdkVersion field of every outgoing
     * message. It is "unknown" when the manifest lookup fails or gives no value.
     */
    private static String sdkVersion = getSdkVersion();
    /**
     * Seed for request ids: the wall clock in milliseconds at class load, so a new process starts
     * its ids near the current time instead of at zero. Wrapping the value in a Date and reading
     * it back yields the same number. For example, if the clock reads 5000 ms at load, the first
     * message gets requestId 5000 and the next gets 5001.
     */
    private static long requestId = new Date(System.currentTimeMillis()).getTime();
    /**
     * Lock that guards requestId, so two threads building messages at the same time never read the
     * same id.
     */
    private static Object mutexObject = new Object();

    /**
     * 创建房间
     *
     * @param req
     * @return String
     */
    public static String convertCreateSessionReqInfo(CreateSessionReqInfo req) {
        // A null request yields null instead of a JSON string, so callers must check the result
        // before sending.
        if (req != null) {
            JSONObject json = new JSONObject();
            // opcmd tells the receiver which command the message carries. Every builder in this
            // class sets one from Cmds.
            json.put("opcmd", Cmds.CREATE_SESSION_REQ.getCode());
            // Each call takes a fresh id from the shared counter, so building the same request
            // twice gives two different requestIds.
            json.put("requestId", getRequestId());
            json.put("uid", req.uid);
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            // Of the builders here, only the create, join and heartbeat messages send a
            // clientType, and all three send 4.
            json.put("clientType", 4);//1:Android 2:IOS 3:Website 4:andServer
            json.put("type", req.roomType); //1:双人会话，2:多人会话, 3:直播
            // A null functionIds list becomes an empty array, so the create message always
            // contains a defaultFunction key.
            JSONArray defaultFunctions = new JSONArray();
            if (req.functionIds != null) {
                for (Integer i : req.functionIds) {
                    defaultFunctions.add(i);
                }
            }
            json.put("defaultFunction", defaultFunctions);
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 创建房间的返回结果
     *
     * @param s
     * @return
     */
    public static CreateSessionRespInfo convertToCreateSessionRespInfo(String s) {
        if (s != null) {
            // Only a null string is turned into a null result. Text that fastjson cannot parse as
            // an object fails inside parseObject.
            JSONObject json = JSON.parseObject(s);
            CreateSessionRespInfo resp = new CreateSessionRespInfo();
            // getString returns null for an absent key, so a reply that lacks one of these keys
            // leaves the matching field null.
            resp.roomId = json.getString("roomId");
            resp.token = json.getString("token");
            // rtoken is what a later join request sends back, through JoinSessionReqInfo.rtoken.
            resp.rtoken = json.getString("rtoken");
            resp.config = json.getString("config");
            return resp;
        }
        return null;
    }

    /**
     * 加入房间
     *
     * @param req
     * @return
     */
    public static String convertJoinSessionReqInfo(JoinSessionReqInfo req) {
        if (req != null) {
            JSONObject json = new JSONObject();
            json.put("opcmd", Cmds.JOIN_SESSION_REQ.getCode());
            json.put("requestId", getRequestId());
            json.put("uid", req.uid);
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            json.put("clientType", 4);//1:Android 2:IOS 3:Website 4:andServer
            json.put("roomId", req.roomId);
            // Join sends the rtoken from the create reply, not the token. The join reply then
            // supplies its own token for later messages.
            json.put("rtoken", req.rtoken);
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 加入房间的返回结果
     *
     * @param s
     * @return
     */
    public static JoinSessionRespInfo convertToJoinSessionRespInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            JoinSessionRespInfo resp = new JoinSessionRespInfo();
            resp.token = json.getString("token");
            resp.otherIds = new ArrayList<>();
            // The reply must carry a roomers array. If it is absent, getJSONArray returns null and
            // the size() call in the loop throws.
            JSONArray jsonArray = json.getJSONArray("roomers");
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each entry is stored through toString, so a numeric user id such as 1001 becomes
                // the string "1001".
                resp.otherIds.add(jsonArray.get(i).toString());
            }
            // config is kept as raw text, not parsed here.
            resp.config = json.getString("config");
            return resp;
        }
        return null;
    }

    /**
     * 退出房间
     *
     * @param req
     * @return
     */
    public static String convertExitSessionReqInfo(ExitSessionReqInfo req) {
        if (req != null) {
            JSONObject json = new JSONObject();
            json.put("opcmd", Cmds.EXIT_SESSION_REQ.getCode());
            json.put("requestId", getRequestId());
            json.put("uid", req.uid);
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            json.put("roomId", req.roomId);
            // Unlike join, exit sends the room token rather than the rtoken.
            json.put("token", req.token);
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 房间内他人退出消息
     *
     * @param s
     * @return
     */
    public static UserExitSessionMessage convertToUserExitSessionMessage(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            UserExitSessionMessage message = new UserExitSessionMessage();
            message.roomId = json.getString("roomId");
            message.uid = json.getString("uid");
            // getIntValue returns 0 when "type" is absent, which is neither of the two listed
            // values.
            message.type = json.getIntValue("type"); //1：退出；2：超时
            return message;
        }
        return null;
    }

    /**
     * 房间内他人加入消息
     *
     * @param s
     * @return
     */
    public static JoinSessionUser convertToJoinSessionUser(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            JoinSessionUser joinSessionUser = new JoinSessionUser();
            // The uid in the notification is the user who joined, stored as userId.
            joinSessionUser.userId = json.getString("uid");
            joinSessionUser.roomId = json.getString("roomId");
            return joinSessionUser;
        }
        return null;
    }

    /**
     * 开始函数调用
     *
     * @param s
     * @return
     */
    public static FunctionCallInfo convertToStartFunctionCallInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            FunctionCallInfo functionCallInfo = new FunctionCallInfo();
            functionCallInfo.roomId = json.getString("roomId");
            // In incoming notifications the uid names the other party, so it is stored as peerId.
            // The ICE, reply and message parsers below follow the same rule.
            functionCallInfo.peerId = json.getString("uid");
            // If "function" is missing, getIntValue gives 0, and 0 is what fromVal receives.
            functionCallInfo.functionType = FunctionBaseInfo.FunctionType.fromVal(json.getIntValue("function")); // 表示是哪个功能的调用,单次连麦还是单次直播
            functionCallInfo.sessionId = json.getString("sessionId");
            return functionCallInfo;
        }
        return null;
    }

    /**
     * 创建函数调用
     *
     * @param req
     * @return
     */
    public static String convertCreateAVCallReqInfo(CreateFunctionCallReqInfo req) {
        if (req != null) {
            JSONObject json = new JSONObject();
            json.put("requestId", getRequestId());
            json.put("opcmd", Cmds.FUNCTION_CALL_REQ.getCode());
            json.put("uid", req.uid);
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            json.put("roomId", req.roomId);
            json.put("token", req.token);
            json.put("sessionId", req.sessionId);
            // The peer goes under "callee" here and in the exit request, under "caller" in the
            // reply, and under "peer" in the ICE and text-message builders.
            json.put("callee", req.peerId);
            // functionId must be set. A null value throws here before any JSON is returned.
            json.put("function", req.functionId.getVal());
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 回复函数调用请求
     *
     * @param req
     * @return
     */
    public static String convertReplyAVCallReqInfo(ReplyFunctionCallReqInfo req) {
        if (req != null) {
            JSONObject json = new JSONObject();
            json.put("requestId", getRequestId());
            json.put("opcmd", Cmds.FUNCTION_CALL_REPLY_REQ.getCode());
            json.put("uid", req.uid);
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            json.put("roomId", req.roomId);
            json.put("token", req.token);
            json.put("sessionId", req.sessionId);
            json.put("caller", req.peerId);
            // functionType and replyType must both be non-null, because getVal is called on each.
            json.put("function", req.functionType.getVal());
            json.put("reply", req.replyType.getVal());
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 推送自身的SDP以及候选者信息消息
     *
     * @param req
     * @return
     */
    public static String convertAVCallExchangeReqInfo(AVCallExchangeReqInfo req) {
        if (req != null) {
            JSONObject json = new JSONObject();
            json.put("opcmd", Cmds.REPORT_ICE_REQ.getCode());
            json.put("requestId", getRequestId());
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            json.put("uid", req.uid);
            json.put("token", req.token);
            json.put("roomId", req.roomId);
            // The ICE text is passed through as given. The receiving side reads it back unchanged
            // in convertToAVCallICESdpCandidateInfo.
            json.put("iceMsg", req.iceMsg);
            json.put("sdkVersion", sdkVersion);
            json.put("sessionId", req.sessionId);
            json.put("peer", req.peerId);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 请求退出函数调用
     *
     * @param req
     * @return
     */
    public static String convertExitAVCallReqInfo(ExitFunctionCallReqInfo req) {
        if (req != null) {
            JSONObject json = new JSONObject();
            json.put("requestId", getRequestId());
            json.put("opcmd", Cmds.EXIT_FUNCTION_CALL_REQ.getCode());
            json.put("uid", req.uid);
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            json.put("roomId", req.roomId);
            json.put("token", req.token);
            json.put("sessionId", req.sessionId);
            json.put("callee", req.peerId);
            // As in the create request, a null functionId throws at getVal.
            json.put("function", req.functionId.getVal());
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 转换成对方的候选者信息消息
     *
     * @param s
     * @return
     */
    public static AVCallICESdpCandidateInfo convertToAVCallICESdpCandidateInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            AVCallICESdpCandidateInfo resp = new AVCallICESdpCandidateInfo();
            resp.roomId = json.getString("roomId");
            resp.peerId = json.getString("uid");
            // iceMsg stays a string. Interpreting the SDP or candidate content is left to the
            // caller.
            resp.iceMsg = json.getString("iceMsg");
            resp.sessionId = json.getString("sessionId");
            return resp;
        }
        return null;
    }

    /**
     * 转换成Ice Server的配置信息
     *
     * @param s
     * @return
     */
    public static AVCallICEServerInfo convertToAVCallICEServerInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            AVCallICEServerInfo info = new AVCallICEServerInfo();
            info.roomId = json.getString("roomId");
            info.config = json.getString("config");
            // The ICE server list is stored as unparsed JSON text under iceServerInfos.
            info.iceServerInfos = json.getString("iceServers");
            info.sessionId = json.getString("sessionId");
            return info;
        }
        return null;
    }

    /**
     * 回复函数调用
     */
    public static ReplyFunctionCallInfo convertToReplyFunctionCallInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            ReplyFunctionCallInfo functionCallInfo = new ReplyFunctionCallInfo();
            functionCallInfo.roomId = json.getString("roomId");
            functionCallInfo.peerId = json.getString("uid");
            functionCallInfo.sessionId = json.getString("sessionId");
            functionCallInfo.reply = FunctionBaseInfo.CallReplyType.fromVal(json.getIntValue("reply")); //1：同意 ；2：拒绝
            // The function code is mapped with the same FunctionType.fromVal as the start
            // notification. A missing key passes 0.
            functionCallInfo.functionId = FunctionBaseInfo.FunctionType.fromVal(json.getIntValue("function"));
            return functionCallInfo;
        }
        return null;
    }

    /**
     * 结束函数调用
     *
     * @param s
     * @return
     */
    public static FunctionCallInfo convertToFunctionCallInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            // This mapping is identical to convertToStartFunctionCallInfo. Only the notification
            // it is called for differs.
            FunctionCallInfo functionCallInfo = new FunctionCallInfo();
            functionCallInfo.roomId = json.getString("roomId");
            functionCallInfo.peerId = json.getString("uid");
            functionCallInfo.sessionId = json.getString("sessionId");
            functionCallInfo.functionType = FunctionBaseInfo.FunctionType.fromVal(json.getIntValue("function")); //表示是哪个功能的调用,只哟能是AVCALL
            return functionCallInfo;
        }
        return null;
    }

    /**
     * 心跳包信息
     *
     * @param req
     * @return
     */
    public static String convertHeartbeatReqInfo(HeartbeatReqInfo req) {
        // There is no null check here: a null req throws NullPointerException at the first field
        // read.
        JSONObject json = new JSONObject();
        json.put("opcmd", Cmds.HEARTBEAT_REQ.getCode());
        json.put("requestId", getRequestId());
        json.put("uid", req.uid);
        json.put("token", req.token);
        json.put("roomId", req.roomId);
        json.put("bizName", req.bizName);
        json.put("subBiz", req.subBiz);
        json.put("clientType", 4);//1:Android 2:IOS 3:Website 4:andServer
        json.put("sdkVersion", sdkVersion);
        return json.toJSONString();
    }

    /*
    * 发送消息
    */
    public static String convertMessageSendInfo(MessageSendInfo req) {
        // As with the heartbeat builder, req must not be null.
        JSONObject json = new JSONObject();
        json.put("opcmd", Cmds.SEND_TEXT_MESSAGE_REQ.getCode());
        json.put("requestId", getRequestId());
        json.put("uid", req.uid);
        json.put("token", req.token);
        json.put("roomId", req.roomId);
        json.put("bizName", req.bizName);
        json.put("subBiz", req.subBiz);
        json.put("peer", req.peerId);
        //1：用户文本消息；2：本端采集的音视频状态变化通知。
        json.put("type", req.messageType);
        json.put("msg", req.msg);
        json.put("sdkVersion", sdkVersion);
        // msgId and timestamp are copied from the sender's object. convertToMessageReceiveInfo
        // reads both back with getLongValue on the other side.
        json.put("msgId", req.msgId);
        json.put("timestamp", req.timestamp);
        return json.toJSONString();
    }

    /**
     * 接收到他人发送的消息
     *
     * @param s
     * @return
     */
    public static MessageReceiveInfo convertToMessageReceiveInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            MessageReceiveInfo messageReceiveInfo = new MessageReceiveInfo();
            messageReceiveInfo.msg = json.getString("msg");
            messageReceiveInfo.peerId = json.getString("uid");
            // A missing "type" passes 0 to fromVal.
            messageReceiveInfo.messageType = MessageReceiveInfo.MessageType.fromVal(json.getIntValue("type"));
            // An absent msgId or timestamp is read as 0, not null.
            messageReceiveInfo.msgId = json.getLongValue("msgId");
            messageReceiveInfo.timestamp = json.getLongValue("timestamp");
            return messageReceiveInfo;
        }
        return null;
    }

    /**
     * ack 包信息
     */
    public static String convertAck(String uid, String bizName, String subBiz, String token, String roomId, long ackRequestId, int ackOpcmd, String peerId, String extra) {
        // The ack takes plain values instead of a request object, so there is no null check to
        // skip. Null strings are simply put into the map.
        JSONObject json = new JSONObject();
        json.put("opcmd", Cmds.MESSAGE_ACK.getCode());
        // The ack gets its own new requestId. The message it answers is identified only by the
        // caller-supplied ackRequestId and ackOpcmd.
        json.put("requestId", getRequestId());
        json.put("bizName", bizName);
        json.put("subBiz", subBiz);
        json.put("token", token);
        json.put("roomId", roomId);
        json.put("uid", uid);
        json.put("ackRequestId", ackRequestId);
        json.put("ackOpcmd", ackOpcmd);
        json.put("sdkVersion", sdkVersion);
        json.put("peer", peerId);
        //扩展字段，json 格式字符串
        json.put("extra", extra);
        return json.toJSONString();
    }


    /**
     * 通道心跳包消息
     *
     * @param info
     * @return
     */
    public static String convertChannelHeartbeat(BaseCallInfo info) {
        if (info != null) {
            JSONObject json = new JSONObject();
            // The channel heartbeat carries only identity fields and no room, token or clientType.
            json.put("opcmd", Cmds.CHANNEL_HERATBEAT_REQ.getCode());
            json.put("requestId", getRequestId());
            json.put("bizName", info.bizName);
            json.put("subBiz", info.subBiz);
            // The uid here comes from localUserId, not from a uid field.
            json.put("uid", info.localUserId);
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }


    /**
     * 邀请加入房间
     *
     * @param req
     * @return
     */
    public static String convertInviteToJoinSessionReqInfo(InviteToJoinSessionReqInfo req) {
        if (req != null) {
            JSONObject json = new JSONObject();
            json.put("opcmd", Cmds.INVITE_JOIN_SESSION_REQ.getCode());
            json.put("requestId", getRequestId());
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            json.put("uid", req.uid);
            json.put("roomId", req.roomId);
            json.put("token", req.token);
            // The invitation carries both token and rtoken. The invitee reads the rtoken back in
            // convertToInviteToJoinSessionInfo, in the same way a join uses the create reply's
            // rtoken.
            json.put("rtoken", req.rtoken);
            json.put("invitee", req.peerId);
            json.put("extra", req.extra);
            JSONArray defaultFunctions = new JSONArray();
            // Unlike the create builder, this has no null guard: defaultFunctions must be a
            // non-null list, or the loop throws.
            for(Integer function : req.defaultFunctions) {
                defaultFunctions.add(function);
            }
            json.put("defaultFunction", defaultFunctions);
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 回复邀请进入房间
     *
     * @param req
     * @return
     */
    public static String convertReplyInviteToJoinSessionInfo(ReplyInviteToJoinSessionInfo req) {
        if (req != null) {
            JSONObject json = new JSONObject();
            json.put("opcmd", Cmds.REPLY_INVITE_JOIN_SESSION_REQ.getCode());
            json.put("requestId", getRequestId());
            json.put("bizName", req.bizName);
            json.put("subBiz", req.subBiz);
            json.put("uid", req.uid);
            json.put("roomId", req.roomId);
            json.put("inviter", req.peerId);
            //1：同意；2：拒绝；
            json.put("reply", req.replyType.getVal());
            json.put("sdkVersion", sdkVersion);
            return json.toJSONString();
        }
        return null;
    }

    /**
     * 被邀请加入房间
     *
     * @param s
     * @return
     */
    public static InviteToJoinSessionInfo convertToInviteToJoinSessionInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            InviteToJoinSessionInfo session = new InviteToJoinSessionInfo();
            session.roomId = json.getString("roomId");
            session.rtoken = json.getString("rtoken");
            session.peerId = json.getString("uid");
            session.extra = json.getString("extra");
            List<Integer> functions = new ArrayList<>();
            // The invitation must carry a defaultFunction array. If it is absent, jsonArray is
            // null and size() throws.
            JSONArray jsonArray = json.getJSONArray("defaultFunction");
            for (int i = 0; i < jsonArray.size(); i++) {
                // getInteger keeps each entry as an Integer, rebuilding the list that
                // convertInviteToJoinSessionReqInfo wrote.
                functions.add(jsonArray.getInteger(i));
            }
            session.defaultFunctions = functions;
            return session;
        }
        return null;
    }

    /**
     * 邀请加入房间的回复
     * @param s
     * @return
     */
    public static InviteToJoinSessionReplyInfo convertToInviteToJoinSessionReplyInfo(String s) {
        if (s != null) {
            JSONObject json = JSON.parseObject(s);
            InviteToJoinSessionReplyInfo session = new InviteToJoinSessionReplyInfo();
            session.roomId = json.getString("roomId");
            session.uid = json.getString("uid");
            // The reply code uses the same CallReplyType mapping as function-call replies. A
            // missing key passes 0.
            session.replyType = FunctionBaseInfo.CallReplyType.fromVal(json.getIntValue("reply"));
            return session;
        }
        return null;
    }

    /**
     * Post-increment inside the lock returns the current value and then advances the counter. If
     * requestId is 5000, this caller gets 5000 and the next caller gets 5001.
     */
    private static long getRequestId() {
        synchronized (mutexObject) {
            return requestId++;
        }
    }

    /**
     * Runs during static initialisation, because the sdkVersion initializer calls it. The
     * application context must already be obtainable then, or the result is "unknown".
     */
    private static String getSdkVersion() {
        String ver = "unknown";
        String EXTRA_META_SDK_VERSION = "multimedia_artvcskd_version";
        try {
            Context applicationContext = ContextUtils.getApplicationContext();
            // The app's own package is looked up, so the version comes from the host application's
            // manifest meta-data.
            java.lang.String packageName = applicationContext.getPackageName();
            ApplicationInfo ai = applicationContext.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // Android leaves metaData null when the manifest declares none. The resulting
            // NullPointerException is caught below, which leaves "unknown".
            String value = ai.metaData.getString(EXTRA_META_SDK_VERSION);
            // An empty string counts the same as a missing key, so ver keeps its default.
            if (value != null && value.length() > 0) {
                ver = value;
            }
        } catch (Exception e) {
            // Any failure is logged at debug level and swallowed, so class loading never fails
            // because of the version lookup.
            Log.D("VersionInfo", "Exception", e);
        }
        return ver;
    }


    /**
     * Pairs each call kind with an integer code returned by value(): DOUBLE is 1, MULTI is 2 and
     * LIVE is 3. This is the same numbering listed for the create request's type field.
     */
    private enum CallType {
        /**
         * 1:双方活动，2：多方活动，3：直播
         */
        DOUBLE(1), MULTI(2), LIVE(3);

        private int m_value;

        private CallType(int value) {
            m_value = value;
        }

        public int value() {
            return m_value;
        }
    }
}
