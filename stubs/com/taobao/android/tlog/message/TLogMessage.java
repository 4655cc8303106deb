/*
 * Stand-in for TLog's reply sender for remote debug commands.
 */
package com.taobao.android.tlog.message;

import com.taobao.tao.log.TLogInitializer;

public class TLogMessage implements TLogInitializer.IMessageSender {
}
