/*
 * Turns a URL string into a clickable span whose text is the URL itself; a tap wraps the URL in a
 * JSON object under the key url and opens it through HybridNavigatorUtils.
 */
package app.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;

public class LinkSpanFactory extends SpanFactoryBase<String> {

    public LinkSpanFactory(Context context) {
        super(context);
    }

    @Override
    protected String getText(String url) {
        return url;
    }

    @Override
    protected Object createSpan(final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                try {
                    JSONObject uriObj = new JSONObject();
                    uriObj.put("url", url);
                    String uri = JSON.toJSONString(uriObj);
                    HybridNavigatorUtils.getInstance()
                            .openUrl(context, uri, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
