/*
 * Shows a URL passed in intent extras inside a WebView created in code and added to the binding's
 * layout. The title extra feeds the header. CustomWebViewClient reports tagged page events, which
 * show or dismiss a loading dialog and toast any non-empty String error. onCreate keeps the saved
 * Bundle so initView can restore the WebView state after it is built. The back key closes the
 * activity instead of stepping back through web history.
 */
package com.solmezo.screen.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.solmezo.screen.R
import com.solmezo.screen.common.CustomWebViewClient
import com.solmezo.screen.databinding.ActivityWebViewBinding
import com.sky.kotlin.common.base.CommonBaseActivity
import com.sky.kotlin.common.databinding.ModuleCommonHeaderBarViewBinding
import com.sky.kotlin.common.listener.ReqResultListener
import com.sky.kotlin.common.utils.MCommonLoadDialogUtils
import com.sky.kotlin.common.utils.MCommonStringUtils
import com.sky.kotlin.common.utils.MCommonSystemUtils
import com.sky.kotlin.common.utils.MCommonToastUtils
import com.solmezo.screen.common.ARouterConstant

@Route(path = ARouterConstant.ACT_WEB_VIEW_ACTIVITY)
class WebViewActivity : CommonBaseActivity(){

    private var webViewBinding: ActivityWebViewBinding? = null
    private var webView: WebView? = null

    //保存状态的Bundle
    private var savedInstance: Bundle? = null

    //跳转路径
    private var loadUrl = ""

    //标题
    private var headerTitle = ""

    /**
     * Callers put the page address under WEB_VIEW_URL and the header text under WEB_VIEW_TITLE.
     */
    companion object{
        const val WEB_VIEW_URL = "webViewUrl"
        const val WEB_VIEW_TITLE = "webViewTitle"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //界面未初始化之前调用的初始化
        savedInstance = savedInstanceState
    }

    override fun initView() {
        super.initView()
        //拿到生命的布局
        webViewBinding = viewDataBinding as ActivityWebViewBinding?
        if(webViewBinding!=null){
            // Missing extras become empty strings, so an absent URL still reaches loadUrl as "".
            loadUrl = intent.getStringExtra(WEB_VIEW_URL) ?: ""
            headerTitle = intent.getStringExtra(WEB_VIEW_TITLE) ?: ""
            // The WebView is only created when the binding cast succeeds. Otherwise webView stays
            // null, and the safe calls below, including restoreState, do nothing.
            initWebView()
        }
        savedInstance?.apply {
           // This runs after initWebView has already called loadUrl, so a saved state is applied
           // on top of the fresh load.
           webView?.restoreState(this)
        }
    }

    //初始化web
    private fun initWebView() {
        webView = WebView(this)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView?.layoutParams  = params
        // initWebSetting returns at once on a null webView, so it must follow the construction
        // above.
        initWebSetting()
        webView?.isFocusable = true
        webView?.webChromeClient = WebChromeClient()
        webViewBinding?.apply {
            // The WebView fills the webViewLayout container through MATCH_PARENT params, and it is
            // only attached when the binding exists.
            webViewLayout?.addView(webView)
        }
        //加载路径
        webView?.loadUrl(loadUrl)
    }

    //初始化Setting
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSetting() {
        if (webView == null) return
        //加载客户端
        webView?.webViewClient = CustomWebViewClient(object : ReqResultListener{
            // Only the "pageLoadStart" and "pageLoadFinished" tags change the UI. Every tag is
            // printed.
            override fun reqResult(tag : String?,o: Any?) {

                MCommonSystemUtils.printlnStr("-----------------"+tag+"---------------------")

                if("pageLoadStart" == tag){
                    MCommonLoadDialogUtils.showLoadingDialog(this@WebViewActivity, "加载中...")
                }else if("pageLoadFinished" == tag){
                    //如果错误不为空
                    if(o!=null){
                        // Only a non-empty String payload is shown. Other payload types are
                        // ignored, and the dialog is dismissed either way.
                        if(o is String && !MCommonStringUtils.isEmpty(o)){
                            //显示错误数据
                            MCommonToastUtils.showPrompt(this@WebViewActivity,o.toString())
                        }
                    }
                    MCommonLoadDialogUtils.dismissLoadingDialog()
                }
            }
        })
        // These non-null assertions depend on the null check at the top of this method.
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.allowFileAccess = true //设置可以访问文件
        webView!!.settings.setSupportZoom(false) //不支持缩放
        webView!!.settings.blockNetworkLoads = false //不禁止网络加载
        webView!!.settings.setSupportMultipleWindows(false) //是否支持多窗口

        webView!!.settings.domStorageEnabled = true //开启本地存储
        // With LOAD_NO_CACHE, every visit fetches from the network, so offline loads fail instead
        // of showing a stale page.
        webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE // 不使用缓存,只从网络获取
        webView!!.settings.blockNetworkImage = false
        webView!!.settings.pluginState = WebSettings.PluginState.ON
        webView!!.settings.useWideViewPort = false
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView!!.settings.saveFormData = true
        webView!!.settings.setGeolocationEnabled(true)

        webView!!.settings.pluginState = WebSettings.PluginState.ON
        webView!!.settings.mediaPlaybackRequiresUserGesture = false

        //API 21之后,WebView开始支持混合内容; HTTPS页面不加载HTTP内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView!!.settings.mixedContentMode =  WebSettings.MIXED_CONTENT_NEVER_ALLOW //1
        }
        //根据不同的分辨率,解决webView缩放的问题
        var zoomDensity : WebSettings.ZoomDensity = WebSettings.ZoomDensity.FAR
        // The density picks the default zoom: mdpi (160) gives MEDIUM, ldpi (120) gives CLOSE, and
        // any other value, such as 320 for xhdpi, keeps FAR.
        when (resources.displayMetrics.densityDpi) {
            DisplayMetrics.DENSITY_MEDIUM -> {
                zoomDensity = WebSettings.ZoomDensity.MEDIUM
            }
            DisplayMetrics.DENSITY_LOW -> {
                zoomDensity =  WebSettings.ZoomDensity.CLOSE
            }
        }
        webView!!.settings.defaultZoom = zoomDensity
    }

    //检查版本更新
    override fun isNeedCheckVersionUpdate(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return R.color.module_common_transparent
    }

    override fun getFitsSystemWindows(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web_view
    }

    /**
     * Returns the WEB_VIEW_TITLE extra as read in initView, or an empty string when there is none.
     */
    override fun getHeadTitleText(): String {
        return headerTitle
    }

    override fun getHeaderBarViewBinding(): ModuleCommonHeaderBarViewBinding? {
        // This is null until initView has assigned the binding.
        return webViewBinding?.headerView
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back always closes the activity, even when the WebView has pages it could go back to,
        // and the event is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


}
