/*
 * Declares the single merchant endpoint, which changes a kid's wish state and answers with the
 * wish in the GetLastWishRsp shape that the kid and parent calls also use.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.service

import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ChangeKidWishStateReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetLastWishRsp

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface MerchantService {
    
    /**
     * 修改愿望达成状态
     * 
     */
    @POST("/merchant/change_wish_state")
    fun changeKidWishState(@Body any: ChangeKidWishStateReq): Observable<BaseRsp<GetLastWishRsp>>
        

}
