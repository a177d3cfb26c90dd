package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 搜索学校请求参数
 * @property Keyword 搜索关键字
 * @property PageSize PageSize
 * @property PageNum PageNum
 */
data class SearchSchoolInfoReq(
    val Keyword:String?,
    val PageSize:Int,
    val PageNum:Int
)
