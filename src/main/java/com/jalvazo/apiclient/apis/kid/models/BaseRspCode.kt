/*
 * Lists the status codes of the API envelope. Each constant's value is the same text as its name.
 * NetWorkErrorInterceptor writes that value into BaseRsp.Code for the envelopes it builds.
 */
package com.jalvazo.apiclient.apis.kid.models

/** 响应状态码 */
enum class BaseRspCode(val value: String) {

    Success("Success"),
    UserRegisterSuccess("UserRegisterSuccess"),
    UserLoginSuccess("UserLoginSuccess"),

    PayDrawCountExhaust("PayDrawCountExhaust"),
    NotEnoughMoney("NotEnoughMoney"),
    NotAllowBuy("NotAllowBuy"),

    NotReachPrizeCondition("NotReachPrizeCondition"),
    DrawCountExhaust("DrawCountExhaust"),
    AmountExcess("AmountExcess"),

    AlreadyEnd("AlreadyEnd"),
    AbouttoBegin("AbouttoBegin"),

    ActivityClosed("ActivityClosed"),
    NotConfigLuckyWheel("NotConfigLuckyWheel"),

    UserBeFreeze("UserBeFreeze"),
    Processing("Processing"),

    TodayArticleHasReceived("TodayArticleHasReceived"),

    Timeout("Timeout"),
    CurrentArticleHasReceived("CurrentArticleHasReceived"),
    NoBrowseRewardRuleConfig("NoBrowseRewardRuleConfig"),

    /**
     * The codes from here down cover client-side and general failures. NetWorkErrorInterceptor
     * emits NetWorkUnavailable when offline and NotFound for every non-2xx HTTP status.
     */
    NetWorkUnavailable("NetWorkUnavailable"),
    ResolveResponseContentError("ResolveResponseContentError"),
    Unauthorization("Unauthorization"),
    NotFound("NotFound"),
    SystemError("SystemError"),
    SignError("SignError"),
    ParamsError("ParamsError"),
    DenyGet("DenyGet"),
    Fail("Fail"),
    BindingError("BindingError"),
}
