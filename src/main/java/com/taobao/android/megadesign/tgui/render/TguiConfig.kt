/*
 * Holds the markdown rendering settings: theme, HTML tag extensions, component renderers keyed by
 * a type string, auto-scroll, smooth animation and a link handler. Builder collects these in
 * mutable fields, and build copies the collections with toList and toMap, so later builder calls
 * do not change a config that was already built. default() yields the same values as the
 * constructor defaults.
 */
package com.taobao.android.megadesign.tgui.render

import com.taobao.android.megadesign.tgui.theme.MarkdownTheme

data class TguiConfig(
    val theme: MarkdownTheme? = null,
    val htmlExtensions: List<SimpleTagExt> = emptyList(),
    val renderers: Map<String, ComponentRender<TguiViewHolder>> = emptyMap(),
    val autoScroll: Boolean = false,
    val smoothAnimation: Boolean = true,
    val linkHandler: MarkdownLinkHandler? = null
) {

    companion object {
        fun builder(): Builder = Builder()

        fun default(): TguiConfig = Builder().build()

        fun withTheme(theme: MarkdownTheme): TguiConfig =
            Builder().theme(theme).build()
    }

    /**
     * Each setter returns this builder, so calls can be chained before build.
     */
    class Builder {
        private var theme: MarkdownTheme? = null
        private val htmlExtensions = mutableListOf<SimpleTagExt>()
        private val renderers = mutableMapOf<String, ComponentRender<TguiViewHolder>>()
        private var autoScroll = false
        private var smoothAnimation = true
        private var linkHandler: MarkdownLinkHandler? = null

        fun theme(theme: MarkdownTheme?) = apply { this.theme = theme }
        fun addHtmlExtension(extension: SimpleTagExt) = apply { this.htmlExtensions.add(extension) }
        fun addHtmlExtensions(extensions: List<SimpleTagExt>) = apply { this.htmlExtensions.addAll(extensions) }
        /**
         * Registering the same type again replaces the earlier renderer; addRenderers uses putAll,
         * so the incoming map wins on duplicate keys.
         */
        fun addRenderer(type: String, renderer: ComponentRender<TguiViewHolder>) = apply { this.renderers[type] = renderer }
        fun addRenderers(renderers: Map<String, ComponentRender<TguiViewHolder>>) = apply { this.renderers.putAll(renderers) }
        /**
         * Calling autoScroll() without an argument turns auto-scroll on.
         */
        fun autoScroll(autoScroll: Boolean = true) = apply { this.autoScroll = autoScroll }
        fun smoothAnimation(smoothAnimation: Boolean = true) = apply { this.smoothAnimation = smoothAnimation }
        fun linkHandler(linkHandler: MarkdownLinkHandler?) = apply { this.linkHandler = linkHandler }

        fun build(): TguiConfig = TguiConfig(
            theme = theme,
            htmlExtensions = htmlExtensions.toList(),
            renderers = renderers.toMap(),
            autoScroll = autoScroll,
            smoothAnimation = smoothAnimation,
            linkHandler = linkHandler
        )
    }
}
