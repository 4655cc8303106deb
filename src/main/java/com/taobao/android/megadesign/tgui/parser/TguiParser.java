/*
 * Implements IMarkdownParser on top of a Markwon instance that the constructor builds once with a
 * fixed plugin chain, including HTML tag handling and table theming. Each public method forwards
 * to that instance: parse turns text into a Node, render turns a Node into a Spanned, and the
 * renderMarkdown and setParsedMarkdown variants write straight into a TextView. The optional
 * TguiConfig feeds the theme plugin, the markdown parser plugin and the extra HTML tags. When the
 * markwon field is null, every forwarding method returns null or does nothing instead of failing.
 */
package com.taobao.android.megadesign.tgui.parser;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.widget.TextView;

import com.taobao.android.megadesign.tgui.markdown.MarkDownParseException;
import com.taobao.android.megadesign.tgui.plugin.MarkdownParserPlugin;
import com.taobao.android.megadesign.tgui.plugin.ThemeConfigurePlugin;
import com.taobao.android.megadesign.tgui.render.IMarkdownParser;
import com.taobao.android.megadesign.tgui.render.SimpleExtTagHandler;
import com.taobao.android.megadesign.tgui.render.SimpleTagExt;
import com.taobao.android.megadesign.tgui.render.TguiConfig;
import com.taobao.android.rocketmegadesign.commommark.internal.util.Html5Entities;
import com.taobao.android.rocketmegadesign.commommark.node.Node;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.Markwon;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.MarkwonPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.core.CorePlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.html.HtmlPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.html.tag.SpanTagHandler;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.img.PhenixPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.paragraph.ParagraphStylePlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.tables.TableEntryPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.tables.TableTheme;

import java.io.InputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.HtmlExtensionInitializer;
import app.util.NullChecks;
import app.util.ReservedHolderFive;
import app.util.TableThemeInitializer;
import kotlin.Unit;

public final class TguiParser implements IMarkdownParser {
    /**
     * Held in a mutable field so that setMarkwon can swap or clear it. Each method copies it into
     * a local before the null check, so a single call uses one instance from start to finish.
     */
    @Nullable
    private Markwon markwon;
    @NotNull
    private final Context context;
    /**
     * Replaced by setConfig. The constructor hands its argument straight to MarkdownParserPlugin
     * and ThemeConfigurePlugin, so a later setConfig does not reach those plugins. initHtmlPlugin
     * reads this field at the time it runs.
     */
    @Nullable
    private TguiConfig config;

    public TguiParser(@NotNull Context context, @Nullable TguiConfig config) {
        NullChecks.checkParameterNotNull(context, "context");
        this.context = context;
        this.config = config;

        // context and config are assigned before the build because HtmlExtensionInitializer
        // receives this while the builder runs. ThemeConfigurePlugin gets a null theme when config
        // is null.
        markwon = Markwon.builder(context)
                .usePlugin(CorePlugin.create())
                .usePlugin(new MarkdownParserPlugin(config))
                .usePlugin(new PhenixPlugin())
                .usePlugin(new ThemeConfigurePlugin(config != null ? config.getTheme() : null))
                .usePlugin(new ParagraphStylePlugin())
                .usePlugin(HtmlPlugin.create(new HtmlExtensionInitializer(this)))
                .usePlugin(TableEntryPlugin.create(new TableThemeInitializer()))
                .build();

        // Html5Entities.INSTANCE is one shared object. parse sets its context again, so the
        // application context of the parser doing the parse is the one in place.
        Html5Entities.INSTANCE.setAppContext(context.getApplicationContext());
    }

    /**
     * Always adds SpanTagHandler first, then one SimpleExtTagHandler for each SimpleTagExt in the
     * config's HTML extensions, in list order. A null config or a null list adds only the span
     * handler, and a duplicate entry in the list yields two handlers.
     */
    private static final void initHtmlPlugin(TguiParser this$0, HtmlPlugin plugin) {
        NullChecks.checkParameterNotNull(this$0, "this$0");
        NullChecks.checkParameterNotNull(plugin, "plugin");

        plugin.addHandler(new SpanTagHandler());

        // 注册配置中的自定义简单标签
        TguiConfig config = this$0.config;
        if (config != null) {
            List<SimpleTagExt> extensions = config.getHtmlExtensions();
            if (extensions != null) {
                for (SimpleTagExt tag : extensions) {
                    plugin.addHandler(new SimpleExtTagHandler(tag));
                }
            }
        }
    }

