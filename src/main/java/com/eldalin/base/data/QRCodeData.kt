/*
 * Plain holder pairing a device number with its creation timestamp.
 */
package com.eldalin.base.data

class QRCodeData(
    val deviceNo: String,      // 设备编号
    val createdAt: Long        // 创建时间戳
){
}
