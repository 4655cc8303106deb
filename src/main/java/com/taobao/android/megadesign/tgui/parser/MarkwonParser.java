/*
 * Builds a Markwon pipeline with core, image, paragraph, HTML, theme and table plugins, and
 * exposes parsing and rendering through the IMarkdownParser methods. The constructor only
 * configures the builder. The Markwon instance is created on first use by ensureMarkwonBuilt, or
 * inline by renderMarkdown with a TextView, and then reused. While no builder is set and no
 * Markwon has been built, the query methods return null and the TextView methods change nothing.
 * Errors in the TextView and CharSequence rendering paths are rethrown as
 * RocketMarkDownParseException carrying the original error text.
 */
package com.taobao.android.megadesign.tgui.parser;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.taobao.android.megadesign.tgui.plugin.ThemeConfigurePlugin;
import com.taobao.android.megadesign.tgui.render.IMarkdownParser;
import com.taobao.android.megadesign.tgui.theme.MarkdownTheme;
import com.taobao.android.rocketmegadesign.commommark.internal.util.Html5Entities;
import com.taobao.android.rocketmegadesign.commommark.node.Node;
import com.taobao.android.rocketmegadesign.tgui.markdown.RocketMarkDownParseException;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.Markwon;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.MarkwonPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.core.CorePlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.html.HtmlPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.html.TagHandler;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.html.tag.SpanTagHandler;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.img.PhenixPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.plugin.paragraph.CustomParagraphPlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.tables.TablePlugin;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.tables.TableTheme;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@kotlin.Deprecated(message = "use TguiParser")
@Keep
public final class MarkwonParser
implements IMarkdownParser {

    @NotNull
    private Context                             context;

    /**
     * Starts as the plugin given to the builder at construction. setTheme forwards to whatever
     * this field holds at the time of the call.
     */
    @NotNull
    private ThemeConfigurePlugin themePlugin ;

    /**
     * Null until the first call that needs it. Once set it is reused, so builder changes made
     * afterwards take effect only after this is cleared through setMarkwon(null).
     */
    @Nullable
    private Markwon markwon;

    /**
     * If this is null and no Markwon has been built yet, parse, render, toMarkdown and getPlugin
     * return null.
     */
    @Nullable
    private Markwon.Builder markwonBuilder;

    public MarkwonParser(@NotNull Context context) {
        super();
        this.context = context;
        this.themePlugin = new ThemeConfigurePlugin(null);
        // The theme plugin passed here is the same instance stored in the themePlugin field.
        this.markwonBuilder = Markwon.builder(this.context)
                .usePlugin(CorePlugin.create())
                .usePlugin(new PhenixPlugin())
                .usePlugin(new CustomParagraphPlugin())
                .usePlugin(HtmlPlugin.create(MarkwonParser::configureHtmlPlugin))
                .usePlugin(themePlugin)
                .usePlugin((MarkwonPlugin)TablePlugin.create(MarkwonParser::configureTable));
        // Passes the application context, not the given context, to Html5Entities.
        Html5Entities.INSTANCE.setAppContext(this.context.getApplicationContext());
    }

    /**
     * Registers the span tag handler with the HTML plugin. The builder calls it through a method
     * reference.
     */
    private static final void configureHtmlPlugin(HtmlPlugin plugin) {
        plugin.addHandler((TagHandler)(new SpanTagHandler()));
    }

    /**
     * Fixed table styling: cell padding 10 and border width 2, plus fixed border and header
     * colors. Odd and even rows get the same value, so rows do not alternate backgrounds.
     */
    private static final void configureTable(TableTheme.Builder builder)  {
        builder.tableCellPadding(10);
        builder.tableBorderColor(Color.parseColor("#e5e8ec"));
        builder.tableBorderWidth(2);
        builder.tableHeaderRowBackgroundColor(Color.parseColor("#fefefe"));
        builder.tableOddRowBackgroundColor(-1);
        builder.tableEvenRowBackgroundColor(-1);
    }

    /**
     * Builds only while the field is null. If the builder is also null, the field stays null and
     * the next call tries again.
     */
    private final void ensureMarkwonBuilt() {
        if(this.markwon == null) {
            Markwon.Builder builder = this.markwonBuilder;
            this.markwon = builder != null?builder.build():null;
        }

    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final Markwon getMarkwon() {
        return this.markwon;
    }

    @Nullable
    public final Markwon.Builder getMarkwonBuilder() {
        return this.markwonBuilder;
    }

    @Override
    @Nullable
    public <P> P getPlugin(@NotNull Class<P> type) {
        this.ensureMarkwonBuilt();
        Markwon current = this.markwon;
        // Null when no Markwon could be built. The cast to P is unchecked.
        return current != null?(P)current.getPlugin(type):null;
    }

    @NotNull
    public final ThemeConfigurePlugin getThemePlugin() {
        return this.themePlugin;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    @Nullable
    public Node parse(@NotNull String markdown) {
        this.ensureMarkwonBuilt();
        Markwon current = this.markwon;
        Node result = current != null?current.parse(markdown):null;
        return result;
    }

    @Override
    @Nullable
    public Spanned render(@NotNull Node node) {
        this.ensureMarkwonBuilt();
        Markwon current = this.markwon;
        return current != null?current.render(node):null;
    }

    @Override
    public <T extends TextView> void renderMarkdown(@Nullable InputStream inputStream, @NotNull T tv) {
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final void setMarkwon(@Nullable Markwon markwon) {
        this.markwon = markwon;
    }

    public final void setMarkwonBuilder(@Nullable Markwon.Builder builder) {
        this.markwonBuilder = builder;
    }

    @Override
    public void setParsedMarkdown(@NotNull TextView textView, @NotNull Spanned markdown) {
        // Builds the Markwon if needed and applies already rendered Spanned text to the view. Any
        // failure, including one from the build, becomes a RocketMarkDownParseException.
        try {
            this.ensureMarkwonBuilt();
            Markwon current = this.markwon;
            if (current != null) {
                current.setParsedMarkdown(textView, markdown);
            }
        } catch (Throwable error) {
            throw new RocketMarkDownParseException("markdown parse error " + error);
        }
    }

    public final void setTheme(@Nullable MarkdownTheme theme) {
        // Delegates to the current themePlugin field, which setThemePlugin can replace.
        this.themePlugin.setTheme(theme);
    }

    public final void setThemePlugin(@NotNull ThemeConfigurePlugin themePlugin) {
        this.themePlugin = themePlugin;
    }

    @Override
    @Nullable
    public Spanned toMarkdown(@NotNull String markdown) {
        this.ensureMarkwonBuilt();
        Markwon current = this.markwon;
        return current != null?current.toMarkdown(markdown):null;
    }

    @Override
    public <T extends TextView> void renderMarkdown(@Nullable String markdown, @NotNull T tv)
            throws RocketMarkDownParseException {
        // A null string does nothing and leaves the view as it was.
        if(markdown != null) {
            try {
                // Same lazy build as ensureMarkwonBuilt, done inline so that a build failure is
                // caught and wrapped below.
                if(this.markwon == null) {
                    Markwon.Builder builder = this.markwonBuilder;
                    this.markwon = builder != null?builder.build():null;
                }

                Markwon current = this.markwon;
                if(current != null) {
                    current.setMarkdown(tv, markdown);
                }

            } catch (Throwable error) {
                throw new RocketMarkDownParseException("markdown parse error " + error);
            }
        }
    }

    @Override
    @Nullable
    public CharSequence renderMarkdown(@Nullable String markdown) throws RocketMarkDownParseException {
        try {
            // Null input returns null without building anything. Otherwise the result is null only
            // when no Markwon exists.
            if(markdown != null) {
                CharSequence result;
                this.ensureMarkwonBuilt();
                Markwon current = this.markwon;
                result = current != null? current.toMarkdown(markdown) : null;
                return  result;
            } else {
                return null;
            }
        } catch (Throwable error) {
            throw new RocketMarkDownParseException("markdown parse error " + error);
        }

    }
}
