/*
 * Carries a comment on a user, typed by CreditScoreFlowType, with an integer score and a positive
 * flag.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.CreditScoreFlowType

data class CommentReq(
    val CommentUserId: Long,
    val CommentType: CreditScoreFlowType,
    val OnScore: Int,
    val IsPositive: Boolean,
    val Param1: Long
)
