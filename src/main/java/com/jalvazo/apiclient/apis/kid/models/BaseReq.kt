package com.jalvazo.apiclient.apis.kid.models

/** 请求基类 */
data class BaseReq<BusinessParam>(
    val AppName: String,
    val AppVer: Int,
    val DeviceNo: String,
    val DeviceOsVer: String,
    val DeviceBrand: String,
    val Channel: Int,
    val ReqTime: String,
    val AuthToken: String,
    var BusParam: BusinessParam? = null,
)
