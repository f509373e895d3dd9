/*
 * A RelativeLayout that can hold a fixed width-to-height ratio. When both weights are positive,
 * measurement takes the width from the parent's spec and forces an exact height of width *
 * heightWeight / widthWeight. It then measures the children with that height. Otherwise it
 * measures like a plain RelativeLayout.
 */
package com.sky.kotlin.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.sky.kotlin.common.R

/**
 * 可以自定义宽高比例的RelativeLayout
 *
 * @property widthWeight Float 宽的比例
 * @property heightWeight Float 高的比例
 */
open class MCommonCustomRLayout: RelativeLayout {
    /**
     * -1 marks the weight as unset; any non-positive weight turns the ratio off.
     */
    private var widthWeight = -1f

    private var heightWeight = -1f

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    @JvmOverloads
    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.layout)

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.module_common_CustomRLayout)

        //设置宽高比例
        if (mTypedArray.hasValue(R.styleable.module_common_CustomRLayout_module_common_widthWeight)) {
            widthWeight = mTypedArray.getFloat(R.styleable.module_common_CustomRLayout_module_common_widthWeight, -1f)
        }
        if (mTypedArray.hasValue(R.styleable.module_common_CustomRLayout_module_common_heightWeight)) {
            heightWeight = mTypedArray.getFloat(R.styleable.module_common_CustomRLayout_module_common_heightWeight, -1f)
        }

        mTypedArray.recycle()
    }

    //宽高比例均有效时，按测得的宽度和比例确定高度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets a provisional measured width first so measuredWidth is available for the height
        // calculation below.
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
        var mHeightMeasureSpec = heightMeasureSpec
        if (this.widthWeight > 0 && this.heightWeight > 0) {
            // For example, width 300 with weights 16 and 9 gives 300 * 0.5625 = 168.75, truncated
            // to 168 pixels EXACTLY.
            mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (measuredWidth * (this.heightWeight / this.widthWeight)).toInt(),
                MeasureSpec.EXACTLY
            )
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }

    /**
     * Passing a non-positive value for either scale turns the ratio off on the next layout.
     */
    fun setWHScale(widthScale: Float, heightScale: Float) {
        widthWeight = widthScale
        heightWeight = heightScale
        requestLayout() //请求再一次布局
    }
}
