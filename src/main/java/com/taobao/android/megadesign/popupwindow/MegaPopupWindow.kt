/*
 * Shows a dropdown menu of text rows, each with an optional icon-font glyph, in a focusable
 * PopupWindow placed below an anchor view. The constructor inflates the layout, binds an inner
 * ArrayAdapter to the shared item list, and wires the item-click and dismiss callbacks. The
 * builder-style methods return this, so calls can be chained before show. On the first global
 * layout pass, the content view measures every row and sizes the popup to the widest row plus an
 * extra dimension. Row colors are read from the outer fields each time a row is bound, while the
 * divider and background setters change the views directly.
 */
package com.taobao.android.megadesign.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.taobao.android.megadesign.R
import com.taobao.uikit.extend.feature.view.TIconFontTextView
import com.taobao.uikit.extend.iconfont.utils.IconfontApi

class MegaPopupWindow(context: Context) {
    /**
     * The adapter wraps this same list instance, so addItem and addItems calls made after
     * construction change what the ListView reads.
     */
    private val popupItems = mutableListOf<PopupItem>()
    private val popupWindow: PopupWindow
    
    // 样式属性
    private var backgroundColor = ContextCompat.getColor(context, R.color.tb_general_1)
    /**
     * The text and icon colors are only read in getView, so a setter affects rows bound after it
     * is called.
     */
    private var itemTextColor = ContextCompat.getColor(context, R.color.tb_text_primary)
    private var iconFontColor = ContextCompat.getColor(context, R.color.tb_text_primary)
    private var dividerColor = ContextCompat.getColor(context, R.color.tb_line1)
    /**
     * Divider height is in pixels.
     */
    private var dividerHeight = 1
    
    // 监听器
    private var itemClickListener: OnItemClickListener? = null
    private var dismissListener: (() -> Unit)? = null
    
    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.mega_design_popup_layout, null)
            
        // The last argument makes the popup focusable, so it takes input focus while shown.
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        
        // 设置列表
        val listView = contentView.findViewById<ListView>(R.id.popup_list_view)
        listView.adapter = PopupAdapter(context, popupItems)
        listView.setOnItemClickListener { _, _, position, _ ->
            itemClickListener?.onItemClick(position)
            // The item callback runs first, then dismiss fires the dismiss listener, so
            // onItemClick always precedes the dismiss callback.
            popupWindow.dismiss()
        }
        
        // 应用样式
        listView.divider = ColorDrawable(dividerColor)
        // ListView resets the divider height from the drawable when a divider is set, so the
        // height must be applied after the divider.
        listView.dividerHeight = dividerHeight
        // A transparent selector removes the press highlight on rows.
        listView.selector = ColorDrawable(Color.TRANSPARENT)
        
        // 设置消失监听
        popupWindow.setOnDismissListener {
            // The dismiss listener fires for every dismissal, whether from an item click,
            // dismiss(), or an outside touch.
            dismissListener?.invoke()
        }

        // 设置宽度自适应
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val listView = contentView.findViewById<ListView>(R.id.popup_list_view)
                var maxWidth = 0
                // Each row is inflated fresh and measured unconstrained to find its natural width;
                // with no items, maxWidth stays 0.
                for (i in 0 until listView.adapter.count) {
                    val itemView = listView.adapter.getView(i, null, listView)
                    itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    maxWidth = maxOf(maxWidth, itemView.measuredWidth)
                }
                
                // 添加一些边距
                val extraWidth = context.resources.getDimensionPixelSize(R.dimen.popup_extra_width)
                // For example, rows measuring 120 and 180 with an extra width of 24 give 180 + 24
                // = 204.
                val finalWidth = maxWidth + extraWidth
                
                popupWindow.width = finalWidth
                // Setting width covers later shows, and update resizes the popup if it is already
                // showing.
                popupWindow.update(finalWidth, popupWindow.height)
                
                // Removing the listener makes the sizing run only once, so items added after the
                // first layout do not widen the popup.
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
    
    // 添加菜单项
    fun addItem(text: String, iconFontText: String? = null): MegaPopupWindow {
        popupItems.add(PopupItem(text, iconFontText))
        return this
    }
    
    // 批量添加菜单项
    fun addItems(items: List<PopupItem>): MegaPopupWindow {
        popupItems.addAll(items)
        return this
    }
    
    // 显示在锚点下方
    fun show(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }
    
    // 关闭弹窗
    fun dismiss() {
        popupWindow.dismiss()
    }
    
    // 设置样式
    fun setBackgroundColor(color: Int): MegaPopupWindow {
        backgroundColor = color
        // The corner radius is 12 pixels, not dp.
        val background = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = 12f
        }
        popupWindow.setBackgroundDrawable(background)
        return this
    }

    fun setItemTextColor(color: Int): MegaPopupWindow {
        itemTextColor = color
        return this
    }

    fun setIconFontColor(color: Int): MegaPopupWindow {
        iconFontColor = color
        return this
    }

    fun setDividerColor(color: Int): MegaPopupWindow {
        dividerColor = color
        // Setting the divider resets its height, so the stored height is applied again.
        val listView = popupWindow.contentView.findViewById<ListView>(R.id.popup_list_view)
        listView.divider = ColorDrawable(dividerColor)
        listView.dividerHeight = dividerHeight
        return this
    }

    fun setDividerHeight(height: Int): MegaPopupWindow {
        dividerHeight = height
        popupWindow.contentView.findViewById<ListView>(R.id.popup_list_view).dividerHeight = dividerHeight
        return this
    }

    fun setOnItemClickListener(listener: OnItemClickListener): MegaPopupWindow {
        itemClickListener = listener
        return this
    }

    fun setOnDismissListener(listener: () -> Unit): MegaPopupWindow {
        dismissListener = listener
        return this
    }
    
    // 数据类
    data class PopupItem(
        val text: String,
        val iconFontText: String? = null,
    )
    
    // 点击监听器接口
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
    
    // 适配器
    private inner class PopupAdapter(
        context: Context,
        private val items: MutableList<PopupItem>
    ) : ArrayAdapter<PopupItem>(context, R.layout.mega_design_popup_item_layout, items) {
        
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Row views may be recycled, so every property set below must be set on each bind.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.mega_design_popup_item_layout, parent, false)
            
            val item = items[position]
            val textView = view.findViewById<TextView>(R.id.popup_item_text)
            val iconFontView = view.findViewById<TIconFontTextView>(R.id.popup_item_icon)
            
            // 设置文本
            textView.setTextColor(itemTextColor)
            textView.text = item.text
            
            // 设置图标
            item.iconFontText?.let {
                val iconFontStr = IconfontApi.getIconfont(it, it)
                iconFontView.setText(iconFontStr)
                iconFontView.setTextColor(iconFontColor)
                iconFontView.visibility = View.VISIBLE
            } ?: run {
                // The visibility must be set explicitly, because a recycled row may still show an
                // icon from an earlier item.
                iconFontView.visibility = View.GONE
            }
            
            return view
        }
    }
}
