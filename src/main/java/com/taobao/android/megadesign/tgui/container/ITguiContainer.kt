package com.taobao.android.megadesign.tgui.container

interface ITguiContainer {
    /**
     * Implementations must accept a null chunk, since the parameter is nullable.
     */
    fun processNewChunk(chunkContent: String?)
    fun loadFullData(fullContent: String?)
    fun finishStream()

    /**
     * Unlike the streaming methods, content here is non-null.
     */
    fun replace(content: String): Boolean

    /**
     * @param index Optional. Defaults to null.
     * @param ignoreCase Defaults to true.
     * @param global Defaults to true.
     */
    fun replaceSubString(
        oldSubString: String,
        newContent: String,
        index: Int? = null,
        ignoreCase: Boolean = true,
        global: Boolean = true
    ): Boolean

    fun reset()
    fun initializeEngine(engine: TguiEngine)
}
