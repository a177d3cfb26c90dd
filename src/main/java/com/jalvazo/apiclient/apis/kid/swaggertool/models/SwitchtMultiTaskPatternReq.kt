/*
 * Request payload naming a kid user and the task board pattern for them.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserTaskPattern

data class SwitchtMultiTaskPatternReq (
	// 儿童用户ID
	val KidUserId: Long,
	// 任务看板模式
	val TaskPattern: UserTaskPattern
)
