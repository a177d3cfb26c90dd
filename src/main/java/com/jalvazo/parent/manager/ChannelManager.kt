/*
 * Reports whether a hard-coded channel string matches one of three gray channel names.
 */
package com.jalvazo.parent.manager

object ChannelManager {
    fun isGray(): Boolean {
        val channel = "应用宝"
        return channel == "灰渠道" || channel == "VIVO" || channel == "应用宝"
    }

}
