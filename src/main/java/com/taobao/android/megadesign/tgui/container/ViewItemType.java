/*
 * Maps parsed markdown block nodes to string keys used to choose how an item is rendered. The
 * entry method tests the node against nine block node classes in a fixed order and returns the
 * matching key; any other node yields its fully qualified class name, and an exception while
 * resolving yields COMMONMARK after logging. Inline keys such as link, emphasis, image and code
 * exist only as constants and getters and are never returned by that method. The getters and the
 * singleton INSTANCE give access to the private keys.
 */
package com.taobao.android.megadesign.tgui.container;

import com.taobao.android.rocketmegadesign.commommark.node.BlockQuote;
import com.taobao.android.rocketmegadesign.commommark.node.BulletList;
import com.taobao.android.rocketmegadesign.commommark.node.FencedCodeBlock;
import com.taobao.android.rocketmegadesign.commommark.node.Heading;
import com.taobao.android.rocketmegadesign.commommark.node.HtmlBlock;
import com.taobao.android.rocketmegadesign.commommark.node.OrderedList;
import com.taobao.android.rocketmegadesign.commommark.node.Paragraph;
import com.taobao.android.rocketmegadesign.commommark.node.ThematicBreak;
import com.taobao.android.rocketmegadesign.commommark.tables.TableBlock;
import com.taobao.tao.log.TLog;

import org.jetbrains.annotations.NotNull;

/**
 * A holder of constants with a private constructor, reached through INSTANCE only.
 */
public final class ViewItemType {
    @NotNull
    public static final ViewItemType INSTANCE = new ViewItemType();
    /**
     * These three public keys are separate from the node keys; only COMMONMARK is used here, as
     * the fallback on error.
     */
    @NotNull
    public static final String DINAMICX = "dx";

    @NotNull
    public static final String NANOCOMPOSE = "nano";
    @NotNull
    public static final String COMMONMARK = "COMMONMARK";
    /**
     * Each getter returns a constant set once in the static block, so repeated calls give the same
     * string.
     */
    @NotNull
    public final String getTYPE_TABLE_BLOCK() {
        return TYPE_TABLE_BLOCK;
    }

    @NotNull
    public final String getTYPE_FENCED_FENCE_CODE_BLOCK() {
        return TYPE_FENCED_FENCE_CODE_BLOCK;
    }

    @NotNull
    public final String getTYPE_HEADING() {
        return TYPE_HEADING;
    }


    @NotNull
    public final String getTYPE_HTML_BLOCK() {
        return TYPE_HTML_BLOCK;
    }

    @NotNull
    public final String getTYPE_ORDERED_LIST_BLOCK() {
        return TYPE_ORDERED_LIST_BLOCK;
    }

    @NotNull
    public final String getTYPE_BULLET_LIST_BLOCK() {
        return TYPE_BULLET_LIST_BLOCK;
    }

    @NotNull
    public final String getTYPE_THEMATIC_BREAK() {
        return TYPE_THEMATIC_BREAK;
    }

    @NotNull
    public final String getTYPE_BLOCK_QUOTE() {
        return TYPE_BLOCK_QUOTE;
    }

    @NotNull
    public final String getTYPE_PARAGRAPH() {
        return TYPE_PARAGRAPH;
    }

    @NotNull
    public final String getTYPE_LINK() {
        return TYPE_LINK;
    }

    @NotNull
    public final String getTYPE_STRONG_EMPHASIS() {
        return TYPE_STRONG_EMPHASIS;
    }

    @NotNull
    public final String getTYPE_EMPHASIS() {
        return TYPE_EMPHASIS;
    }

    @NotNull
    public final String getTYPE_IMAGE() {
        return TYPE_IMAGE;
    }

    @NotNull
    public final String getTYPE_INLINE_CODE() {
        return TYPE_INLINE_CODE;
    }

    @NotNull
    private static final String TYPE_TABLE_BLOCK;
    @NotNull
    private static final String TYPE_FENCED_FENCE_CODE_BLOCK;
    @NotNull
    private static final String TYPE_HEADING;
    @NotNull
    private static final String TYPE_HTML_BLOCK;
    @NotNull
    private static final String TYPE_ORDERED_LIST_BLOCK;
    @NotNull
    private static final String TYPE_BULLET_LIST_BLOCK;
    @NotNull
    private static final String TYPE_THEMATIC_BREAK;
    @NotNull
    private static final String TYPE_BLOCK_QUOTE;
    @NotNull
    private static final String TYPE_PARAGRAPH;
    @NotNull
    private static final String TYPE_LINK;
    @NotNull
    private static final String TYPE_STRONG_EMPHASIS;
    @NotNull
    private static final String TYPE_EMPHASIS;
    @NotNull
    private static final String TYPE_IMAGE;
    @NotNull
    private static final String TYPE_INLINE_CODE;

    static {
        // Keys here are the simple names of the node classes, except TYPE_INLINE_CODE, which is
        // the shorter Code.
        TYPE_TABLE_BLOCK = "TableBlock";
        TYPE_FENCED_FENCE_CODE_BLOCK = "FencedCodeBlock";
        TYPE_HEADING = "Heading";
        TYPE_HTML_BLOCK = "HtmlBlock";
        TYPE_ORDERED_LIST_BLOCK = "OrderedList";
        TYPE_BULLET_LIST_BLOCK = "BulletList";
        TYPE_THEMATIC_BREAK = "ThematicBreak";
        TYPE_BLOCK_QUOTE = "BlockQuote";
        TYPE_PARAGRAPH = "Paragraph";
        TYPE_LINK = "Link";
        TYPE_STRONG_EMPHASIS = "StrongEmphasis";
        TYPE_EMPHASIS = "Emphasis";
        TYPE_IMAGE = "Image";
        TYPE_INLINE_CODE = "Code";
    }

    private ViewItemType() {
    }


    /**
     * Returns the key for the first matching class in the chain below; the order matters only when
     * a node is an instance of more than one listed class.
     */
    @NotNull
    public final String getItemRenderType$megaDesign_slimRelease(@NotNull Object node) {
        try {
            if (node instanceof Heading) {
                return TYPE_HEADING;
            } else if (node instanceof Paragraph) {
                return TYPE_PARAGRAPH;
            } else if (node instanceof BlockQuote) {
                return TYPE_BLOCK_QUOTE;
            } else if (node instanceof BulletList) {
                return TYPE_BULLET_LIST_BLOCK;
            } else if (node instanceof OrderedList) {
                return TYPE_ORDERED_LIST_BLOCK;
            } else if (node instanceof FencedCodeBlock) {
                return TYPE_FENCED_FENCE_CODE_BLOCK;
            } else if (node instanceof ThematicBreak) {
                return TYPE_THEMATIC_BREAK;
            } else if (node instanceof HtmlBlock) {
                return TYPE_HTML_BLOCK;
            } else if (node instanceof TableBlock) {
                return TYPE_TABLE_BLOCK;
            } else {
                // Unlisted nodes fall back to their fully qualified class name, so each distinct
                // node class gets its own key and never collides with the simple-name keys above.
                String name = node.getClass().getName();
                return name;
            }
        } catch (Exception e) {
            // Reached, for example, when node is null despite the annotation: every instanceof
            // test is false, getClass throws NullPointerException, and the caller gets COMMONMARK.
            TLog.loge("MegaDesign_Tgui", "getItemRenderType error " + e);
            return COMMONMARK;
        }
    }
}
