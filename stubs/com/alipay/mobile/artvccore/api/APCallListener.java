// Stand-in for the ARTVC video call library's call listener (the library's API classes are not
// served by any registry).
package com.alipay.mobile.artvccore.api;

import android.os.Bundle;

import com.alipay.mobile.artvccore.api.report.APStatsReport;

import java.util.List;

public interface APCallListener {
    void onStatsReport(APStatsReport[] reports);

    void onCallRoomInfo(APRoomInfo info);

    void onTextMessageReceive(TextMessage textMessage);

    void onOuterInterrupt(int code);

    void onNetworkChanged(int type);

    void onEvent(int code, String infoCode, Bundle extra);

    void onFunctionCall(FunctionBaseInfo.FunctionType type, String extra);

    void onFunctionCallReply(FunctionBaseInfo.FunctionType type, FunctionBaseInfo.CallReplyType reply, String extra);

    void onFunctionCallExit(FunctionBaseInfo.FunctionType type, String extra);

    void onSessionNewUser(String newUser);

    void onSessionInviteReply(String newUser, FunctionBaseInfo.CallReplyType reply);

    void onSessionUsers(List<String> sessionUsers);
}
