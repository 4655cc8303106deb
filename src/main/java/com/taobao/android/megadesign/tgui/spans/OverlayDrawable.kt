/*
 * Draws overlay shapes behind or over the text of a weakly held TextView, one fragment per line,
 * for each OverlaySpan whose mode matches the one this instance was built with. draw() reads the
 * view's text and layout and shifts the canvas to the content area, then walks each span's lines.
 * For each line, drawFragmentForLine gets the span's bounds from calculateLineHighlightBounds,
 * sizes and aligns a rectangle in calculateFinalDrawingRect, and hands it to the span's renderer.
 * One Paint is shared by every fragment, and setAlpha and setColorFilter change it for all later
 * draws.
 */
package com.taobao.android.megadesign.tgui.spans

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.widget.TextView
import com.alibaba.ability.utils.LoggingUtils
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

/**
 * 自定义Drawable，负责在Canvas上实际绘制Overlay效果
 * 
 * 1. 利用WeakReference避免内存泄漏，安全访问TextView实例
 * 2. 逐行计算精确的Span区域位置，支持多行文本的独立绘制
 * 
 * 绘制流程：
 * OverlayDrawable.draw() → 逐Span、逐行绘制
 * 
 * @param textViewRef TextView的弱引用，避免内存泄漏
 * @param targetOverlayMode 当前Drawable负责绘制的图层模式（Background/Foreground）
 */
