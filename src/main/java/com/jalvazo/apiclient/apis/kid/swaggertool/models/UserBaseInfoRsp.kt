package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserInfoState
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserSexType

/**
 * 用户基本信息
 */
data class UserBaseInfoRsp(
    val Id: Long,
    val ChannelId: Long,
    val AppId: Long,
    val NickName: kotlin.String?,
    val UserHead: kotlin.String?,
    val UserPhone: kotlin.String?,
    val UserSex: UserSexType,
    val RegisterTime: kotlin.String?,
    val State: UserInfoState,
    val InvitationCode: kotlin.String?,
    val ParentUserId: Long,
    val AuthToken: kotlin.String?,
    val UserSettings: UserSettingDto
)
