/*
 * Shows a splash screen with a loading image and decides where the app goes next. Three steps run
 * side by side: an eight-tick countdown, a device-info request whose result or error comes back
 * through two overridden callbacks, and a 50-second Handler fallback. Each of them calls
 * jumpToTargetActivity. That method leaves early until the countdown has completed, so it
 * navigates on whichever call arrives after that. It reads the privacy flag and the cached device
 * entity from MMKV, opens the privacy, device-info or advertisement route, and finishes.
 */
package com.solmezo.screen.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.solmezo.screen.AppApplication
import com.solmezo.screen.R
import com.solmezo.screen.databinding.ActivityStartPageBinding
import com.solmezo.screen.entity.DeviceInfoEntity
import com.sky.kotlin.common.utils.GsonUtils
import com.sky.kotlin.common.utils.MCommonStringUtils
import com.sky.kotlin.common.utils.MCommonSystemUtils
import com.solmezo.screen.common.ARouterConstant
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * describe :  空的启动页
 */
@Route(path = ARouterConstant.ACT_START_PAGE_ACTIVITY)
class StartPageActivity : BaseDeviceActivity() {

    //计时器
    private var timerDisposable: Disposable? = null

    //绑定的View
    private var startPageBinding: ActivityStartPageBinding? = null

    //加载动画是否结束
    private var animationIsLoadFinished = false

    //请求设备信息结果
    private var reqDeviceInfoFinished = false

    //Handler
    private val serviceHandler = object : Handler() {
        // The Handler is built without a looper argument, so messages run on the thread that
        // created the activity. The delayed 5556 message gets here after 50 seconds, so the page
        // can move on even if neither device-info callback ever fires.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            MCommonSystemUtils.printlnStr("-----------------StartPageActivity 定时器-------------------")
            jumpToTargetActivity()
        }
    }

    //初始化试图
    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // If the binding is not an ActivityStartPageBinding, the cast yields null and the apply
        // block below is skipped, including startCountDown.
        startPageBinding = viewDataBinding as ActivityStartPageBinding?

        //加载开始页
        startPageBinding?.apply {
            // The image and countdown run first. reqDeviceData and the 50-second fallback message
            // are then sent whatever the binding turned out to be.
            Glide.with(this@StartPageActivity)
                .load(R.mipmap.loading)
                //异常加载本地图片
                .error(R.mipmap.module_common_icon_error)
                .into(loadingImage)

            //启动倒计时
            startCountDown()
        }
        //请求数据
        reqDeviceData()
        //启动定时器-五十秒如果没有请求到
        serviceHandler.sendEmptyMessageDelayed(5556, 50000L)
    }

    //跳转到指定页面
    private fun jumpToTargetActivity() {
        //如果启动动画没有加载结束
        if(!animationIsLoadFinished){
            // This early return is not final: startCountDown's onComplete calls again once
            // reqDeviceInfoFinished is true, and the callbacks or the Handler call again later.
            return
        }
        //隐私信息
        var privacyAuthStatus = ""

        // It stays empty when there is no cache, no entity or a parse failure, and an empty value
        // sends a user who passed the privacy check to the device-info page.
        var storeNameValue = ""

        //本地存储信息
        AppApplication.instance.mmkv.apply {
            //有本地存储
            if (this != null) {
                // Any exception while decoding or parsing leaves the two values as they stood
                // before the failure, so routing still goes ahead.
                try {
                    //隐私验证信息
                    privacyAuthStatus = decodeString(PrivacyAuthActivity.PRIVACY_AUTH_STATUS,"").toString()

                    //收银公司信息
                    val deviceInfoCacheStr = decodeString(DeviceInfoActivity.DEVICE_INFO_ENTITY,"")
                    // The cached entity is read under DeviceInfoActivity.DEVICE_INFO_ENTITY. This
                    // is not the "storeName" key that reqDeviceInfoResult writes.
                    if(!MCommonStringUtils.isEmpty(deviceInfoCacheStr.toString())){
                        val deviceInfoEntity =  GsonUtils.parseJsonToBean(deviceInfoCacheStr.toString(), DeviceInfoEntity::class.java)
                        if(deviceInfoEntity!=null){
                            // Only storeName decides between the advertisement page (non-empty)
                            // and the device-info page (empty).
                            storeNameValue = deviceInfoEntity.storeName
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //如果隐私信息存在
        if(!MCommonStringUtils.isEmpty(privacyAuthStatus) && MCommonStringUtils.equals("1",privacyAuthStatus)){
            //收银公司信息不为空跳转到广告界面
            if(MCommonStringUtils.isEmpty(storeNameValue)){
                //收银公司信息为空
                ARouter.getInstance()
                    .build(ARouterConstant.ACT_DEVICE_INFO_ACTIVITY)
                    .navigation()
            }else{
                //收银公司信息有值直接跳转到广告界面
                ARouter.getInstance()
                    .build(ARouterConstant.ACT_ADVERTISEMENT_INFO_ACTIVITY)
                    .navigation()
            }
        }else{
            //跳转到隐私声明页
            ARouter.getInstance()
                .build(ARouterConstant.ACT_PRIVACY_AUTH_ACTIVITY)
                .navigation()
        }
        //移除
        finish()
    }

    override fun getStatusBarColor(): Int {
        return R.color.module_common_transparent
    }

    override fun getFitsSystemWindows(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_start_page
    }

    //请求成功
    override fun reqDeviceInfoResult(deviceInfoEntity : DeviceInfoEntity){
        // The flag is set before the jump. If the countdown is still running, the jump returns
        // early and onComplete navigates later.
        super.reqDeviceInfoResult(deviceInfoEntity)
        reqDeviceInfoFinished = true
        AppApplication.instance.mmkv.apply {
            if(this != null){
                //存储公司信息key
                encode("storeName",deviceInfoEntity.storeName)
            }
        }
        jumpToTargetActivity()
    }

    //请求失败
    override fun reqDeviceInfoError(errorMsg : String){
        super.reqDeviceInfoError(errorMsg)
        // A failed request also counts as finished, so routing falls back to whatever MMKV already
        // holds.
        reqDeviceInfoFinished = true
        jumpToTargetActivity()
    }


    //销毁页面
    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer stops onComplete from calling jumpToTargetActivity after
        // destruction. Removing message 5556 cancels the 50-second fallback.
        try {
            timerDisposable?.dispose()
            timerDisposable = null
            //移除即将到了的消息
            serviceHandler.removeMessages(5556)
            //移除回调
            serviceHandler.removeCallbacks {  }
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    //开启倒计时
    @SuppressLint("CheckResult")
    private fun startCountDown(){
        // interval(0, 1s).take(8) emits 0..7 at about 0 through 7 seconds, then completes. The map
        // turns these into 7..0 remaining seconds, which onNext ignores.
        Observable.interval(0,1, TimeUnit.SECONDS)
            .take(8)
            .map{
                7 - it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The disposable is kept through doOnSubscribe because the Observer's onSubscribe
                // is empty, and onDestroy needs it to cancel.
                timerDisposable = it
            }
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Long) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    // observeOn puts this on the main thread, so the flag and the navigation share
                    // a thread with the device-info callbacks.
                    animationIsLoadFinished = true
                    //如果请求结果结束
                    if(reqDeviceInfoFinished){
                        jumpToTargetActivity()
                    }
                }

            })
    }

}
