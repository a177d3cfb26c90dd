/*
 * Holds a comment result: the integer score and whether it was positive.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class CommentRsp(
    val OnScore: Int,
    val IsPositive: Boolean
)
