package com.sky.kotlin.common.entity

/**
 *
 *  Description: 头部Banner实体类
 **/
class BaseHeadBannerEntity(val imgUrl:String,val titleTip:String)
