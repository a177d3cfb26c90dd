package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 菜单信息
 *
 * @param IdName 名称ID
 * @param MenuName 名称
 */
data class MenuSettingDto (
    val IdName: String?,
    val MenuName: String?,
) {}
