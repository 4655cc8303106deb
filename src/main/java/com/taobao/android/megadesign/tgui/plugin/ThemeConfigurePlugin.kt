/*
 * Copies a MarkdownTheme into the markdown kernel's RocketMarkdownTheme.Builder when the kernel
 * calls configureTheme. Each builder section is opened with a configuration block, and each
 * nullable field of the source theme is converted with toInt or toFloat, or with a toRocket
 * helper, and applied only when it is present. Absent fields leave the builder's earlier value in
 * place. Heading styles are applied per level from a map, and block spacing is applied last.
 * Because theme is a var, whatever value it holds when configureTheme runs is what gets applied.
 */
package com.taobao.android.megadesign.tgui.plugin

import com.taobao.android.megadesign.tgui.theme.MarkdownTheme
import com.taobao.android.megadesign.tgui.theme.toRocketBlockSpacingTheme
import com.taobao.android.megadesign.tgui.theme.toRocketPadding
import com.taobao.android.megadesign.tgui.theme.toRocketTextStyle
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.AbstractMarkwonPlugin
import com.taobao.android.rocketmegadesign.tgui.markdown.theme.RocketMarkdownTheme

/**
 * Markdown 主题配置插件
 */
class ThemeConfigurePlugin(var theme: MarkdownTheme?) : AbstractMarkwonPlugin() {
    override fun configureTheme(builder: RocketMarkdownTheme.Builder) {
        // The superclass runs first, so any value this method writes afterwards replaces what the
        // superclass put into the builder for the same field.
        super.configureTheme(builder)
        // With a null theme the plugin adds nothing beyond the superclass call. The style
        // sub-objects below are read without null checks, so only their fields, the heading map
        // and blockSpacingTheme can be missing.
        theme?.let { markdownTheme ->
            builder.textStyle {
                // Each field goes through a ?.let, so a null field skips its setter rather than
                // clearing the builder's value. Color is converted with toInt and sizes with
                // toFloat.
                markdownTheme.textStyle.textColor?.toInt()?.let(this::textColor)
                markdownTheme.textStyle.fontSize?.toFloat()?.let(this::fontSize)
                markdownTheme.textStyle.fontWeight?.toInt()?.let(this::fontWeight)
                // The typeface is passed unchanged, with no conversion.
                markdownTheme.textStyle.typeface?.let { this.typeface(it) }
                markdownTheme.textStyle.lineHeight?.toFloat()?.let(this::lineHeight)
                markdownTheme.textStyle.letterSpacing?.toFloat()?.let(this::letterSpacing)
            }
            // Strong text takes the same six fields, in the same order, as the base text style.
            builder.strongStyle {
                markdownTheme.strongStyle.textColor?.toInt()?.let(this::textColor)
                markdownTheme.strongStyle.fontSize?.toFloat()?.let(this::fontSize)
                markdownTheme.strongStyle.fontWeight?.toInt()?.let(this::fontWeight)
                markdownTheme.strongStyle.typeface?.let { this.typeface(it) }
                markdownTheme.strongStyle.lineHeight?.toFloat()?.let(this::lineHeight)
                markdownTheme.strongStyle.letterSpacing?.toFloat()?.let(this::letterSpacing)
            }
            // Emphasis mirrors the base and strong sections field for field.
            builder.emphasisStyle {
                markdownTheme.emphasisStyle.textColor?.toInt()?.let(this::textColor)
                markdownTheme.emphasisStyle.fontSize?.toFloat()?.let(this::fontSize)
                markdownTheme.emphasisStyle.fontWeight?.toInt()?.let(this::fontWeight)
                markdownTheme.emphasisStyle.typeface?.let { this.typeface(it) }
                markdownTheme.emphasisStyle.lineHeight?.toFloat()?.let(this::lineHeight)
                markdownTheme.emphasisStyle.letterSpacing?.toFloat()?.let(this::letterSpacing)
            }
            builder.linkStyle {
                // Links expose only a color and an underline flag; the flag is passed as is.
                markdownTheme.linkStyle.color?.toInt()?.let(this::color)
                markdownTheme.linkStyle.isUnderlined?.let(this::isUnderlined)
            }
            builder.thematicBreakStyle {
                markdownTheme.thematicBreakStyle.color?.toInt()?.let(this::color)
                markdownTheme.thematicBreakStyle.thickness?.toFloat()?.let(this::thickness)
                // Padding is converted as a whole by toRocketPadding and only when the theme
                // supplies one.
                markdownTheme.thematicBreakStyle.padding?.let { padding ->
                    this.padding(padding.toRocketPadding())
                }
            }
            builder.bulletListStyle {
                markdownTheme.bulletListStyle.markerColor?.toInt()?.let(this::markerColor)
                markdownTheme.bulletListStyle.indent?.toFloat()?.let(this::indent)
                markdownTheme.bulletListStyle.markerWidth?.toFloat()?.let(this::markerWidth)
                // Besides marker color, indent and width, bullet lists take a stroke width for the
                // item marker.
                markdownTheme.bulletListStyle.bulletListItemStrokeWidth?.toFloat()?.let(this::bulletListItemStrokeWidth)
                markdownTheme.bulletListStyle.padding?.let { padding ->
                    this.padding(padding.toRocketPadding())
                }
            }
            builder.orderedListStyle {
                markdownTheme.orderedListStyle.numberColor?.toInt()?.let(this::numberColor)
                markdownTheme.orderedListStyle.indent?.toFloat()?.let(this::indent)
                markdownTheme.orderedListStyle.padding?.let { padding ->
                    this.padding(padding.toRocketPadding())
                }
            }
            builder.blockquoteStyle {
                markdownTheme.blockquoteStyle.blockQuoteColor?.toInt()?.let(this::blockQuoteColor)
                markdownTheme.blockquoteStyle.blockQuoteWidth?.toFloat()?.let(this::blockQuoteWidth)
                markdownTheme.blockquoteStyle.indent?.toFloat()?.let(this::indent)
                markdownTheme.blockquoteStyle.padding?.let { padding ->
                    this.padding(padding.toRocketPadding())
                }
            }
            builder.inlineCodeStyle {
                markdownTheme.inlineCodeStyle.backgroundColor?.toInt()?.let(this::backgroundColor)
                // Unlike the top-level text style, which is applied field by field, the
                // inline-code text style is converted and set as one object.
                markdownTheme.inlineCodeStyle.textStyle?.let { textStyle ->
                    this.textStyle(textStyle.toRocketTextStyle())
                }
            }
            builder.codeBlockStyle {
                markdownTheme.codeBlockStyle.backgroundColor?.toInt()?.let(this::backgroundColor)
                markdownTheme.codeBlockStyle.indent?.toFloat()?.let(this::indent)
                markdownTheme.codeBlockStyle.padding?.let { padding ->
                    this.padding(padding.toRocketPadding())
                }
                // Code blocks combine background, indent, padding and a whole text style, so this
                // section sets more settings than any other single block here.
                markdownTheme.codeBlockStyle.textStyle?.let { textStyle ->
                    this.textStyle(textStyle.toRocketTextStyle())
                }
            }
            // Only levels present as keys in headingStyles are configured, each in its own builder
            // block; an empty map leaves every heading as the builder had it.
            for ((level, tuiHeadingStyle) in markdownTheme.headingStyles) {
                builder.headingTextStyle(level) {
                    tuiHeadingStyle.textStyle?.let { textStyle ->
                        this.textStyle(textStyle.toRocketTextStyle())
                    }
                    // The multiplier and heading break values are converted inside the lambda
                    // rather than with a method reference, with the same effect of skipping nulls.
                    tuiHeadingStyle.fontSizeMultiplier?.let { this.fontSizeMultiplier(it.toFloat()) }
                    tuiHeadingStyle.headingBreakColor?.let { this.headingBreakColor(it.toInt()) }
                    tuiHeadingStyle.headingBreakHeight?.let { this.headingBreakHeight(it.toFloat()) }
                    tuiHeadingStyle.padding?.let { padding ->
                        this.padding(padding.toRocketPadding())
                    }
                }
            }

            builder.paragraphStyle {
                // The paragraph line height is set separately from the text style line height
                // above, in its own builder section.
                markdownTheme.paragraphStyle.lineHeight?.let { this.lineHeight(it.toFloat()) }
                markdownTheme.paragraphStyle.padding?.let { padding ->
                    this.padding(padding.toRocketPadding())
                }
                markdownTheme.paragraphStyle.indent?.let { this.indent(it.toFloat()) }
            }
            // blockSpacingTheme is the one nullable section object, so the whole spacing theme is
            // skipped when it is absent.
            markdownTheme.blockSpacingTheme?.let { builder.blockSpacingTheme(it.toRocketBlockSpacingTheme()) }
        }
    }
}
