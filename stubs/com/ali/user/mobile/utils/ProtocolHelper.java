// Stand-in for the AliUser login SDK's protocol text builder: shows the lead-in followed by the
// protocol links; tapping a link opens its URL.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.register.ProtocolModel;

import java.util.Map;

public class ProtocolHelper {

    public static void generateProtocol(ProtocolModel model, final Context context, TextView textView, String pageName, boolean showTitle) {
        if (model == null || textView == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (showTitle && model.protocolTitle != null) {
            text.append(model.protocolTitle);
        }
        for (Map.Entry<String, String> item : model.protocolItems.entrySet()) {
            final String url = item.getValue();
            int start = text.length();
            text.append(item.getKey());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    widget.getContext().startActivity(intent);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (model.protocolItemColor != 0) {
            textView.setLinkTextColor(textView.getResources().getColor(model.protocolItemColor));
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
