/*
 * Callback handed a CheckCodeDO when a verification-code challenge must be shown.
 */
package com.taobao.accs.antibrush;

import android.content.Context;

public interface IAntiBrushListener {

    void handleAntiBrush(Context context,CheckCodeDO checkCodeDO);
}
