/*
 * Starts third-party authorization on the ShareSDK platform with the given name, setting the
 * caller's listener before authorize so it receives the result.
 */
package com.jalvazo.parent.utils

import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK

/**
 * @desc 第三方登录
 */
object ShareUtil {
    /**
     * @desc 第三方登录
     */
    fun loginOther(name:String,listener: PlatformActionListener){
        val platform = ShareSDK.getPlatform(name)
        platform.platformActionListener = listener
        platform.authorize()
    }
}
