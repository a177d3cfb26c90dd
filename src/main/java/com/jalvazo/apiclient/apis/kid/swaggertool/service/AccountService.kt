/*
 * Declares the account endpoints of the kid API as Retrofit POST calls. Each returns an RxJava
 * Observable of a BaseRsp envelope, or of a BasePageRsp envelope for paged lists. The custom,
 * device-number and WeChat login routes decode into the same UserBaseInfoRsp as the plain
 * base_info call, so callers can handle their results alike. The three device-number scan routes
 * decode their payload as Any, which leaves its fields untyped. The two flow lists take a PageReq
 * or UserFlowAmountListReq body and return a page envelope.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.service

import com.jalvazo.apiclient.apis.kid.models.BasePageRsp
import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.CustomUserInfoReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.PageReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserAccountInfoRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserBaseInfoByDeviceNoReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserBaseInfoByDeviceNoScan2Req
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserBaseInfoRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserCreditScoreFlowAmountRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserFlowAmountListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserFlowAmountListRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.WechatGetUserBaseInfoReq

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation. A call is sent only when its Observable is subscribed, and
 * each further subscription sends the request again. Because every path starts with a slash,
 * Retrofit resolves it from the host root of the base URL and drops any path the base URL carries.
 * Calls whose body defaults to an empty string post that string through the converter of the
 * Retrofit instance. login_by_device_no_scan has no default and must be given its string.
 */
interface AccountService {
    
    /**
     * 用户孩子基本信息
     * 
     */
    @POST("/account/account_info")
    fun getUserAccountInfo(@Body any: String = ""): Observable<BaseRsp<UserAccountInfoRsp>>
    
    /**
     * 用户登录
     * 
     */
    @POST("/account/base_info")
    fun getUserBaseInfo(@Body any: String = ""): Observable<BaseRsp<UserBaseInfoRsp>>
    
    /**
     * 用户登录
     * 
     */
    @POST("/account/login_by_custom")
    fun getUserBaseInfoByCustom(@Body any: CustomUserInfoReq): Observable<BaseRsp<UserBaseInfoRsp>>
    
    /**
     * 用户登录
     * 
     */
    @POST("/account/login_by_device_no")
    fun getUserBaseInfoByDeviceNo(@Body any: UserBaseInfoByDeviceNoReq): Observable<BaseRsp<UserBaseInfoRsp>>
    
    /**
     * 用户登录
     * 
     */
    @POST("/account/login_by_device_no_offer_scan")
    fun getUserBaseInfoByDeviceNoOfferScan(@Body any: UserBaseInfoByDeviceNoReq): Observable<BaseRsp<Any>>
    
    /**
     * 扫描登录
     * 
     */
    @POST("/account/login_by_device_no_scan")
    fun getUserBaseInfoByDeviceNoScan(@Body any: String): Observable<BaseRsp<Any>>
    
    /**
     * 扫描登录2
     * 
     */
    @POST("/account/login_by_device_no_scan2")
    fun getUserBaseInfoByDeviceNoScan2(@Body any: UserBaseInfoByDeviceNoScan2Req): Observable<BaseRsp<Any>>
    
    /**
     * 用户基础信息
     * 
     */
    @POST("/account/login_by_wechat")
    fun getUserBaseInfoByWeChatLogin(@Body any: WechatGetUserBaseInfoReq): Observable<BaseRsp<UserBaseInfoRsp>>
    
    /**
     * 用户积分流水列表
     * 
     */
    @POST("/account/credit_score_flow")
    fun getUserCreditScoreFlowAmountList(@Body any: PageReq): Observable<BasePageRsp<UserCreditScoreFlowAmountRsp>>
    
    /**
     * 用户流水列表
     * 
     */
    @POST("/account/flow")
    fun getUserFlowAmountList(@Body any: UserFlowAmountListReq): Observable<BasePageRsp<UserFlowAmountListRsp>>
        

}
