/*
 * Holds the Context and TguiConfig for a container; instances come only from create, and
 * TguiContainer reads config.autoScroll from it.
 */
package com.taobao.android.megadesign.tgui.container

import android.content.Context
import com.taobao.android.megadesign.tgui.render.TguiConfig

class TguiEngine private constructor(
    private val context: Context,
    val config: TguiConfig
) {

    companion object {
        /**
         * 创建引擎实例
         */
        fun create(context: Context, config: TguiConfig = TguiConfig.default()): TguiEngine {
            return TguiEngine(context, config)
        }
    }


}
