/*
 * Draws one dot per page in a single row, with the dot at currentPosition in the selected colour.
 * A new count causes a new measure, while a new position causes only a redraw.
 */
package com.sky.kotlin.common.ui.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.sky.kotlin.common.utils.MCommonSizeUtils

/**
 * Banner指示器：每页一个圆点，当前页使用选中颜色
 */
class MCommonIndicatorView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotSize = MCommonSizeUtils.dp2px(8f, context)
    private var indicatorColor = Color.GRAY
    private var indicatorSelectorColor = Color.WHITE

    /** 圆点数量 */
    var count = 0
        set(value) {
            field = value
            // The width depends on count, so a new count needs a layout pass as well as a redraw.
            requestLayout()
            invalidate()
        }

    /** 当前选中位置 */
    var currentPosition = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The colours are read in onDraw and setting one does not invalidate, so a new colour shows
     * only at the next redraw.
     */
    fun setIndicatorColor(color: Int): MCommonIndicatorView {
        indicatorColor = color
        return this
    }

    fun setIndicatorSelectorColor(color: Int): MCommonIndicatorView {
        indicatorSelectorColor = color
        return this
    }

    /**
     * Example: dotSize 16 and count 3 give a width of 16 × 5 = 80. A count of 0 gives width 0
     * through coerceAtLeast.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 圆点之间间隔一个圆点的宽度
        setMeasuredDimension(dotSize * (count * 2 - 1).coerceAtLeast(0), dotSize)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == currentPosition) indicatorSelectorColor else indicatorColor
            // Centres sit at dotSize × (2i + 0.5), which is 8, 40 and 72 in the example above.
            // With radius 8, the last dot ends exactly at the width.
            canvas.drawCircle(dotSize * (2 * i + 0.5f), dotSize / 2f, dotSize / 2f, paint)
        }
    }
}
