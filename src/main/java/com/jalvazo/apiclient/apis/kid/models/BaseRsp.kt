package com.jalvazo.apiclient.apis.kid.models

/** 响应基类 */
open class BaseRsp<BusinessParam>(
    val Code: String,
    val Msg: String,
    val IsSuccess: Boolean,
    val RspTime: String,
    val ReqId: String,
    var BusParam: BusinessParam? = null
)
