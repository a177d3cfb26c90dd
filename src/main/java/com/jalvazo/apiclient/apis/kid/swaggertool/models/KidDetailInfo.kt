/*
 * KidDetailInfo carries a child user's profile, school and address details and implements
 * Parcelable so it can travel inside an Android Parcel. writeToParcel writes all 18 properties in
 * declaration order, and the secondary constructor reads them back in that same order, with
 * CREATOR delegating to that constructor. A Parcel stores no field names, so adding, removing or
 * reordering a property means changing both lists identically.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import android.os.Parcel
import android.os.Parcelable
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserSexType

// 用户基本资料
data class KidDetailInfo(
    // 小孩子用户id
    val UserId: Long,
    // 设备号
    val UserDeviceNo: String?,
    val NickName: String?,                                             // 昵称
    val UserHead: String?,                                             // 头像
    val UserPhone: String?,                                            // 手机号
    val ParentRelation: String?,                                               // 家长关系
    val UserSex: UserSexType,                                                // 用户性别
    // 下面是学校信息
    val SchoolId: Long,                                                    // 学校id
    val SchoolName: String?,                                               // 学校名称
    val SchoolLocation: String?,                                           // 学校地址
    val SchoolGrade: Int,                                                  // 学校年级
    val SchoolClass: Int,                                                  // 学校班级
    val SchoolNumber: Int,                                                 // 学校编号

    // 下面为地址信息
    val Province: String?,                                                    // 省
    val City: String?,                                                        // 市
    val District: String?,                                                    // 区
    val Town: String?,                                                        // 街道
    val Address: String?,
): Parcelable {
    /**
     * Reads in the order long, five strings, sex name, long, two strings, three ints, five
     * strings; any drift from writeToParcel shifts every later value. A null sex name falls back
     * to Unknown, while a name that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        UserSexType.valueOf(parcel.readString() ?: UserSexType.Unknown.name), // 性别按名称从Parcel读取
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Must stay the exact mirror of the Parcel constructor; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(UserId)
        parcel.writeString(UserDeviceNo)
        parcel.writeString(NickName)
        parcel.writeString(UserHead)
        parcel.writeString(UserPhone)
        parcel.writeString(ParentRelation)
        // UserSex is written by name between ParentRelation and SchoolId.
        parcel.writeString(UserSex.name)
        parcel.writeLong(SchoolId)
        parcel.writeString(SchoolName)
        parcel.writeString(SchoolLocation)
        parcel.writeInt(SchoolGrade)
        parcel.writeInt(SchoolClass)
        parcel.writeInt(SchoolNumber)
        parcel.writeString(Province)
        parcel.writeString(City)
        parcel.writeString(District)
        parcel.writeString(Town)
        parcel.writeString(Address)
    }

    /**
     * Zero means the object holds no file descriptors needing special handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Java callers the static CREATOR field that Android's
     * Parcelable handling looks up.
     */
    companion object CREATOR : Parcelable.Creator<KidDetailInfo> {
        override fun createFromParcel(parcel: Parcel): KidDetailInfo {
            return KidDetailInfo(parcel)
        }

        /**
         * Returns size null slots for the caller to fill with created instances.
         */
        override fun newArray(size: Int): Array<KidDetailInfo?> {
            return arrayOfNulls(size)
        }
    }
}