    /**
     * Fills the table theme with fixed padding, border and background values. Odd and even rows
     * both get Color.WHITE, so rows are not striped and only the header row differs.
     */
    private static final void initTableTheme(TableTheme.Builder builder) {
        NullChecks.checkParameterNotNull(builder, "builder");

        builder.tableCellPadding(10);
        builder.tableBorderColor(Color.parseColor("#e5e8ec"));
        builder.tableBorderWidth(2);

        builder.tableHeaderRowBackgroundColor(Color.parseColor("#fefefe"));
        builder.tableOddRowBackgroundColor(Color.WHITE);
        builder.tableEvenRowBackgroundColor(Color.WHITE);
    }

    @Nullable
    public final TguiConfig getConfig() {
        return this.config;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final Markwon getMarkwon$megaDesign_slimRelease() {
        return this.markwon;
    }

    @Override
    @Nullable
    public <P> P getPlugin(@NotNull Class<P> type) {
        NullChecks.checkParameterNotNull(type, "type");

        Markwon markwon = this.markwon;
        MarkwonPlugin markwonPlugin = markwon != null ? (MarkwonPlugin)markwon.getPlugin(type) : null;
        return markwonPlugin != null ? (P) markwonPlugin : null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    @Nullable
    public Node parse(@NotNull String input) {
        NullChecks.checkParameterNotNull(input, "input");

        Html5Entities.INSTANCE.setAppContext(this.context.getApplicationContext());
        Markwon markwon = this.markwon;
        return markwon != null ? markwon.parse(input) : null;
    }

    @Override
    @Nullable
    public Spanned render(@NotNull Node node) {
        NullChecks.checkParameterNotNull(node, "node");
        Markwon markwon = this.markwon;
        return markwon != null ? markwon.render(node) : null;
    }

    public final void setConfig(@Nullable TguiConfig config) {
        this.config = config;
    }

    public final void setMarkwon$megaDesign_slimRelease(@Nullable Markwon markwon) {
        this.markwon = markwon;
    }

    @Override
    public void setParsedMarkdown(@NotNull TextView textView, @NotNull Spanned markdown) throws MarkDownParseException {
        NullChecks.checkParameterNotNull(textView, "textView");
        NullChecks.checkParameterNotNull(markdown, "markdown");

        try {
            Markwon markwon = this.markwon;
            if (markwon != null) {
                markwon.setParsedMarkdown(textView, markdown);
            }
        } catch (Throwable e) {
            throw new MarkDownParseException("markdown parse error " + e);
        }
    }

    @Override
    @Nullable
    public Spanned toMarkdown(@NotNull String input) {
        NullChecks.checkParameterNotNull(input, "input");
        Markwon markwon = this.markwon;
        return markwon != null ? markwon.toMarkdown(input) : null;
    }

    @Override
    public <T extends TextView> void renderMarkdown(@Nullable String text, @NotNull T tv) throws MarkDownParseException {
        NullChecks.checkParameterNotNull(tv, "tv");

        if (text != null) {
            try {
                Markwon markwon = this.markwon;
                if (markwon != null) {
                    markwon.setMarkdown(tv, text);
                    Unit unit = Unit.INSTANCE;
                }
            } catch (Throwable e) {
                throw new MarkDownParseException("markdown parse error " + e);
            }
        }
    }

    @Override
    public <T extends TextView> void renderMarkdown(@Nullable InputStream text, @NotNull T tv) {
        NullChecks.checkParameterNotNull(tv, "tv");
    }

    @Override
    @Nullable
    public CharSequence renderMarkdown(@Nullable String text) throws MarkDownParseException {
        if (text != null) {
            try {
                Markwon markwon = this.markwon;
                return markwon != null ? markwon.toMarkdown(text) : null;
            } catch (Throwable e) {
                throw new MarkDownParseException("markdown parse error " + e);
            }
        } else {
            return null;
        }
    }

    /**
     * When bit 2 of defaultsMask is set, the config argument is dropped and null is used instead.
     * For example, a mask of 2 or 3 yields a parser with no extra HTML tags and a null theme,
     * while a mask of 1 keeps config.
     */
    public TguiParser(Context context, TguiConfig config, int defaultsMask, ReservedHolderFive marker) {
        this(context, (defaultsMask & 2) != 0 ? null : config);
    }
}
