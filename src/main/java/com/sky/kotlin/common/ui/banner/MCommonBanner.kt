/*
 * Wraps a ViewPager2 and an optional dot indicator. Selecting a page moves the indicator's
 * highlight, and the adapter's onChanged event resets its dot count.
 */
package com.sky.kotlin.common.ui.banner

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sky.kotlin.common.ui.MCommonCustomRLayout
import com.sky.kotlin.common.utils.MCommonSizeUtils

/**
 * 按宽高比例显示的轮播Banner，底部居中显示指示器
 */
class MCommonBanner(context: Context, attrs: AttributeSet?) : MCommonCustomRLayout(context, attrs) {
    private val viewPager = ViewPager2(context)
    /**
     * Stays null until setIndicator is called; both callbacks skip their update while it is null.
     */
    private var indicator: MCommonIndicatorView? = null

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.currentPosition = position
            }
        })
    }

    fun setIndicator(indicatorView: MCommonIndicatorView): MCommonBanner {
        indicator = indicatorView
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_BOTTOM)
        params.addRule(CENTER_HORIZONTAL)
        params.bottomMargin = MCommonSizeUtils.dp2px(8f, context)
        // It is added after the pager, so it is drawn on top of the pages.
        addView(indicatorView, params)
        return this
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?): MCommonBanner {
        viewPager.adapter = adapter
        // 数据变化时同步指示器圆点数量
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden, so the dot count follows notifyDataSetChanged but not
            // range calls such as notifyItemInserted. Until the first onChanged, the indicator
            // keeps its count of 0.
            override fun onChanged() {
                indicator?.count = adapter.itemCount
            }
        })
        return this
    }
}
