package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.DataState

/**
 * KidApp 设置
 */
data class AppSettingRsp(
    /**
     * 英文名
     */
    val EnName: String?,

    /**
     * 包名
     */
    val PackName: String?,

    /**
     * 微信AppId
     */
    val WeChatAppId: String?,

    /**
     * 微信AppSecret
     */
    val WeChatAppSecret: String?,

    /**
     * 腾讯Qq(开放平台)AppId
     */
    val QqAppId: String?,

    /**
     * 腾讯Qq(开放平台)AppSecret
     */
    val QqAppSecret: String?,

    /**
     * 状态
     */
    val State: DataState,

    /**
     * 金币与人民币的换算值
     */
    val GoldToRmb: Int
)
