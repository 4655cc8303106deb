/*
 * Declares no members of its own; all its behavior comes from BaseReceiver.
 */
package com.taobao.accs;

import com.taobao.accs.base.BaseReceiver;

public class ServiceReceiver extends BaseReceiver{
}
