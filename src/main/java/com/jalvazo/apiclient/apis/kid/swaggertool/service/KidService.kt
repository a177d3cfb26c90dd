/*
 * Declares the child-side endpoints for task handling, comments, ranking, wishes and location
 * reporting, each a Retrofit POST returning an Observable of BaseRsp. answer_delivering replies
 * with the same KidTaskInfo model as task_info. last_wish shares GetLastWishRsp with the parent
 * and merchant wish calls. wish_cur_gold yields a bare Long amount, while make_wish and
 * report_location decode their payload as Any.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.service

import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.AnswerDeliveringTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.CommentReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.CommentRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.CompleteTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.CompleteTaskRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidRankRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetLastWishRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetWishCurGoldReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidTaskInfo
import com.jalvazo.apiclient.apis.kid.swaggertool.models.MakeWishReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ReportLocationReq

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * rank, task_info and last_wish post an empty string unless given a body. Each Observable sends
 * its request only when subscribed, and again on every further subscription.
 */
interface KidService {
    
    /**
     * 飞鸽传书
     * 
     */
    @POST("/kid/answer_delivering")
    fun answerDeliveringTask(@Body any: AnswerDeliveringTaskReq): Observable<BaseRsp<KidTaskInfo>>
    
    /**
     * 评价
     * 
     */
    @POST("/kid/comment")
    fun comment(@Body any: CommentReq): Observable<BaseRsp<CommentRsp>>
    
    /**
     * 完成任务
     * 
     */
    @POST("/kid/complete_task")
    fun completeTask(@Body any: CompleteTaskReq): Observable<BaseRsp<CompleteTaskRsp>>
    
    /**
     * 积分排行信息
     * 
     */
    @POST("/kid/rank")
    fun getKidRank(@Body any: String = ""): Observable<BaseRsp<GetKidRankRsp>>
    
    /**
     * 任务信息
     * 
     */
    @POST("/kid/task_info")
    fun getKidTaskInfo(@Body any: String = ""): Observable<BaseRsp<KidTaskInfo>>
    
    /**
     * 最新愿望
     * 
     */
    @POST("/kid/last_wish")
    fun getLastWish(@Body any: String = ""): Observable<BaseRsp<GetLastWishRsp>>
    
    /**
     * 当前愿望给出的金币数
     * 
     */
    @POST("/kid/wish_cur_gold")
    fun getWishCurGold(@Body any: GetWishCurGoldReq): Observable<BaseRsp<Long>>
    
    /**
     * 许愿
     * 
     */
    @POST("/kid/make_wish")
    fun makeWish(@Body any: MakeWishReq): Observable<BaseRsp<Any>>
    
    /**
     * 上报当前位置
     * 
     */
    @POST("/kid/report_location")
    fun reportLocation(@Body any: ReportLocationReq): Observable<BaseRsp<Any>>
        

}
