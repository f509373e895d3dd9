/*
 * Abstract base activity that builds a data-bound screen with a shared collapsible header and
 * banner, on top of the idle-timer base. onCreate applies the theme, inflates getLayoutResId
 * through DataBindingUtil and creates the banner adapter. It then injects ARouter fields, sets up
 * ImmersionBar and calls initView, initHeadBanner, initListener and initData in that order. Last,
 * it registers the activity with MCommonAppManager, and onDestroy undoes that. The header is
 * configured only when a subclass returns a binding from getHeaderBarViewBinding, and the open
 * getters supply overridable defaults for colours, margins, title, back icon and scrolling.
 */
package com.sky.kotlin.common.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.sky.kotlin.common.R
import com.sky.kotlin.common.adapter.BaseHeaderBannerAdapter
import com.sky.kotlin.common.databinding.ModuleCommonHeaderBarViewBinding
import com.sky.kotlin.common.entity.BaseHeadBannerEntity
import com.sky.kotlin.common.listener.ReqResultListener
import com.sky.kotlin.common.ui.banner.MCommonIndicatorView
import com.sky.kotlin.common.utils.MCommonAppManager
import com.sky.kotlin.common.utils.MCommonSizeUtils
import com.sky.kotlin.common.utils.MCommonSystemUtils

@SuppressLint("Registered")
abstract class CommonBaseActivity : BaseControllerActivity() {

    /**
     * Created in onCreate with the banner item layout and attached to the header banner in
     * initHeadBanner; setHeadBannerData replaces its data.
     */
    var baseHeaderBannerAdapter: BaseHeaderBannerAdapter? = null

    var viewDataBinding: ViewDataBinding? = null

    var headBarViewBinding: ModuleCommonHeaderBarViewBinding? = null

    /** 布局的id */
    abstract fun getLayoutResId(): Int

    /** 初始化View */
    open fun initView() {}

    /** 初始化数据 */
    open fun initData() {}

    /** 初始化监听 */
    open fun initListener() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate runs first, so the provider lookup and idle timestamp are in place
        // before the layout is built.
        super.onCreate(savedInstanceState)
        MCommonSystemUtils.printlnStr("=============onCreate====================")

        setTheme(getThemeStyle())

        val layoutResID = getLayoutResId()
        // A zero id means there is no layout resource, so creation stops with an exception before
        // setContentView.
        if (layoutResID == 0) {
            throw  RuntimeException("layoutResID==-1 have u create your layout?")
        }

        viewDataBinding =
            DataBindingUtil.setContentView<ViewDataBinding>(this, layoutResID)
        baseHeaderBannerAdapter =
            BaseHeaderBannerAdapter(this, R.layout.module_common_header_banner_view)
        // Injection comes first, so injected fields are already set inside the init* hooks.
        ARouter.getInstance().inject(this)

        // initView runs before initHeadBanner, so a subclass can have its header binding ready
        // when getHeaderBarViewBinding is called; listeners are attached before data loading
        // starts.
        initImmersionBar()
        initView()
        initHeadBanner()
        initListener()
        initData()

