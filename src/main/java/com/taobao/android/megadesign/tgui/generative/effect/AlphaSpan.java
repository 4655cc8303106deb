/*
 * Character style that shows or hides its character by comparing a fixed position index against a
 * shared, changing CurrentIndex. Text is drawn fully opaque once the current position reaches this
 * index and fully transparent before that. Advancing the shared counter and redrawing therefore
 * reveals text step by step.
 */
package com.taobao.android.megadesign.tgui.generative.effect;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import org.jetbrains.annotations.NotNull;

import app.util.ReservedHolderFive;

public final class AlphaSpan 
extends CharacterStyle 
implements UpdateAppearance {

    @NotNull
    private CurrentIndex currentIndex;

    /**
     * 透明度值
     */
    private int alpha;

    /**
     * 原始文本中的位置索引
     */
    private int index;

    public AlphaSpan(@NotNull CurrentIndex currentIndex, int alpha, int index) {
        super();
        this.currentIndex = currentIndex;
        this.alpha = alpha;
        this.index = index;
    }

    /**
     * 默认参数构造：mask 含 4 时 index 取默认值 0
     */
    public AlphaSpan(CurrentIndex currentIndex, int alpha, int index, int mask, ReservedHolderFive marker) {
        // When bit 4 of mask is set, the given index is ignored and 0 is used; with mask 4 and
        // index 7 the span gets index 0.
        this(currentIndex, alpha, (mask & 4) != 0 ? 0 : index);
    }

    public final int getAlpha() {
        return this.alpha;
    }

    @NotNull
    public final CurrentIndex getCurrentIndex() {
        return this.currentIndex;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setCurrentIndex(@NotNull CurrentIndex currentIndex) {
        this.currentIndex = currentIndex;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        // The comparison is inclusive: with index 5, the character shows once getCurrent returns 5
        // or more and is hidden at 4.
        if (this.index <= this.currentIndex.getCurrent()) {
            tp.setAlpha(255);
        } else {
            tp.setAlpha(0);
        }
    }
}
