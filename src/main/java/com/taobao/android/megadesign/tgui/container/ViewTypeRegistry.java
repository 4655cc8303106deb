/*
 * Maps render type strings to integer view type ids, and maps each id to the ComponentRender that
 * draws it. It also hands out separate ids for view holder type strings. The constructor registers
 * the built-in Markdown renders first, so later registerRender calls for those same type strings
 * are ignored. Lookups go from string to id through getRenderId, then from id to renderer through
 * getRenderer. The two id counters are independent and both start at 1, so 0 never names a
 * registered type.
 */
package com.taobao.android.megadesign.tgui.container;

import android.content.Context;

import com.alibaba.ability.utils.LoggingUtils;
import com.taobao.android.megadesign.tgui.parser.TguiParser;
import com.taobao.android.megadesign.tgui.render.CommonMarkRender;
import com.taobao.android.megadesign.tgui.render.ComponentRender;
import com.taobao.android.megadesign.tgui.render.IMarkdownParser;
import com.taobao.android.megadesign.tgui.render.MarkdownTableRender;
import com.taobao.android.megadesign.tgui.render.TguiViewHolder;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.Markwon;
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.utils.Utils;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ViewType 注册表
 * 支持根据 paramType 动态注册 Render 组件
 */
public final class ViewTypeRegistry {

    /**
     * Render type string to view type id. Each key is written once, so the first registration of a
     * type wins.
     */
    private final HashMap<String, Integer> typeToId = new HashMap<>(16);
    
    /**
     * View type id to renderer. Several ids may share one renderer instance, as the built-in
     * CommonMark types do.
     */
    private final HashMap<Integer, ComponentRender<TguiViewHolder>> idToRenderer = new HashMap<>(16);

    /**
     * Next id handed out by registerRender. It only grows, so ids stay unique within this
     * registry.
     */
    private int nextViewTypeId = 1;

    /**
     * View holder type string to id. It is filled lazily by getOrRegisterViewHolderId and is
     * unrelated to the render ids.
     */
    private final HashMap<String, Integer> viewHolderTypeRegistry = new HashMap<>(16);

    private int nextViewHolderTypeId = 1;

    public ViewTypeRegistry(@NotNull Context ctx, @NotNull IMarkdownParser markdownParser, @Nullable Markwon markwon) {
        super();
        registerBuiltinRenders(ctx, markdownParser, markwon);
    }

    public ViewTypeRegistry(@NotNull Context ctx, @NotNull TguiParser parser) {
        // The TguiParser serves as the IMarkdownParser for the CommonMark render, and its Markwon
        // is given to the table render.
        this(ctx, parser, parser.getMarkwon$megaDesign_slimRelease());
    }

    /**
     * 注册内置的渲染器
     */
    private void registerBuiltinRenders(@NotNull Context ctx, @NotNull IMarkdownParser markdownParser, @Nullable Markwon markwon) {
        // Any failure here is only logged. Renders registered before the failing step stay
        // registered and later ones are missing; for example, if the table layout lookup throws,
        // the CommonMark types remain and the table type gets no id.
        try {
            // One shared instance serves every block type below, so each type gets its own id but
            // getRenderer returns the same object for all of them.
            CommonMarkRender commonMarkRender = new CommonMarkRender(ctx, markdownParser);
            ViewItemType itemType = ViewItemType.INSTANCE;
            this.registerRender(itemType.getTYPE_HEADING(), (ComponentRender) commonMarkRender);
            this.registerRender(itemType.getTYPE_PARAGRAPH(), (ComponentRender) commonMarkRender);
            this.registerRender(itemType.getTYPE_BLOCK_QUOTE(), (ComponentRender) commonMarkRender);
            this.registerRender(itemType.getTYPE_BULLET_LIST_BLOCK(), (ComponentRender) commonMarkRender);
            this.registerRender(itemType.getTYPE_ORDERED_LIST_BLOCK(), (ComponentRender) commonMarkRender);
            this.registerRender(itemType.getTYPE_FENCED_FENCE_CODE_BLOCK(), (ComponentRender) commonMarkRender);
            this.registerRender(itemType.getTYPE_THEMATIC_BREAK(), (ComponentRender) commonMarkRender);
            // Registered under a fixed literal as well as the ViewItemType constants. With
            // distinct type strings, ids run in call order: heading is 1, this entry is 8, HTML
            // block is 9 and table is 10.
            this.registerRender("COMMONMARK", (ComponentRender) commonMarkRender);
            this.registerRender(itemType.getTYPE_HTML_BLOCK(), (ComponentRender) commonMarkRender);
            MarkdownTableRender tableRender = new MarkdownTableRender(
                Utils.INSTANCE.getLayoutId(ctx, "mega_markdown_adapter_node_table_block"),
                Utils.INSTANCE.getViewId(ctx, "mega_markdown_table_layout"),
                true,
                markwon);
            this.registerRender(itemType.getTYPE_TABLE_BLOCK(), (ComponentRender) tableRender);
        } catch (Throwable error) {
            LoggingUtils.INSTANCE.logE("MegaDesign_Tgui", "ViewTypeRegistry registerBuiltinRenders error " + error);
        }
    }

    /**
     * 获取或注册 ViewHolder Type ID
     */
    public final int getOrRegisterViewHolderId(@NotNull String viewHolderType) {
        Integer id = viewHolderTypeRegistry.get(viewHolderType);
        if (id != null) {
            return id;
        }
        // Post-increment returns the current counter and then advances it, so the first new type
        // gets 1 and the next gets 2.
        id = nextViewHolderTypeId++;
        viewHolderTypeRegistry.put(viewHolderType, id);
        return id;
    }

    /**
     * 获取 paramType 对应的 renderId
     *
     * @param renderType paramType
     * @return 对应的 viewType ID，未注册返回 0
     */
    public final int getRenderId(@NotNull String renderType) {
        Integer result = typeToId.get(renderType);
        // Unregistered types map to 0, which no registration produces because ids start at 1.
        return result != null ? result : 0;
    }

    /**
     * 获取渲染器
     *
     * @param renderId viewType ID
     * @return 对应的 ComponentRender，未找到返回 null
     */
    @Nullable
    public final ComponentRender<TguiViewHolder> getRenderer(int renderId) {
        return idToRenderer.get(renderId);
    }

    /**
     * 检查是否已注册对应 paramType 的渲染器
     *
     * @param renderType paramType
     * @return 是否已注册
     */
    public final boolean hasRender(@NotNull String renderType) {
        return typeToId.containsKey(renderType);
    }

    /**
     * 注册单个渲染器
     *
     * @param renderType paramType
     * @param render ComponentRender 实例
     */
    public final void registerRender(@NotNull String renderType, @NotNull ComponentRender<TguiViewHolder> render) {
        // Duplicate registrations are dropped without consuming an id, so the counter advances
        // only for new types.
        if (typeToId.containsKey(renderType)) {
            return;
        }
        
        int viewTypeId = nextViewTypeId++;
        typeToId.put(renderType, Integer.valueOf(viewTypeId));
        idToRenderer.put(Integer.valueOf(viewTypeId), render);
    }
}
