/*
 * Checked exception carrying only a message, thrown by the Markdown render engine when rendering
 * or theming fails.
 */
package com.taobao.android.megadesign.tgui.markdown;

import org.jetbrains.annotations.NotNull;

public final class MarkDownParseException extends Exception {

    public MarkDownParseException(@NotNull String msg) {
        super(msg);
    }
}
