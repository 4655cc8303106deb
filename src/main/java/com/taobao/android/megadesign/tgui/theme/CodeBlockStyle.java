/*
 * Holds the optional settings for code blocks: background color, text style, indent and padding.
 * Values are set on the Builder, and build() copies them into the immutable style. Unset values
 * remain null for the reader to resolve.
 */
package com.taobao.android.megadesign.tgui.theme;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.ReservedHolderFive;
import kotlin.jvm.internal.Intrinsics;

/**
 * 代码块样式
 * 
 * [backgroundColor] 代码块背景颜色
 * [textStyle] 代码块文字类型
 * [indent] 代码块缩进
 */
public final class CodeBlockStyle {
    /**
     * A packed color int; null means no background color was chosen.
     */
    @Nullable
    private final Integer backgroundColor;
    
    @Nullable
    private final TextStyle textStyle;
    
    @Nullable
    private final Float indent;

    @Nullable
    private final Padding padding;

    /**
     * The trailing ReservedHolderFive argument is discarded, and the four values go to the private
     * constructor in the same order.
     */
    public CodeBlockStyle(Integer backgroundColor, TextStyle textStyle, Float indent, Padding padding, ReservedHolderFive o) {
        this(backgroundColor, textStyle, indent, padding);
    }
    
    private CodeBlockStyle(@ColorInt Integer backgroundColor, TextStyle textStyle, Float indent, Padding padding) {
        this.backgroundColor = backgroundColor;
        this.textStyle = textStyle;
        this.indent = indent;
        this.padding = padding;
    }
    
    @Nullable
    public final Integer getBackgroundColor() {
        return backgroundColor;
    }
    
    @Nullable
    public final Float getIndent() {
        return indent;
    }

    @Nullable
    public final Padding getPadding() {
        return padding;
    }
    
    @Nullable
    public final TextStyle getTextStyle() {
        return textStyle;
    }
    
    /**
     * Each setter replaces its field and returns this builder for chaining.
     */
    public static final class Builder {
        @Nullable
        private Integer backgroundColor;
        
        @Nullable
        private Float indent;
        
        @Nullable
        private TextStyle textStyle;

        @Nullable
        private Padding padding;
        
        @NotNull
        public final Builder backgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            
            return this;
        }
        
        @NotNull
        public final Builder indent(float indent) {
            this.indent = indent;
            
            return this;
        }
        
        @NotNull
        public final Builder textStyle(@NotNull TextStyle textStyle) {
            // A null TextStyle throws immediately with the parameter named textStyle, so the
            // builder never holds an explicit null from this call.
            Intrinsics.checkNotNullParameter(textStyle, "textStyle");
            this.textStyle = textStyle;
            
            return this;
        }

        @NotNull
        public final Builder padding(@NotNull Padding padding) {
            // Same check as textStyle; a null Padding fails here rather than later when the style
            // is read.
            Intrinsics.checkNotNullParameter(padding, "padding");
            this.padding = padding;
            
            return this;
        }
        
        @NotNull
        public final CodeBlockStyle build() {
            // Passes null for the ignored trailing parameter; any field not set stays null in the
            // built style.
            return new CodeBlockStyle(backgroundColor, textStyle, indent, padding, null);
        }
    }
}
