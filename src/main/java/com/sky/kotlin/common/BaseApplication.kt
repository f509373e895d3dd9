package com.sky.kotlin.common

import android.app.Application

/**
 *
 *  Description: Application基类
 **/
open class BaseApplication : Application()
