/*
 * Integer result codes for call operations. CALL_SUCCESS is 0, and failures take consecutive
 * values from -601 to -614. Each failure code covers one RPC step, SDP creation, peer connection,
 * empty ICE servers, sync, message sending, or an avcall callback or reply.
 */
package com.alipay.mobile.artvccore.biz.protocol;

public class ErrorCode {
	/** 成功 */
	public static final int CALL_SUCCESS = 0;
	/** createCall失败 */
	public static final int CALL_ERROR_CREATECALL_RPC = -601;
	/** joinPublish失败 */
	public static final int CALL_ERROR_JOIN_RPC = -602;
	/** call失败 */
	public static final int CALL_ERROR_CALL_RPC = -603;				
	/** iceReport失败 */
	public static final int CALL_ERROR_ICEREPORT_RPC = -604;
	/** replyCall失败 */
	public static final int CALL_ERROR_REPLYCALL_RPC = -605;
	/** ackCall失败 */
	public static final int CALL_ERROR_ACKCALL_RPC = -606;
	/** exitCall失败 */
	public static final int CALL_ERROR_EXITCALL_RPC = -607;
	/** 创建SDP失败 */
	public static final int CALL_ERROR_CREATE_SDP = -608;
	/** 建立连接失败 */
	public static final int CALL_ERROR_CONNECT_TO_PEER = -609;
	/** 获取Ice Servers为空 */
	public static final int CALL_ERROR_ICE_SERVERS_EMPTY = -610;
	/** call sync 为空 */
	public static final int CALL_ERROR_SYNC = -611;
	/** 发送消息失败 */
	public static final int SEND_MESSAGE_ERROR = -612;
	/** avcall回调失败 */
	public static final int AVCALL_ERROR = -613;
	/** avcall reply失败 */
	public static final int AVCALL_REPLY_ERROR = -614;
}
