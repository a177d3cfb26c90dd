/*
 * Request payload holding only the bound user ID, as a non-nullable Long.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class UserBaseInfoByDeviceNoReq (
	// 绑定用户ID
	val BindUserId: Long
)
