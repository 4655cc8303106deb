/*
 * Adapts a SimpleTagExt to the HTML SimpleTagHandler: both the supported tags and the spans come
 * from the wrapped object.
 */
package com.taobao.android.megadesign.tgui.render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.MarkwonConfiguration;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.RenderProps;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.html.HtmlTag;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.html.tag.SimpleTagHandler;

import java.util.Collection;

public class SimpleExtTagHandler extends SimpleTagHandler {

    /**
     * simpleTagExt is not null-checked here, so a null only shows up when getSpans or
     * supportedTags is called.
     */
    public SimpleExtTagHandler(SimpleTagExt simpleTagExt) {
        this.simpleTagExt = simpleTagExt;
    }

    private SimpleTagExt simpleTagExt;

    /**
     * Spans depend only on the tag; configuration and renderProps are ignored.
     */
    @Nullable
    public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps renderProps, @NonNull HtmlTag tag) {
        return simpleTagExt.getSpans(tag);
    }



    @NonNull
    public Collection<String> supportedTags() {
        return simpleTagExt.supportedTags();
    }
}
