/*
 * Holds a fixed set of Markdown rendering styles, created only through the nested builder. The
 * builder keeps one sub-builder per style kind, and callers adjust each one through a receiver
 * lambda. build() then turns every sub-builder into its finished style in a single call. The
 * companion's builderWithDefaults() fills in sizes converted from dp to pixels and colors from app
 * resources, and create() is that builder built immediately. Heading styles are keyed by level, 1
 * through 6.
 */
package com.taobao.android.megadesign.tgui.theme

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.taobao.android.dinamic.property.ScreenTool
import com.taobao.android.megadesign.R

/**
 * The constructor is private, so an instance can only come from Builder.build(), which fills every
 * style from its sub-builder.
 */
class MarkdownTheme private constructor(
    val textStyle: TextStyle,
    val strongStyle: TextStyle,
    val emphasisStyle: TextStyle,
    val linkStyle: LinkStyle,
    val thematicBreakStyle: ThematicBreakStyle,
    val bulletListStyle: BulletListStyle,
    val orderedListStyle: OrderedListStyle,
    val blockquoteStyle: BlockquoteStyle,
    val inlineCodeStyle: InlineCodeStyle,
    val codeBlockStyle: CodeBlockStyle,
    val headingStyles: Map<Int, HeadingStyle>,
    val paragraphStyle: ParagraphStyle,
    val blockSpacingTheme: BlockSpacingTheme?,
) {
    /**
     * Every styling call works on the same long-lived sub-builder and does not replace it, so
     * several calls for one style kind add up before build().
     */
    class Builder {
        private val textStyleBuilder: TextStyle.Builder = TextStyle.Builder()
        private val strongStyleBuilder: TextStyle.Builder = TextStyle.Builder()
        private val emphasisStyleBuilder: TextStyle.Builder = TextStyle.Builder()
        private val linkStyleBuilder: LinkStyle.Builder = LinkStyle.Builder()
        private val thematicBreakStyleBuilder: ThematicBreakStyle.Builder = ThematicBreakStyle.Builder()
        private val bulletListStyleBuilder: BulletListStyle.Builder = BulletListStyle.Builder()
        private val orderedListStyleBuilder: OrderedListStyle.Builder = OrderedListStyle.Builder()
        private val blockquoteStyleBuilder: BlockquoteStyle.Builder = BlockquoteStyle.Builder()
        private val inlineCodeStyleBuilder: InlineCodeStyle.Builder = InlineCodeStyle.Builder()
        private val codeBlockStyleBuilder: CodeBlockStyle.Builder = CodeBlockStyle.Builder()

        /**
         * Exactly six heading builders, keyed 1 to 6, are created up front, so the theme's
         * headingStyles map always has these six keys and no others.
         */
        private val headingBuilders: Map<Int, HeadingStyle.Builder> =
            (1..6).associateWith { HeadingStyle.Builder() }

        private val paragraphStyleBuilder: ParagraphStyle.Builder = ParagraphStyle.Builder()

        /**
         * Handed to the theme unchanged by build(), so it stays null unless a caller sets it
         * through this field or the setter.
         */
        @JvmField
        var blockSpacingTheme: BlockSpacingTheme? = null

        @Deprecated("Will be removed in the future")
        @JvmField
        var paragraphLineHeight: Int? = null

        @Deprecated("Will be removed in the future")
        @JvmField
        var bulletListItemColor: Int? = null

        @Deprecated("Will be removed in the future")
        @JvmField
        var bulletWidth: Int? = null

        @Deprecated("Will be removed in the future")
        @JvmField
        var listIndent: Int? = null

        /**
         * Each style function runs the caller's block with its sub-builder as receiver, then
         * returns this builder through apply, so calls chain, e.g. textStyle { fontSize(x)
         * }.linkStyle { color(c) }.
         */
        fun textStyle(block: TextStyle.Builder.() -> Unit) = apply {
            textStyleBuilder.block()
        }

        fun strongStyle(block: TextStyle.Builder.() -> Unit) = apply {
            strongStyleBuilder.block()
        }

        fun emphasisStyle(block: TextStyle.Builder.() -> Unit) = apply {
            emphasisStyleBuilder.block()
        }

        fun linkStyle(block: LinkStyle.Builder.() -> Unit) = apply {
            linkStyleBuilder.block()
        }

        fun thematicBreakStyle(block: ThematicBreakStyle.Builder.() -> Unit) = apply {
            thematicBreakStyleBuilder.block()
        }

        fun bulletListStyle(block: BulletListStyle.Builder.() -> Unit) = apply {
            bulletListStyleBuilder.block()
        }

        fun orderedListStyle(block: OrderedListStyle.Builder.() -> Unit) = apply {
            orderedListStyleBuilder.block()
        }

        fun blockquoteStyle(block: BlockquoteStyle.Builder.() -> Unit) = apply {
            blockquoteStyleBuilder.block()
        }

        fun inlineCodeStyle(block: InlineCodeStyle.Builder.() -> Unit) = apply {
            inlineCodeStyleBuilder.block()
        }

        fun codeBlockStyle(block: CodeBlockStyle.Builder.() -> Unit) = apply {
            codeBlockStyleBuilder.block()
        }

        /**
         * Looks up the builder for the given level, so a level outside 1..6, such as 0 or 7, finds
         * none and the block is skipped without any error.
         */
        fun headingTextStyle(level: Int, block: HeadingStyle.Builder.() -> Unit) = apply {
            headingBuilders[level]?.block()
        }

        fun paragraphStyle(block: ParagraphStyle.Builder.() -> Unit) = apply {
            paragraphStyleBuilder.block()
        }

        @Deprecated("Will be removed in the future")
        fun paragraphLineHeight(lineHeight: Int): Builder {
            textStyleBuilder.lineHeight(lineHeight.toFloat())
            paragraphStyleBuilder.lineHeight(lineHeight.toFloat())

            return this
        }

        @Deprecated("Will be removed in the future")
        fun blockSpacingTheme(blockSpacingTheme: BlockSpacingTheme): Builder {
            this.blockSpacingTheme = blockSpacingTheme

            return this
        }

        @Deprecated("Will be removed in the future")
        fun bulletListItemColor(@ColorInt color: Int): Builder {
            // Forwards the color to the bullet list style's marker color.
            bulletListStyleBuilder.markerColor(color)

            return this
        }

        @Deprecated("Will be removed in the future")
        fun bulletWidth(@Px width: Int): Builder {
            bulletListStyleBuilder.markerWidth(width)

            return this
        }

        @Deprecated("Will be removed in the future")
        fun listIndent(@Px indent: Int): Builder {
            bulletListStyleBuilder.indent(indent.toFloat())
            orderedListStyleBuilder.indent(indent.toFloat())

            return this
        }

        @Deprecated("Will be removed in the future")
        fun strongEmphasisFontWeight(weight: Int): Builder {
            strongStyleBuilder.fontWeight(weight)

            return this
        }

        /**
         * Builds every style from the current state of its sub-builder; mapValues keeps the level
         * keys 1 to 6 for the heading styles.
         */
        fun build(): MarkdownTheme {
            return MarkdownTheme(
                textStyle = textStyleBuilder.build(),
                strongStyle = strongStyleBuilder.build(),
                emphasisStyle = emphasisStyleBuilder.build(),
                linkStyle = linkStyleBuilder.build(),
                thematicBreakStyle = thematicBreakStyleBuilder.build(),
                bulletListStyle = bulletListStyleBuilder.build(),
                orderedListStyle = orderedListStyleBuilder.build(),
                blockquoteStyle = blockquoteStyleBuilder.build(),
                inlineCodeStyle = inlineCodeStyleBuilder.build(),
                codeBlockStyle = codeBlockStyleBuilder.build(),
                headingStyles = headingBuilders.mapValues { it.value.build() },
                paragraphStyle = paragraphStyleBuilder.build(),
                blockSpacingTheme = blockSpacingTheme
            )
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context): MarkdownTheme {
            return builderWithDefaults(context).build()
        }

        @JvmStatic
        fun builderWithDefaults(context: Context): Builder {

            // Converts a dp value to pixels for this context through ScreenTool.dip2px and returns
            // the result as a Float, the type the style setters here take.
            val dip: (Float) -> Float = {
                ScreenTool.dip2px(context, it).toFloat()
            }

            // Font size multipliers for heading levels 1 to 6
            val headingScales: FloatArray = floatArrayOf(
                1.28f,
                1.14f,
                1.14f,
                1.14f,
                1.14f,
                1.14f,
            )

            // The defaults are applied in this order on a new builder, so a caller of
            // builderWithDefaults can call the same methods afterward to override any of them.
            return Builder().apply {
                textStyle {
                    fontSize(dip(14f))
                    lineHeight(dip(25f))
                }
                codeBlockStyle {
                    indent(dip(8f))
                    // Code blocks and inline code read the same color resource, so both share one
                    // background.
                    backgroundColor(context.resources.getColor(R.color.tb_fill_normal2))
                }
                inlineCodeStyle {
                    backgroundColor(context.resources.getColor(R.color.tb_fill_normal2))
                }
                linkStyle {
                    color(context.resources.getColor(R.color.tb_brand_primary))
                }
                // Sets a 14dp indent on both lists; the orderedListStyle and bulletListStyle
                // blocks below set the same 14dp again.
                listIndent(dip(14f).toInt())
                blockquoteStyle {
                    blockQuoteWidth(dip(2f))
                    indent(dip(14f))
                }
                orderedListStyle {
                    indent(dip(14f))
                }
                bulletListStyle {
                    // Bullets get a 1dp stroke width and a 4dp marker width next to their 14dp
                    // indent.
                    bulletListItemStrokeWidth(dip(1f))
                    markerWidth(dip(4f))
                    indent(dip(14f))
                }
                thematicBreakStyle {
                    thickness(dip(0.5f))
                    color(context.resources.getColor(R.color.tb_line1))
                }
                // Array index 0 maps to heading level 1, so level 1 gets 1.28 and levels 2 through
                // 6 get 1.14; a longer array would reach level 7, and headingTextStyle would skip
                // it.
                headingScales.forEachIndexed { index, multiplier ->
                    headingTextStyle(index + 1) {
                        fontSizeMultiplier(multiplier)
                        // Set to 0 for every level.
                        headingBreakHeight(0f)
                    }
                }
            }
        }
    }
}
