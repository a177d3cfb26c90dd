/*
 * Holds one kid user's ID together with that user's task board pattern.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserTaskPattern

data class TaskConfig (
	// 儿童用户ID
	val UserId: Long,
	// 任务看板模式
	val TaskPattern: UserTaskPattern
)
