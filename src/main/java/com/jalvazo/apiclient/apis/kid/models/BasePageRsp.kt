package com.jalvazo.apiclient.apis.kid.models

/** 响应分页封装 */
class BasePageRsp<BusinessParam>(
    var Total: Long,
    var HasNext: Boolean,
    var Rows: Array<BusinessParam>? = null
) : BaseRsp<BusinessParam>(Code = "", Msg = "", IsSuccess = false, RspTime = "", ReqId = "")
