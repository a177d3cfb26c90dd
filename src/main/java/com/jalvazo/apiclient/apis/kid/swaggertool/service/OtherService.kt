/*
 * Requests today's cards with a TodayCardReq body and decodes the envelope's payload as a List of
 * TodayCard.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.service

import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.TodayCard
import com.jalvazo.apiclient.apis.kid.swaggertool.models.TodayCardReq

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface OtherService {
    
    /**
     * 今日卡片
     * 
     */
    @POST("/other/today_card")
    fun todayCard(@Body any: TodayCardReq): Observable<BaseRsp<List<TodayCard>>>
        

}
