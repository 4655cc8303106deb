/*
 * Default handler that opens the verification-code screen. A valid CheckCodeDO is put in an intent
 * bundle with a fromaccs marker and started as an activity within the caller's own package.
 */
package com.taobao.accs.antibrush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.accs.utl.ALog;

/**
 * 默认处理验证码逻辑
 */
public class DefaultAntiBrushListener  implements IAntiBrushListener {

    @Override
    public void handleAntiBrush(Context context, CheckCodeDO checkCodeDO) {

        if(checkCodeDO!=null && checkCodeDO.isValid()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("checkcode", checkCodeDO);
            bundle.putBoolean("fromaccs", true);
            intent.putExtras(bundle);
            intent.setAction("mtopsdk.mtop.antiattack.checkcode.validate.activity_action");
            // Limits the implicit action so it only resolves to activities in this app's package.
            intent.setPackage(context.getPackageName());
            // NEW_TASK is required because the context passed in may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ALog.e("DefaultAntiBrushListener","handleAntiBrush:"+checkCodeDO.toString());
            context.startActivity(intent);
        }else {
            ALog.e("DefaultAntiBrushListener","handleAntiBrush fail checkCodeDO null or invalid");
        }

    }
}
