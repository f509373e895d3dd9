/*
 * Inflates the subclass layout through data binding and then runs a fixed setup chain: optional
 * immersive status bar, subclass view setup, the shared header bar with its banner, then subclass
 * listeners and data. Subclasses change the behaviour by overriding the open hooks, and header
 * setup only takes effect when getHeaderBarViewBinding returns a binding. The banner adapter and
 * the header binding are kept in fields so setHeadBannerData can fill the banner later.
 */
package com.sky.kotlin.common.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.sky.kotlin.common.R
import com.sky.kotlin.common.adapter.BaseHeaderBannerAdapter
import com.sky.kotlin.common.databinding.ModuleCommonHeaderBarViewBinding
import com.sky.kotlin.common.entity.BaseHeadBannerEntity
import com.sky.kotlin.common.ui.banner.MCommonIndicatorView

/**
 *
 *  Description: 创建Fragment基类
 **/
abstract class CommonBaseFragment : Fragment() {

    /**
     * Assigned before any hook runs, so getHeaderBarViewBinding and initView can already read it.
     */
    var viewDataBinding: ViewDataBinding? = null
    var baseHeaderBannerAdapter: BaseHeaderBannerAdapter? = null
    var headBarViewBinding: ModuleCommonHeaderBarViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        initImmersionBar()
        initView()
        // Runs after initView, so a setHeadBannerData call made inside initView finds
        // headBarViewBinding still null and does nothing, while calls from initData reach the
        // banner.
        initHeadBanner()
        initListener()
        initData()
        return viewDataBinding?.root
    }

    /***
     * 状态栏属性配置
     */
    private fun initImmersionBar() {
        // Off by default, so no ImmersionBar call is made unless a subclass opts in.
        if (isSupportImmersionBar()) {
            ImmersionBar.with(this).statusBarColor(getStatusBarColor()).fitsSystemWindows(getFitsSystemWindows())
                .autoDarkModeEnable(true).navigationBarEnable(true).navigationBarWithKitkatEnable(true)
                .keyboardEnable(true).keyboardMode(getKeyboardMode()).init()
        }
    }

    /**
     * 初始化头部banner
     */
    private fun initHeadBanner() {
        // Built even when no header binding is supplied; the !! requires the fragment to be
        // attached to an activity, otherwise this throws.
        baseHeaderBannerAdapter = BaseHeaderBannerAdapter(
            activity?.applicationContext!!, R.layout.module_common_header_banner_view
        )
        headBarViewBinding = getHeaderBarViewBinding()
        headBarViewBinding?.run {
            moduleCommonHeaderBanner.setIndicator(
                MCommonIndicatorView(activity?.applicationContext!!).setIndicatorColor(
                    Color.BLACK
                ).setIndicatorSelectorColor(
                    Color.WHITE
                )
            ).setAdapter(baseHeaderBannerAdapter)
            moduleCommonToolbarTitle.text = getHeadTitleText()
            getHeadBackKeyResId().run {
                // -1 is the sentinel for no back key; INVISIBLE keeps the icon's space, so the
                // title does not shift.
                if (this == -1) {
                    moduleCommonBackImg.visibility = View.INVISIBLE
                } else {
                    moduleCommonBackImg.setImageResource(this)
                }
            }
            moduleCommonBackImg.setOnClickListener {
                headBackKeyPressed(it)
            }

            // Clearing the scroll flags pins the toolbar inside the AppBarLayout; the params are
            // assigned back so the view lays out again with the change.
            if (!headBannerCanScroll()) {
                moduleCommonToolbarLayout.layoutParams.run {
                    (this as AppBarLayout.LayoutParams).scrollFlags = 0
                    moduleCommonToolbarLayout.layoutParams = this
                }
            }

            // When the layout does not fit system windows it draws under the status bar, so the
            // toolbar's top padding is replaced by the status bar height to keep it visible.
            if (!getFitsSystemWindows()) {
                moduleCommonToolbar.setPadding(
                    moduleCommonToolbar.paddingLeft, ImmersionBar.getStatusBarHeight(this@CommonBaseFragment),
                    moduleCommonToolbar.paddingRight, moduleCommonToolbar.paddingBottom
                )
            }
        }
    }

    abstract fun getLayoutResId(): Int

    open fun initView() {
    }

    open fun initListener() {
    }

    open fun initData() {
    }

    /**
     * Returns a color resource id, not an ARGB value.
     */
    open fun getStatusBarColor(): Int {
        return R.color.module_common_status_bar_color
    }

    open fun getNavigationBarColor(): Int {
        return R.color.module_common_navigation_bar_color
    }

    open fun getKeyboardMode(): Int {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    open fun isSupportImmersionBar(): Boolean {
        return false
    }

    open fun headBannerCanScroll(): Boolean {
        return true
    }

    open fun getFitsSystemWindows(): Boolean {
        return true
    }

    /**
     * The default null leaves the whole header block in initHeadBanner skipped.
     */
    open fun getHeaderBarViewBinding(): ModuleCommonHeaderBarViewBinding? {
        return null
    }

    open fun getHeadTitleText(): String {
        return ""
    }

    open fun getHeadBackKeyResId(): Int {
        return R.mipmap.module_common_write_return_back_icon
    }

    open fun headBackKeyPressed(view: View) {
        activity?.finish()
    }


    open fun setHeadBannerData(headBannerList: MutableList<BaseHeadBannerEntity>) {
        headBarViewBinding?.run {
            // An empty list leaves the banner as it was, keeping its earlier items and visibility;
            // a list of three items shows the banner and hands the adapter a copy, so later edits
            // to the caller's list do not reach it.
            if (headBannerList.size > 0) {
                moduleCommonHeaderBanner.visibility = View.VISIBLE
                baseHeaderBannerAdapter?.data = headBannerList.toMutableList()
                baseHeaderBannerAdapter?.notifyDataSetChanged()
            }
        }
    }
}
