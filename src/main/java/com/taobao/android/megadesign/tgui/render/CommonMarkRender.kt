/*
 * Renders CommonMark block nodes into TextViews for a list adapter. bind takes the node from the
 * item payload and renders it through the parser into a Spanned, reusing a small access-ordered
 * cache. It then resets the padding, spacing and clipping left by earlier binds, applies theme
 * padding and text style, and hands the Spanned back to the parser to set on the view. The theme
 * comes from the parser's ThemeConfigurePlugin; without one, only the resets apply.
 */
package com.taobao.android.megadesign.tgui.render

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.Px
import com.alibaba.ability.utils.LoggingUtils
import com.taobao.android.megadesign.tgui.plugin.ThemeConfigurePlugin
import com.taobao.android.megadesign.tgui.theme.MarkdownTheme
import com.taobao.android.megadesign.tgui.theme.Padding
import com.taobao.android.megadesign.tgui.theme.TextStyle
import com.taobao.android.rocketmegadesign.commommark.node.BlockQuote
import com.taobao.android.rocketmegadesign.commommark.node.BulletList
import com.taobao.android.rocketmegadesign.commommark.node.FencedCodeBlock
import com.taobao.android.rocketmegadesign.commommark.node.Heading
import com.taobao.android.rocketmegadesign.commommark.node.IndentedCodeBlock
import com.taobao.android.rocketmegadesign.commommark.node.Node
import com.taobao.android.rocketmegadesign.commommark.node.OrderedList
import com.taobao.android.rocketmegadesign.commommark.node.Paragraph
import com.taobao.android.rocketmegadesign.commommark.node.ThematicBreak
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.utils.MarkDownUtils
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.utils.NoCopySpannableFactory
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.utils.Utils
import app.util.ThrowableUtils

