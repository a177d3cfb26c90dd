/*
 * Holds a school's record and lets Android pass it between components as a Parcel. The secondary
 * constructor reads fields back in exactly the order writeToParcel writes them, and CREATOR builds
 * instances from a Parcel through that constructor.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import android.os.Parcel
import android.os.Parcelable

/**
 * 学校信息
 * @property Id Id
 * @property Name 学校名
 * @property Grade 学校年级数
 * @property CreatedAt CreatedAt
 * @property UpdatedAt UpdatedAt
 * @property CreatedUserId CreatedUserId
 * @property Class 班级数
 */
data class SchoolInfo(
    val Id:Long,
    val Name:String?,
    val Location:String?,
    val Grade:Int,
    val Class:Int,
    val CreatedAt:String?,
    val CreatedUserId:Long,
    val UpdatedAt:String?,
    val UpdatedUserId:Long,
):Parcelable{
    /**
     * Reads must match writeToParcel field for field and type for type; swapping two lines shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong()
    ) {
    }

    /**
     * Writes every property in declaration order, including the nullable strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(Id)
        parcel.writeString(Name)
        parcel.writeString(Location)
        parcel.writeInt(Grade)
        parcel.writeInt(Class)
        parcel.writeString(CreatedAt)
        parcel.writeLong(CreatedUserId)
        parcel.writeString(UpdatedAt)
        parcel.writeLong(UpdatedUserId)
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SchoolInfo> {
        override fun createFromParcel(parcel: Parcel): SchoolInfo {
            return SchoolInfo(parcel)
        }

        override fun newArray(size: Int): Array<SchoolInfo?> {
            return arrayOfNulls(size)
        }
    }
}
