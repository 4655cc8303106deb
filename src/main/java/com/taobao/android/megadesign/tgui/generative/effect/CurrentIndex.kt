/*
 * Mutable holder whose current value is shared by reference among the spans built with it.
 */
package com.taobao.android.megadesign.tgui.generative.effect

data class CurrentIndex(var current: Int)
