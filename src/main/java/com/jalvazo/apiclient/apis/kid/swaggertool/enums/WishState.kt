package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 心愿单的状态枚举
 */
enum class WishState(val value: String) {
    /**
     * 申请中
     */
    Applying("Applying"),

    /**
     * 申请成功
     */
    ApplySuccess("ApplySuccess"),

    /**
     * 兑换中
     */
    Exchanging("Exchanging"),

    /**
     * 兑换成功
     */
    ExchangeSuccess("ExchangeSuccess"),

    /**
     * 兑换失败
     */
    ExchangeFail("ExchangeFail"),

    /**
     * 空
     */
    Empty("Empty"),

    /**
     * 已拒绝
     */
    Reject("Reject")
}
