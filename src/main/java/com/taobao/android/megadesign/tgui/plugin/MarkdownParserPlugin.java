/*
 * Plugin that installs the link resolver and the parser options. Links go to the config's
 * MarkdownLinkHandler when one is set and to LinkResolverDef otherwise. Parsing records
 * block-level source spans.
 */
package com.taobao.android.megadesign.tgui.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.megadesign.tgui.render.TguiConfig;
import com.taobao.android.rocketmegadesign.commommark.parser.IncludeSourceSpans;
import com.taobao.android.rocketmegadesign.commommark.parser.Parser;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.AbstractMarkwonPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.LinkResolverDef;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.MarkwonConfiguration;

public class MarkdownParserPlugin extends AbstractMarkwonPlugin {

    private TguiConfig config;

    public MarkdownParserPlugin(@Nullable TguiConfig config) {
        this.config = config;
    }


    @Override
    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {

        if (config != null && config.getLinkHandler() != null) {
            // The handler is fetched from config again on each resolve call rather than captured
            // once.
            builder.linkResolver((view, link) -> config.getLinkHandler().resolve(view,link));
        } else {
            builder.linkResolver(new LinkResolverDef());
        }

        super.configureConfiguration(builder);
    }

    @Override
    public void configureParser(@NonNull Parser.Builder builder) {
        super.configureParser(builder);

        // Runs after the base call so that parsed block nodes carry source spans locating them in
        // the input.
        builder.includeSourceSpans(IncludeSourceSpans.BLOCKS);
    }
}
