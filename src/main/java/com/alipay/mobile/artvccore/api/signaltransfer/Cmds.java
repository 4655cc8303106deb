/*
 * Names each signalling command and ties it to a fixed integer code that getCode returns. The
 * codes are all distinct. Most come in request/response pairs on consecutive numbers, for example
 * JOIN_CALL_REQ 0x01 and JOIN_CALL_RSP 0x02, or FUNCTION_CALL_REQ 0x73 and FUNCTION_CALL_RESP
 * 0x74. The *_INFO, REPLY and ACK entries from 0x191 upward stand alone, and 0x192 is not used.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public enum Cmds {
    JOIN_CALL_REQ(0X01),
    JOIN_CALL_RSP(0X02),
    REPORT_ICE_REQ(0X03),
    REPORT_ICE_RSP(0X04),
    EXIT_SESSION_REQ(0X05),
    EXIT_SESSION_RESP(0X06),
    HEARTBEAT_REQ(0X07),
    HEARTBEAT_RSP(0X08),
    CREATE_CALL_REQ(0X09),
    CREATE_CALL_RSP(0X0A),
    SYNC_ICE_REQ(0X0B),
    SYNC_ICE_RSP(0X0C),
    /**
     * From here to SYNC_CALL_RSP the codes carry on from 0x0D to 0x10, but the odd/even
     * request-response pattern above no longer holds by name.
     */
    EXIT_SESSION_INFO(0X0D),
    SYNC_EXIT_RSP(0X0E),
    SYNC_CALL_REQ(0X0F),
    SYNC_CALL_RSP(0X10),

    //  cmds for report online info
    REPORT_INFO_REQ(0X15),
    REPORT_INFO_RSP(0X16),
    REPORT_LOG_REQ(0X17),
    REPORT_LOG_RSP(0X18),

    //    Ack for all message
    MESSAGE_ACK(0X61),

    //    Cmds Related To Invite and Reply
    REPLY_INVITE_JOIN_SESSION_REQ(0X67),
    REPLY_INVITE_JOIN_SESSION_RESP(0X68),
    INVITE_JOIN_SESSION_REQ(0X69),
    INVITE_JOIN_SESSION_RESP(0X6A),

    //    Cmds Related To Text Message
    SEND_TEXT_MESSAGE_REQ(0X6D),
    SEND_TEXT_MESSAGE_RESP(0X6E),

    //    Cmds Related To Session
    CREATE_SESSION_REQ(0X6F),
    CREATE_SESSION_RESP(0X70),
    JOIN_SESSION_REQ(0X71),
    JOIN_SESSION_RESP(0X72),

    //    Cmds Related To Function call
    FUNCTION_CALL_REQ(0X73),
    FUNCTION_CALL_RESP(0X74),
    FUNCTION_CALL_REPLY_REQ(0X75),
    FUNCTION_CALL_REPLY_RESP(0X76),
    EXIT_FUNCTION_CALL_REQ(0X77),
    EXIT_FUNCTION_CALL_RESP(0X78),


    /**
     * Codes above 0xFF start here, so any code field must be wider than a byte.
     */
    CHANNEL_HERATBEAT_REQ(0X12D),
    CHANNEL_HEARTBEAT_RESP(0x12E),
    INVITE_JOIN_SESSION_INFO(0x191),
    INVITE_JOIN_SESSION_REPLY(0x193),
    ICE_SERVER_INFO(0x194),
    RECV_TEXT_MESSAGE(0x195),
    SESSION_NEWUSER_INFO(0x196),
    FUNCTION_CALL_INFO(0x197),
    FUNCTION_CALL_REPLY_INFO(0x198),
    EXIT_FUNCTION_CALL_INFO(0x199),
    PEER_SDP_INFO(0x19A),
    SESSION_EXIT_INFO(0X19B),
    COMMAND_ACK_RECV(0X19C),

    /**
     * 1024 (0x400) lies above every other code in this enum.
     */
    UNKONOWN(1024);

    private int code;

    Cmds(int code) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
