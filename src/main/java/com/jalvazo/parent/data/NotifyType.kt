/*
 * Lists four notification kinds, each with a string value equal to its constant name.
 */
package com.jalvazo.parent.data

enum class NotifyType(val value:String) {
    RegisterViaScan("RegisterViaScan"),
    SingleTask("SingleTask"),
    RequestLocation("RequestLocation"),
    ReceiveLocation("ReceiveLocation"),
}
