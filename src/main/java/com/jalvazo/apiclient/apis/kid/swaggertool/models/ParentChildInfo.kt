package com.jalvazo.apiclient.apis.kid.swaggertool.models

import android.os.Parcel
import android.os.Parcelable
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserInfoState
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserSexType

/**
 * 家长所绑定的孩子
 * @property UserId UserId
 * @property UserGoldCoinBalance UserGoldCoinBalance
 * @property ChannelId ChannelId
 * @property AppId AppId
 * @property NickName NickName
 * @property UserHead UserHead
 * @property UserPhone UserPhone
 * @property UserSex 性别
 * @property RegisterTime RegisterTime
 * @property State 用户状态
 * @property InvitationCode InvitationCode
 */
data class ParentChildInfo(
    val UserId: Long,
    val UserGoldCoinBalance: Long,
    val ChannelId: Long,
    val AppId: Long,
    val NickName: String?,
    val UserHead: String?,
    val UserPhone: String?,
    val UserSex: UserSexType,
    val RegisterTime: String?,
    val State: UserInfoState,
    val InvitationCode:String?
) :Parcelable {

    // UserSex and State are not parcelled; they come back as Unknown and Normal
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        UserSexType.Unknown,
        parcel.readString(),
        UserInfoState.Normal,
        parcel.readString()
    ) {
    }

    /**
     * Field order here must match the Parcel constructor: four longs, then NickName, UserHead,
     * UserPhone, RegisterTime, InvitationCode. Reordering, adding or dropping a write shifts every
     * later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(UserId)
        parcel.writeLong(UserGoldCoinBalance)
        parcel.writeLong(ChannelId)
        parcel.writeLong(AppId)
        parcel.writeString(NickName)
        parcel.writeString(UserHead)
        parcel.writeString(UserPhone)
        parcel.writeString(RegisterTime)
        parcel.writeString(InvitationCode)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, which the companion's name
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<ParentChildInfo> {
        override fun createFromParcel(parcel: Parcel): ParentChildInfo {
            return ParentChildInfo(parcel)
        }

        override fun newArray(size: Int): Array<ParentChildInfo?> {
            return arrayOfNulls(size)
        }
    }
}
