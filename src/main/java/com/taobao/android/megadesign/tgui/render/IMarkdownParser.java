package com.taobao.android.megadesign.tgui.render;

import android.text.Spanned;
import android.widget.TextView;

import com.taobao.android.rocketmegadesign.commommark.node.Node;
import com.taobao.android.rocketmegadesign.tgui.markdown.RocketMarkDownParseException;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * parse then render splits the work that renderMarkdown does in one call. Only the renderMarkdown
 * overloads declare RocketMarkDownParseException.
 */
public interface IMarkdownParser {

    /**
     * 将已解析的 Spanned 设置到 {@link TextView}
     */
    void setParsedMarkdown(@NotNull TextView textView, @NotNull Spanned spanned);

    /**
     * 解析 Markdown 到 {@link TextView}
     */
    <T extends TextView> void renderMarkdown(@Nullable String markdown, @NotNull T textView) throws RocketMarkDownParseException;

    /**
     * 解析 Markdown InputStream 到 {@link TextView}
     */
    <T extends TextView> void renderMarkdown(@Nullable InputStream markdownInputStream, @NotNull T textView) throws RocketMarkDownParseException;

    /**
     * 解析 Markdown 但不填充
     */
    @Nullable
    CharSequence renderMarkdown(@Nullable String markdown) throws RocketMarkDownParseException;

    /**
     * 将 Markdown 解析成 {@link Node}
     */
    @Nullable
    Node parse(@NotNull String markdown);

    /**
     * 解析 {@link Node}
     */
    @Nullable
    Spanned render(@NotNull Node node);

    /**
     * Returns a Spanned for the markdown string, or null. It declares no checked exception, unlike
     * renderMarkdown.
     */
    @Nullable
    Spanned toMarkdown(@NotNull String markdown);

    /**
     * 获取对应插件配置
     */
    @Nullable
    <P> P getPlugin(@NotNull Class<P> klass);

    void onDestroy();
}
