package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 分页请求
 * @property PageSize 页大小
 * @property PageNum 页码
 */
data class PageReq(
    val PageSize:Int,
    val PageNum:Int
)
