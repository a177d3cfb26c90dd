package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 按设备号获取用户基本信息param
 */
data class UserBaseInfoByDeviceNoScan2Req(
    /**
     * 设备号
     */
    val DeviceNo: kotlin.String?,
    /**
     * 儿童昵称
     */
    val NickName: kotlin.String?,
    /**
     * 与佩戴人关系
     */
    val ParentRelation: kotlin.String?
)
