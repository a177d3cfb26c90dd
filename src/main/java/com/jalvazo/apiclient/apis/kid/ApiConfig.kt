/*
 * Bundles the encryption flag, host and three callbacks that the Retrofit client below reads when
 * it is built.
 */
package com.jalvazo.apiclient.apis.kid

import com.jalvazo.apiclient.apis.kid.models.BaseReq
import com.jalvazo.apiclient.apis.kid.models.BaseRsp

class ApiConfig(
    var isEncrypt: Boolean,
    var apiHost: String,
    var createBaseReq: () -> BaseReq<Any>,
    var checkNetWork: () -> Boolean,
    var responseBodyInterceptor: (BaseRsp<*>) -> Unit
) {
    companion object {
        /**
         * Shared default: no encryption, empty host, no-op callbacks.
         */
        val instance = ApiConfig(
            false,
           "",
            { BaseReq("",0,"","","",0,"","",null )},
            { false },
            { })
    }
}
