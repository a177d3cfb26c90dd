/*
 * Joins a child's ParentChildInfo with its TaskConfig; only taskConfig is a var, so it can be
 * replaced in place.
 */
package com.jalvazo.parent.data

import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.apiclient.apis.kid.swaggertool.models.TaskConfig

data class ChildListItem(
        var taskConfig: TaskConfig,
        val info: ParentChildInfo
)
