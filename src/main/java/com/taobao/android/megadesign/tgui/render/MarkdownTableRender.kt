/*
 * Renders a markdown table block into an Android TableLayout held by a recycler-style view holder.
 * createViewHolder inflates the item layout, and Holder locates the TableLayout inside it. bind
 * parses the payload into a Table, caching it per block, and tags the layout with it so a rebind
 * of the same Table does nothing. Rows and cells are then created on demand by ensureRow and
 * ensureTextView, styled from the TableEntryPlugin theme, and trimmed with removeUnused.
 * Exceptions during bind and inflation are logged, not rethrown, and destroy empties the parse
 * cache.
 */
package com.taobao.android.megadesign.tgui.render

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import androidx.annotation.VisibleForTesting

import com.taobao.android.rocketmegadesign.commommark.tables.TableBlock
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.Markwon
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.tables.Table
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.tables.TableBorderDrawable
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.tables.TableEntryPlugin
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.utils.NoCopySpannableFactory
import com.taobao.android.rocketmegadesign.tgui.markdown.kernel.utils.Utils
import com.taobao.tao.log.TLog

class MarkdownTableRender constructor(
    @field:LayoutRes private val tableLayoutResId: Int,
    @field:IdRes private val tableIdRes: Int,
    private val cellTextCenterVertical: Boolean,
    private val markwon: Markwon?
) : ComponentRender<MarkdownTableRender.Holder> {
    /**
     * Parsed Table per TableBlock, so a block is parsed only once until destroy clears the map;
     * entries are only added, never evicted.
     */
    private val map: MutableMap<TableBlock?, Table?> = HashMap<TableBlock?, Table?>(3)

    /**
     * Appends empty TableRows until the index exists, then returns that row; for example, 2
     * existing rows and index 4 adds 3 rows (indices 2 to 4).
     */
    private fun ensureRow(layout: TableLayout, index: Int): TableRow {
        val childCount = layout.getChildCount()
        if (index >= childCount) {
            val context: Context? = layout.getContext()
            for (i in 0..<index - childCount + 1) {
                layout.addView(TableRow(context))
            }
        }

        return layout.getChildAt(index) as TableRow
    }

    /**
     * A zero width clears any background, including one that is not a border drawable; otherwise
     * an existing TableBorderDrawable is updated in place so repeated binds do not allocate a new
     * one.
     */
    private fun ensureTableBorderBackground(
        view: View,
        @Px borderWidth: Int,
        @ColorInt borderColor: Int
    ) {
        if (borderWidth == 0) {
            view.setBackground(null)
        } else {
            val background: Drawable? = view.getBackground()
            if (background !is TableBorderDrawable) {
                val drawable = TableBorderDrawable()
                drawable.update(borderWidth, borderColor)
                view.setBackground(drawable)
            } else {
                background.update(borderWidth, borderColor)
            }
        }
    }

    /**
     * Any missing cells up to columnIndex are appended; for example, a row with 1 cell and
     * columnIndex 3 gets 3 new TextViews, at indices 1 to 3.
     */
    private fun ensureTextView(layout: TableLayout, rowIndex: Int, columnIndex: Int): TextView {
        // 确保能拿到要获取的textView对象，如果行中不存在，需要进行添加
        val row: ViewGroup = ensureRow(layout, rowIndex)
        val colCount = row.getChildCount()
        if (columnIndex >= colCount) {
            for (i in 0..<columnIndex - colCount + 1) {
                val context = layout.getContext()
                val view: TextView = Utils.createCustomTextView(context)
                val layoutParams = TableRow.LayoutParams()
                layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
                view.setLayoutParams(layoutParams)
                val params = view.getLayoutParams()
                // Each new cell gets MATCH_PARENT height so it stretches to the row's height, and
                // cell borders in a row end at the same line.
                if (params.height != FrameLayout.LayoutParams.MATCH_PARENT) {
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT
                }

                // This is set on each new cell before bind applies markdown to it through
                // setParsedMarkdown.
                view.setSpannableFactory(NoCopySpannableFactory.getInstance())
                row.addView(view)
            }
        }

        return row.getChildAt(columnIndex) as TextView
    }

    /**
     * After this, the next bind of any block parses it again.
     */
    override fun destroy() {
        this.map.clear()
    }

    override fun onViewRecycled(holder: Holder) {
    }

    override fun bind(holder: Holder, renderableItem: RenderableItem, position: Int) {
        try {
            // A null payload, or a null markwon on a cache miss, throws at the non-null
            // assertions, and the catch below only logs it.
            val block = renderableItem.getPayload() as TableBlock?
            var table: Table? = this.map.get(block)
            if (table == null) {
                table = Table.parse(this.markwon!!, block!!)

                this.map.put(block, table)
            }

            val tableLayout = holder.tableLayout
            if (tableLayout == null) {
                return
            }

            // The tag, keyed by tableLayoutResId, holds the Table last rendered into this layout.
            // A cached Table that is identical by reference, or a null table, skips all view work.
            if (table != null && table !== tableLayout.getTag(this.tableLayoutResId)) {
                tableLayout.setTag(this.tableLayoutResId, table)
            } else {
                return
            }

            val plugin: TableEntryPlugin? = this.markwon?.getPlugin<TableEntryPlugin?>(
                TableEntryPlugin::class.java
            )
            if (plugin == null) {
                throw IllegalStateException("No TableEntryPlugin is found. Make sure that it is _used_ whilst configuring Markwon instance")
            }
            val theme = plugin.theme()

            // Cell (0,0) is created early because the theme derives border width and color from a
            // text Paint. For an empty table, removeUnused(0, 0) later removes this cell again.
            var cellTextView = ensureTextView(tableLayout, 0, 0)
            val tableBorderWidth = theme.tableBorderWidth(cellTextView.getPaint())
            val tableBorderColor = theme.tableBorderColor(cellTextView.getPaint())
            val tableCellPadding = theme.tableCellPadding()

            ensureTableBorderBackground(tableLayout, tableBorderWidth, tableBorderColor)

            val rows = table.rows()
            val rowCount = rows.size
            // The column count comes from the first row, so every row needs at least that many
            // columns; a shorter row throws on get, and the exception is logged.
            val colCount = if ((rowCount > 0)) rows.get(0).columns().size else 0

            for (rowIndex in 0..<rowCount) {
                // rowCount可能比tableLayout.getChildCount()多，缺少的行由ensureRow补上
                val row = rows.get(rowIndex)
                val rowView = ensureRow(tableLayout, rowIndex)

                for (columnIndex in 0..<colCount) {
                    val cell = row.columns().get(columnIndex)
                    cellTextView = ensureTextView(tableLayout, rowIndex, columnIndex)
                    cellTextView.setGravity(textGravity(cell.alignment(), this.cellTextCenterVertical))
                    // Header rows use fake bold on the cell's own Paint, and it is reset for
                    // non-header rows, so recycled cells do not keep bold.
                    cellTextView.getPaint().setFakeBoldText(row.header())

                    // A zero or negative padding leaves the cell's current padding unchanged.
                    if (tableCellPadding > 0) {
                        val padding = tableCellPadding
                        cellTextView.setPadding(
                            padding,
                            padding,
                            padding,
                            padding
                        )
                    }
                    ensureTableBorderBackground(cellTextView, tableBorderWidth, tableBorderColor)
                    if (markwon != null) {
                        markwon.setParsedMarkdown(cellTextView, cell.content())
                    }
                }
                // Header rows take the header color. Other rows alternate by zero-based index:
                // index 1 or 3 takes the even color, and index 0 or 2 takes the odd color, which
                // is computed from the Paint of that row's first cell.
                if (row.header()) {
                    rowView.setBackgroundColor(theme.tableHeaderRowBackgroundColor())
                } else {
                    if (rowIndex % 2 == 1) {
                        rowView.setBackgroundColor(theme.tableEvenRowBackgroundColor())
                    } else {
                        cellTextView = ensureTextView(tableLayout, rowIndex, 0)
                        rowView.setBackgroundColor(
                            theme.tableOddRowBackgroundColor(cellTextView.getPaint())
                        )
                    }
                }
            }

            // Removes rows and cells left over from a larger table that was previously bound to
            // this recycled layout.
            removeUnused(tableLayout, rowCount, colCount)
        } catch (e: Exception) {
            TLog.loge("Markdown", "table bind error", e)
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup, viewType: Int): Holder {
        var itemView: View? = null

        try {
            // An inflation failure falls back to an empty FrameLayout.
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                this.tableLayoutResId, viewGroup, false
            )
        } catch (e: Exception) {
            TLog.loge("Markdown", "table createViewHolder error", e)
            itemView = FrameLayout(viewGroup.getContext())
        }

        // The holder receives the fallback FrameLayout as well, so it must handle an item view
        // that does not contain a table.
        return Holder(tableIdRes, itemView!!)
    }

    /**
     * A tableId of 0 means the item view itself must be the TableLayout; otherwise tableLayout
     * stays null, and bind returns without drawing. A non-zero id is looked up inside the item
     * view and cast.
     */
    class Holder(@IdRes tableId: Int, itemView: View) : TguiViewHolder(itemView) {
        var tableLayout: TableLayout? = null

        init {
            if (tableId == 0) {
                if (itemView is TableLayout) {
                    this.tableLayout = itemView
                }
            } else {
                this.tableLayout = requireView(tableId)!! as TableLayout
            }
        }
    }

    companion object {
        // Removes rows and cells beyond the given row and column counts
        @VisibleForTesting
        fun removeUnused(layout: TableLayout, rowCount: Int, colCount: Int) {
            // This expects rows 0 to rowCount-1 to exist as TableRows. For example, 5 rows with
            // rowCount 3 removes 2 rows starting at index 3, and then each kept row is cut to
            // colCount cells.
            val children = layout.getChildCount()
            if (children > rowCount) {
                layout.removeViews(rowCount, children - rowCount)
            }

            for (i in 0..<rowCount) {
                val row: ViewGroup = layout.getChildAt(i) as TableRow

                val rowChildren = row.getChildCount()
                if (rowChildren > colCount) {
                    row.removeViews(colCount, rowChildren - colCount)
                }
            }
        }

        @SuppressLint("RtlHardcoded")
        @VisibleForTesting
        fun textGravity(alignment: Table.Alignment, centerVertical: Boolean): Int {
            var gravity: Int = when (alignment) {
                Table.Alignment.LEFT -> Gravity.LEFT
                Table.Alignment.RIGHT -> Gravity.RIGHT
                Table.Alignment.CENTER -> Gravity.CENTER_HORIZONTAL
            }
            if (centerVertical) {
                gravity = gravity or Gravity.CENTER_VERTICAL

                return gravity
            } else {
                return gravity
            }
        }
    }
}