internal class OverlayDrawable(
    private val textViewRef: WeakReference<TextView>,
    private val targetOverlayMode: OverlayMode = OverlayMode.Foreground
) : Drawable() {
    
    /**
     * Paint对象，避免在draw()中创建新对象以提高性能
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    /**
     * 渲染上下文数据类，包含变换矩阵与行边界
     */
    data class RenderContext(
        val matrix: Matrix,
        val lineBounds: LineBounds
    )

    /**
     * 行范围数据类，封装行的边界信息
     */
    data class LineBounds(
        val startX: Float,    // 行中Span区域的起始X坐标
        val endX: Float,      // 行中Span区域的结束X坐标
        val top: Float,       // 行的顶部Y坐标
        val bottom: Float     // 行的底部Y坐标
    )
    
    /**
     * 计算精确的行高亮边界
     * 
     * 这是Canvas直绘方案的核心计算逻辑，精确确定Span在每一行中的起止位置。
     * 
     * 计算策略：
     * 1. 确定Span在当前行中的实际覆盖范围
     * 2. 使用getPrimaryHorizontal/getSecondaryHorizontal获取精确的X坐标
     * 3. 直接使用系统Layout计算的行top/bottom位置，或按原始字体度量计算
     * 
     * @param layout Layout实例，提供精确的文本布局信息
     * @param text 完整的Spanned文本
     * @param span 当前处理的OverlaySpan
     * @param lineIndex 当前处理的行索引
     * @return 行边界信息，如果Span与当前行不相交则返回null
     */
    fun calculateLineHighlightBounds(
        layout: Layout, 
        text: Spanned, 
        span: OverlaySpan, 
        lineIndex: Int
    ): LineBounds? {
        val spanStart = text.getSpanStart(span)
        val spanEnd = text.getSpanEnd(span)
        
        val lineStart = layout.getLineStart(lineIndex)
        val lineEnd = layout.getLineEnd(lineIndex)
        
        // 确定Span在当前行中的实际覆盖范围
        val overlapStart = max(spanStart, lineStart)
        // Example: a span over 5..12 on a line holding 8..20 overlaps 8..12, while a span ending
        // at 8 gives 8..8 and is rejected below.
        val overlapEnd = min(spanEnd, lineEnd)
        
        if (overlapStart >= overlapEnd) {
            return null // Span与当前行不相交
        }
        
        // 呼叫Layout API获取精确的水平坐标
        val startX = layout.getPrimaryHorizontal(overlapStart)
        // getLineVisibleEnd leaves out trailing whitespace, so a span reaching it is cut off at
        // getLineRight instead of being measured through trailing spaces.
        val endX = if (overlapEnd >= layout.getLineVisibleEnd(lineIndex)) {
            // 如果Span覆盖到行尾，直接使用行右边界
            layout.getLineRight(lineIndex)
        } else {
            // 否则，查询精确的结束坐标
            layout.getSecondaryHorizontal(overlapEnd)
        }

        // 如果startX不小于endX，说明没有可见区域
        if (startX >= endX) return null

        // 计算行的垂直边界
        val (top, bottom) = if (span.useOriginalLineHeight) {
            // 使用原始行高（不受系统行距压缩影响）
            calculateOriginalLineBounds(layout, lineIndex)
        } else {
            // 使用系统计算的行高
            layout.getLineTop(lineIndex).toFloat() to layout.getLineBottom(lineIndex).toFloat()
        }
        
        // X and Y here are layout coordinates, relative to the content origin that draw()
        // translates the canvas to.
        return LineBounds(
            startX = startX,
            endX = endX,
            top = top,
            bottom = bottom
        )
    }
    
    /**
     * 计算原始行高边界（不受系统行距压缩影响）
     * 
     * 以系统基线为锚点，应用原始字体度量，
     * 不考虑系统setLineSpacingMultiplier的压缩影响。
     */
    private fun calculateOriginalLineBounds(
        layout: Layout,
        lineIndex: Int
    ): Pair<Float, Float> {
        // 获取原始字体度量信息
        val textView = textViewRef.get() ?: return 0f to 0f
        // With the view collected or no paint, top and bottom are both 0, a zero-height line at y
        // 0.
        val paint = textView.paint ?: return 0f to 0f
        val fontMetrics = paint.fontMetrics
        
        // 使用系统基线位置作为锚点，然后应用原始字体度量
        val baseline = layout.getLineBaseline(lineIndex).toFloat()
        // Ascent is negative, so with baseline 40, ascent -18 and descent 5 the bounds are 22..45,
        // whatever extra spacing getLineTop and getLineBottom include.
        val originalTop = baseline + fontMetrics.ascent
        val originalBottom = baseline + fontMetrics.descent
        
        return originalTop to originalBottom
    }
    
    /**
     * 精准计算Span最终绘制区域的几何矩形（左、上、右、下）
     */
    private fun calculateFinalDrawingRect(
        lineBounds: LineBounds,
        span: OverlaySpan
    ): RectF {
        // avail is the span's width on this line and line is the line's height; both feed the
        // defaults and the centering below.
        val avail = lineBounds.endX - lineBounds.startX
        val line  = lineBounds.bottom - lineBounds.top
        val centerY = lineBounds.top + line / 2

        // 基础尺寸计算 - 确保基本尺寸有效
        val baseWidth = span.width ?: avail
        val baseHeight = span.height?.takeIf { !it.isNaN() } 
            ?: span.heightRatio?.takeIf { !it.isNaN() && it > 0 }?.let { line * it }
            ?: span.defaultHeight ?: line
        
        // 应用内边距：width包含paddingStart + paddingEnd，height包含paddingTop + paddingBottom
        val adjustWidth = (baseWidth - span.paddingStart - span.paddingEnd).coerceAtLeast(0f)
        // Padding shrinks the box, so a base width of 40 with paddings of 4 and 6 leaves 30.
        val adjustHeight = (baseHeight - span.paddingTop - span.paddingBottom).coerceAtLeast(0f)
        
        // 保护措施：如果尺寸无效，返回空矩形
        if (adjustWidth <= 0f || adjustHeight <= 0f) {
            // This empty rectangle is still passed on to the renderer by drawFragmentForLine.
            return RectF(0f, 0f, 0f, 0f)
        }

        // 水平居中
        val left = lineBounds.startX + (avail - adjustWidth) / 2f

        // 垂直对齐
        val top = when (span.verticalAlign) {
            // Centers on the line's middle: a line spanning 10..40 with height 10 gives top 20.
            VerticalAlign.CENTER -> centerY - adjustHeight / 2f
            VerticalAlign.TOP    -> lineBounds.top
            // The bottom edge sits on the line bottom, so a box taller than the line rises above
            // its top.
            VerticalAlign.BOTTOM -> lineBounds.bottom - adjustHeight
        }

        // Left comes from horizontal centering: startX 100, avail 50 and width 30 give 110..140,
        // and a box wider than avail overhangs both sides equally.
        return RectF(
            left,
            top,
            left + adjustWidth,
            top + adjustHeight
        )
    }

    
    /**
     * 绘制Overlay效果
     * 
     * 将坐标系平移到内容区左上角后，逐Span、逐行绘制属于targetOverlayMode的OverlaySpan。
     * 绘制异常会被记录日志，不向外抛出。
     */
    override fun draw(canvas: Canvas) {
        // A collected view, non-Spanned text or missing layout ends the draw without drawing
        // anything.
        val tv = textViewRef.get() ?: return
        val text = tv.text as? Spanned ?: return
        val layout = tv.layout ?: return
        
        // 平移到内容区左上角，后续绘制坐标从(0,0)开始
        // 偏移量 = compoundPaddingLeft / extendedPaddingTop 减去滚动距离
        val translateX = (tv.compoundPaddingLeft - tv.scrollX).toFloat()
        // Subtracting the scroll offsets keeps the overlays aligned with the text while the
        // TextView scrolls.
        val translateY = (tv.extendedPaddingTop - tv.scrollY).toFloat()
        
        // The state is saved before translating so that the finally block undoes the translation
        // even when drawing throws.
        val saveCount = canvas.save()
        
        try {
            canvas.translate(translateX, translateY)
            
            // This returns spans of every mode, and the loop filters them to this instance's mode.
            val spans = text.getSpans(0, text.length, OverlaySpan::class.java)
            spans.forEach { span ->
                // 过滤：只绘制属于当前targetOverlayMode的Span
                if (span.overlayMode != targetOverlayMode) {
                    return@forEach // 跳过不属于当前targetOverlayMode的Span
                }
                
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                val startLine = layout.getLineForOffset(spanStart)
                // An end offset that falls at the start of a line resolves to that next line. That
                // line then has no overlap and draws nothing, but it still counts toward the SKIP
                // check below.
                val endLine = layout.getLineForOffset(spanEnd)

                // 若多行且配置 SKIP，直接跳过
                if (span.multiLinePolicy == MultiLinePolicy.SKIP && startLine != endLine) {
                    return@forEach
                }

                var line = startLine

                // The range is inclusive, and lines where the span has no visible part return
                // early in drawFragmentForLine.
                while (line <= endLine) {
                    // 使用渲染器进行绘制
                    drawFragmentForLine(canvas, layout, text, span, span.renderer, line)
                    line++
                }
            }
        } catch (e: Throwable) {
            // Any Throwable stops the remaining spans of this pass and is only logged.
            LoggingUtils.logE("MegaDesign", "OverlayDrawable draw error $e")
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * 绘制Span在某一行的片段
     *
     * @param canvas 画布
     * @param layout 布局信息
     * @param text Spanned文本
     * @param span 当前OverlaySpan
     * @param renderer 渲染器
     * @param line 行索引
     */
    internal fun drawFragmentForLine(
        canvas: Canvas,
        layout: Layout,
        text: Spanned,
        span: OverlaySpan,
        renderer: OverlayRenderer,
        line: Int
    ) {
        // Null means the span has no visible extent on this line, so no fragment is drawn.
        val lb = calculateLineHighlightBounds(layout, text, span, line) ?: return
        val drawRect = calculateFinalDrawingRect(lb, span)
        // 重置画笔状态
        paint.shader = null
        // The shader is cleared first because one Paint is shared across fragments and renderers.
        // The last argument is always null from here.
        renderer.render(canvas, paint, drawRect, span, null)
    }


    
    /**
     * Drawable的透明度状态
     * 
     * 声明为TRANSLUCENT以告诉系统我们的Drawable可能包含透明内容。
     */
    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        // Reporting translucent fits overlays that cover only parts of the bounds.
        return PixelFormat.TRANSLUCENT
    }
    
    /**
     * 设置Drawable的透明度
     * 
     * 将透明度值传递给Paint对象，影响所有后续的绘制操作。
     * 支持整体透明度控制。
     */
    override fun setAlpha(alpha: Int) {
        // The alpha stays on the shared Paint and applies to every later fragment and draw pass.
        paint.alpha = alpha
    }
    
    /**
     * 设置颜色过滤器
     * 
     * 将颜色过滤器设置到Paint对象上，支持全局颜色调整。
     * 这允许对整个Drawable应用统一的颜色变换。
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Like alpha, the filter stays on the shared Paint for every fragment, and null removes
        // it.
        paint.colorFilter = colorFilter
    }


}
