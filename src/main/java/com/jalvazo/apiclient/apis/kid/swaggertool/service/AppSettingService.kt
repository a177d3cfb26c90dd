/*
 * Fetches the app-wide global settings and the WebSocket reconnection host as POSTs that send an
 * empty-string body by default. The retry URL arrives as a plain String inside BaseRsp.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.service

import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.AppGlobalSettingDTO

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface AppSettingService {
    
    /**
     * 获取配置
     * 
     */
    @POST("/app/report")
    fun getAppGlobalSetting(@Body any: String = ""): Observable<BaseRsp<AppGlobalSettingDTO>>
    
    /**
     * 获取websocket重连域名
     * 
     */
    @POST("/app/retry_url")
    fun getWebSocketRetryUrl(@Body any: String = ""): Observable<BaseRsp<String>>
        

}