@Keep
class CommonMarkRender
(var ctx: Context, var parser: IMarkdownParser) : ComponentRender<CommonMarkRender.CommonMarkHolder> {

    // The factory is installed once, when the holder is created, so every later bind into this
    // TextView goes through it.
    class CommonMarkHolder(var textView: TextView) : TguiViewHolder(textView) {
        init {
            textView.setSpannableFactory(NoCopySpannableFactory.getInstance())
        }
    }

    val MAX_CACHE_SIZE = 30
    // The third constructor argument true makes iteration order follow access, so
    // removeEldestEntry drops the least recently used entry once size passes MAX_CACHE_SIZE.
    // Lookups use the Node's own equals and hashCode.
    private val cache: LinkedHashMap<Node?, Spanned?> = object : LinkedHashMap<Node?, Spanned?>(16, .75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Node?, Spanned?>?): Boolean {
            return size > MAX_CACHE_SIZE
        }
    }

    override fun bind(holder: CommonMarkHolder, item: RenderableItem, position: Int) {
        // If the payload is not a Node, bind returns before touching the view.
        val node = item.payload as? Node? ?: return
        var spanned = cache[node]
        if (spanned == null) {
            // A render failure is logged and treated as no result. Null results are not cached, so
            // the next bind of the same node tries rendering again.
            spanned = try {
                this.parser.render(node)
            } catch (ex: Throwable) {
                LoggingUtils.logE("MegaDesign_Tgui", "render error: " + ThrowableUtils.stackTraceString(ex))
                null
            }
            if (spanned != null) {
                cache[node] = spanned
            }
        }
        // 复位上一次设置的 padding
        holder.textView.setPadding(0, 0, 0, 0)
        // 复位行距与字符间
        holder.textView.setLineSpacing(0f, 1f)
        holder.textView.setLetterSpacing(0f)

        // 复位裁剪
        holder.textView.clipToOutline = false

        // A failing plugin lookup counts as having no theme, which skips padding and text styling.
        val themePlugin: ThemeConfigurePlugin? = try {
            parser.getPlugin(ThemeConfigurePlugin::class.java)
        } catch (_: Throwable) { null }


        configureMargin(item, themePlugin?.getTheme(), holder.textView)

        // 应用文本样式
        configureTextStyle(themePlugin, holder.textView, node)

        spanned?.let { this.parser.setParsedMarkdown(holder.textView, it) }
    }

    fun configureMargin(
        item: RenderableItem,
        theme: MarkdownTheme?,
        tv: TextView
    ) {
        if (theme == null) return

        // Reached only when a theme exists; the item must then be a MarkDownItem or the cast
        // throws.
        val node = (item as MarkDownItem).node
        var pad: Padding? = null
        // Headings look up their style by level. A missing level, a style without padding, or a
        // node type not listed leaves pad null, so the zero padding from bind stays.
        when (node) {
            is Heading                                    ->
                pad =
                    theme.headingStyles[node.level]?.padding?.let { initPadding(it) }

            is BulletList                               -> pad =
                theme.bulletListStyle.padding?.let { initPadding(it) }

            is OrderedList                              -> pad =
                theme.orderedListStyle.padding?.let { initPadding(it) }

            is ThematicBreak                             -> pad =
                theme.thematicBreakStyle.padding?.let { initPadding(it) }

            is BlockQuote                                -> pad =
                theme.blockquoteStyle.padding?.let { initPadding(it) }

            is FencedCodeBlock, is IndentedCodeBlock -> pad =
                theme.codeBlockStyle.padding?.let { initPadding(it) }

            is Paragraph                                -> pad =
                theme.paragraphStyle.padding?.let { initPadding(it) }

        }
        if (pad != null) {
            // Fractional values are truncated, e.g. 12.7 becomes 12 px.
            tv.setPadding(pad.start.toInt(), pad.top.toInt(), pad.end.toInt(), pad.bottom.toInt())
        }

    }

    fun configureTextStyle(
        themePlugin: ThemeConfigurePlugin?,
        textView: TextView,
        node: Node
    ) {
        // Heading and code block styles fall back to the theme's base textStyle when they have
        // none. All other nodes use the base style directly.
        val style: TextStyle? = when (node) {
            is Heading -> themePlugin?.getTheme()?.headingStyles?.get(node.level)?.textStyle
            is FencedCodeBlock, is IndentedCodeBlock -> themePlugin?.getTheme()?.codeBlockStyle?.textStyle
            else -> null
        } ?: themePlugin?.getTheme()?.textStyle
        style?.let { ts ->
            ts.textColor?.let { textView.setTextColor(it) }
            // fontSize is taken as pixels. It must be set before letter spacing and line height,
            // since both read the resulting size or metrics.
            ts.fontSize?.takeIf { !it.isNaN() }?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
            ts.fontWeight?.takeIf { it > 0 }?.let { w ->
                MarkDownUtils.applyFontWeight(textView.paint, w)
            }
            ts.letterSpacing?.takeIf { !it.isNaN() && it > 0f }?.let { ls ->
                val spPx = ls
                // The value is treated as pixels and converted to em using the current text size,
                // e.g. 2 px at 40 px text gives 0.05.
                val emValue = spPx / textView.textSize
                textView.setLetterSpacing(emValue)
            }
            ts.typeface?.let { textView.typeface = it }
            ts.lineHeight?.takeIf { !it.isNaN() && it > 0f }?.let { lh ->
                setExactLineHeight(textView, lh.toInt())
            }
        }
    }
    // Returns a new Padding with the same four values instead of the theme's own instance.
    fun initPadding(pad: Padding): Padding {
        return pad.let { Padding(it.start, it.top, it.end, it.bottom) }
    }

    fun setExactLineHeight(view: TextView, @Px target: Int) {
        if (target <= 0) return
        val fm = view.paint.fontMetricsInt
        // The natural line height is bottom minus top of the current font metrics. The difference
        // is added as extra spacing, e.g. target 60 with natural 47 adds 13; a smaller target
        // gives negative extra.
        val natural = (fm.bottom - fm.top)
        if (target != natural) {
            val extra = target - natural
            view.setLineSpacing(extra.toFloat(), 1f)
        }
    }


    // Nothing is cleared here because bind resets the view state itself each time.
    override fun onViewRecycled(holder: CommonMarkHolder) {
        // 不清理
    }

    override fun destroy() {
        // Drops every cached Spanned.
        cache.clear()
    }

    @SuppressLint("ResourceType")
    override fun createViewHolder(parent: ViewGroup, viewType: Int): CommonMarkHolder {
        return CommonMarkHolder(Utils.createCustomTextView(ctx))
    }

}