        // 将当前的act加入到集合中
        MCommonAppManager.instance.addActivity(this)
    }

    /** 头部banner */
    private fun  initHeadBanner() {
        // With the default null binding the whole block is skipped. Otherwise the margins are
        // converted from dp (default 12 horizontal, 10 vertical). The cast assumes the banner sits
        // inside a CollapsingToolbarLayout.
        headBarViewBinding = getHeaderBarViewBinding()
        headBarViewBinding?.run {
            (moduleCommonHeaderBanner.layoutParams as CollapsingToolbarLayout.LayoutParams).setMargins(
                MCommonSizeUtils.dp2px(getHeadBannerMarginHorizontal(), this@CommonBaseActivity),
                MCommonSizeUtils.dp2px(getHeadBannerMarginVertical(), this@CommonBaseActivity),
                MCommonSizeUtils.dp2px(getHeadBannerMarginHorizontal(), this@CommonBaseActivity),
                MCommonSizeUtils.dp2px(getHeadBannerMarginVertical(), this@CommonBaseActivity)
            )
            // banner 宽高适配比
            moduleCommonHeaderBanner.setWHScale(
                getHeadBannerWidthScale(),
                getHeadBannerHeightScale()
            )

            // banner 添加指示器
           val indicator = MCommonIndicatorView(this@CommonBaseActivity)
                .setIndicatorColor(Color.BLACK)
                .setIndicatorSelectorColor(Color.WHITE)

            // The banner keeps whatever visibility the layout gives it until setHeadBannerData
            // makes it visible.
            moduleCommonHeaderBanner.setIndicator(indicator)
                .setAdapter(baseHeaderBannerAdapter)

            // title setting
            moduleCommonToolbarTitle.text = getHeadTitleText()
            // A size of 0 or less keeps the layout's text size; a positive value is applied
            // through TextView.textSize, which reads it as sp.
            val titleTextSize = getHeadTitleTextSize()
            if (titleTextSize > 0) {
                moduleCommonToolbarTitle.textSize = titleTextSize.toFloat()
            }

            // back icon setting
            val headBackKeyResId = getHeadBackKeyResId()
            // -1 hides the icon with INVISIBLE, which keeps its space in the layout; any other
            // value is used as a drawable resource id.
            if (headBackKeyResId == -1) {
                moduleCommonBackImg.visibility = View.INVISIBLE
            } else {
                moduleCommonBackImg.setImageResource(headBackKeyResId)
            }

            // Delegates to the open headBackKeyPressed, so subclasses can replace what the back
            // icon does.
            moduleCommonBackImg.setOnClickListener { v -> headBackKeyPressed(v) }

            // 如果不能滑动,去除header banner 滑动标识
            if (!headBannerCanScroll()) {
                (moduleCommonToolbarLayout.layoutParams as AppBarLayout.LayoutParams).run {
                    // Zero scroll flags keep the toolbar layout from collapsing with the scrolling
                    // content; the params are reassigned so the change takes effect.
                    scrollFlags = 0
                    moduleCommonToolbarLayout.layoutParams = this
                }
            }

            // 隐藏状态栏适配
            if (!getFitsSystemWindows()) {
                //如果禁止sebarLayout多余的padding,我们需要手动设置toolbar的padding
                moduleCommonToolbar.setPadding(
                    moduleCommonToolbar.paddingLeft,
                    ImmersionBar.getStatusBarHeight(this@CommonBaseActivity),
                    moduleCommonToolbar.paddingRight,
                    moduleCommonToolbar.paddingBottom
                )
            }
        }
    }

    /** 设置头部banner */
    open  fun setHeadBannerData(headBannerList: List<BaseHeadBannerEntity>) {
        // Nothing happens for an empty list or a missing header binding, so a banner already shown
        // keeps its old items. Otherwise the list is copied into a mutable list for the adapter.
        if (headBarViewBinding != null && headBannerList.isNotEmpty()) {
            headBarViewBinding?.moduleCommonHeaderBanner?.visibility = View.VISIBLE
            baseHeaderBannerAdapter?.data = headBannerList.toMutableList()
            baseHeaderBannerAdapter?.notifyDataSetChanged()
        }
    }

    /** 获取头部工具栏绑定对象 */
    open  fun getHeaderBarViewBinding(): ModuleCommonHeaderBarViewBinding? {
        // With the null default, initHeadBanner and setHeadBannerData both do nothing.
        return null
    }

    /**
     * 点击返回方法，子类可继承
     * @param v
     */
    open  fun headBackKeyPressed(v: View) {
        // Same rule as onBackPressed: a listener receives the tag "onBackPressed" with an empty
        // payload and the activity stays open; without a listener the activity finishes.
        val onBackPressedListener: ReqResultListener? = getOnBackPressedListener()
        if (onBackPressedListener != null) {
            onBackPressedListener.reqResult("onBackPressed", "")
        } else {
            this@CommonBaseActivity.finish()
        }
    }

    /**
     * A non-null listener intercepts both the header back icon and the system back key.
     */
    open fun getOnBackPressedListener(): ReqResultListener? {
        return null
    }

    // ======================immersionBar 适配隐藏状态栏 ===================================

    open  fun getNavigationBarColor(): Int {
        return R.color.module_common_transparent
    }

    open  fun getStatusBarColor(): Int {
        return R.color.module_common_status_bar_color
    }

    /** 头部标题文字 */
    open  fun getHeadTitleText(): String {
        return ""
    }

    /** 头部标题文字大小 */
    open  fun getHeadTitleTextSize(): Int {
        // 0 keeps the layout's size; see the positive check in initHeadBanner.
        return 0
    }

    /** header back iv resource */
    open  fun getHeadBackKeyResId(): Int {
        // 当前默认写单白色调主题的return箭头图标，可以自己进行设置
        return R.mipmap.module_common_write_return_back_icon
    }

    /** 是否可以滑动,默认可滑动 */
    open  fun headBannerCanScroll(): Boolean {
        return true
    }

    /** header banner 左右宽间距 */
    open  fun getHeadBannerMarginHorizontal(): Float {
        // Given in dp and converted to pixels in initHeadBanner.
        return 12f
    }

    /** header banner 上下高间距 */
    open  fun getHeadBannerMarginVertical(): Float {
        return 10f
    }

    /** header banner 横向比例 */
    open  fun getHeadBannerWidthScale(): Float {
        // Together with the height scale, this gives the 3:2 width-to-height ratio passed to
        // setWHScale.
        return 3F
    }

    /** header banner 高度比例 */
    open  fun getHeadBannerHeightScale(): Float {
        return 2F
    }

    /** 是否支持可适配父布局有状态栏 */
    open  fun getFitsSystemWindows(): Boolean {
        // Passed to ImmersionBar as well; when false, the toolbar gets top padding equal to the
        // status bar height instead.
        return true
    }

    /** 设置主题 */
    open  fun getThemeStyle(): Int {
        return R.style.module_common_AppTheme
    }

    open fun getKeyboardMode(): Int {
        // Given to ImmersionBar.keyboardMode alongside keyboardEnable(true).
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    /**
     * With false, navigationBarEnable is off, so the colour from getNavigationBarColor is not
     * applied to the navigation bar.
     */
    open fun isCanUpdateNavigationBarColor(): Boolean {
        return false
    }

    override fun onBackPressed() {
        val onBackPressedListener =
            getOnBackPressedListener()
        if (onBackPressedListener != null) {
            onBackPressedListener.reqResult("onBackPressed", "")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The activity is removed from the manager before super.onDestroy, where the base stops the
     * idle timer.
     */
    override fun onDestroy() {
        // 将当前的acts移除出APP Activity manager
        MCommonAppManager.instance.removeActivity(this)
        super.onDestroy()
    }

    private fun  initImmersionBar() {
        // Colour getters return resource ids, which are passed to statusBarColor and
        // navigationBarColor.
        ImmersionBar.with(this)
            .statusBarColor(getStatusBarColor()) //状态栏颜色，不写默认透明色
            .fitsSystemWindows(getFitsSystemWindows()) //使用该属性,必须指定状态栏颜色
            .autoDarkModeEnable(true)
            .navigationBarEnable(isCanUpdateNavigationBarColor()) // 是否更改导航栏颜色
            .navigationBarColor(getNavigationBarColor()) //导航栏颜色，不写默认黑色
            .navigationBarWithKitkatEnable(true) //是否可以修改安卓4.4和emui3.1手机导航栏颜色，默认为true
            .keyboardEnable(true) //解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode
            .keyboardMode(getKeyboardMode()) //单独指定软键盘模式
            .init()
    }

    init {
        // Runs during construction, before onCreate, so this log line comes before the onCreate
        // one.
        MCommonSystemUtils.printlnStr("=============init====================")
    }
}
