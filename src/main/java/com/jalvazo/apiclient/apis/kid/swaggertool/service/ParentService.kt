/*
 * Declares the parent-side endpoints for managing children. They cover publishing and cancelling
 * tasks, reading and editing child details, tracking gold flows and wishes, configuring multi-task
 * patterns, recharging, searching schools and subscribing to location. The three task-list routes
 * all decode into pages of the same KidTask model. modify_kid_detail takes the same KidDetailInfo
 * type that kid_detail returns, so a fetched detail can be edited and posted back. Paged calls
 * return BasePageRsp and the rest return BaseRsp, with Any where the payload stays untyped and
 * Long for the current gold count.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.service

import com.jalvazo.apiclient.apis.kid.models.BasePageRsp
import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.CancelTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ChangeKidLastWishStateReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ChildrenGoldFlowRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.DeliverTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetAccountMovementRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetChildrenTaskListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetDailyTaskListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidDetailInfoReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidGoldFlowListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidGoldFlowListRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidLastWishCurGoldReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidLastWishReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidTaskListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetLastWishRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetMultiTaskPatternReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetMultiTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetMultiTaskRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidDetailInfo
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidTask
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ModifyMultiTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ModifyMultiTaskRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.PageReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.apiclient.apis.kid.swaggertool.models.RechargeReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SchoolInfo
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SearchSchoolInfoReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SubscribeLocationReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SubscribeLocationRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SwitchtMultiTaskPatternReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.TaskConfig

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit turns each method into an HTTP POST that runs only when its Observable is subscribed. A
 * second subscription sends the request again, so retries or shared results need the caller's own
 * handling. Leading slashes make every path resolve from the host root of the base URL.
 * multi_task_pattern returns a list of TaskConfig, while switch_multi_task_pattern returns a
 * single TaskConfig. The last-wish state change here and the merchant change_wish_state both
 * answer with GetLastWishRsp. Only account_movement and children_list post a default empty-string
 * body; every other call needs its request object.
 */
interface ParentService {
    
    /**
     * 撤销任务
     * 
     */
    @POST("/parent/cancel_task")
    fun cancelTask(@Body any: CancelTaskReq): Observable<BaseRsp<Any>>
    
    /**
     * 修改孩子的最新一条愿望为已达成
     * 
     */
    @POST("/parent/kid_change_last_wish_state")
    fun changeKidLastWishState(@Body any: ChangeKidLastWishStateReq): Observable<BaseRsp<GetLastWishRsp>>
    
    /**
     * 发布任务
     * 
     */
    @POST("/parent/deliver_task")
    fun deliverTask(@Body any: DeliverTaskReq): Observable<BaseRsp<Any>>
    
    /**
     * 交易流水
     * 
     */
    @POST("/parent/account_movement")
    fun getAccountMovement(@Body any: String = ""): Observable<BaseRsp<GetAccountMovementRsp>>
    
    /**
     * 我的所有孩子的积分流水
     * 
     */
    @POST("/parent/children_gold_flow_list")
    fun getChildrenGoldFlowList(@Body any: PageReq): Observable<BasePageRsp<ChildrenGoldFlowRsp>>
    
    /**
     * 我的任务列表
     * 
     */
    @POST("/parent/children_task_list")
    fun getChildrenTaskList(@Body any: GetChildrenTaskListReq): Observable<BasePageRsp<KidTask>>
    
    /**
     * 我的每日任务列表
     * 
     */
    @POST("/parent/daily_task_list")
    fun getDailyTaskList(@Body any: GetDailyTaskListReq): Observable<BasePageRsp<KidTask>>
    
    /**
     * 获取孩子详情
     * 
     */
    @POST("/parent/kid_detail")
    fun getKidDetailInfo(@Body any: GetKidDetailInfoReq): Observable<BaseRsp<KidDetailInfo>>
    
    /**
     * 孩子流水
     * 
     */
    @POST("/parent/kid_gold_flow_list")
    fun getKidGoldFlowList(@Body any: GetKidGoldFlowListReq): Observable<BasePageRsp<GetKidGoldFlowListRsp>>
    
    /**
     * 查看孩子最新一条愿望
     * 
     */
    @POST("/parent/kid_last_wish")
    fun getKidLastWish(@Body any: GetKidLastWishReq): Observable<BaseRsp<GetLastWishRsp>>
    
    /**
     * 根据ID获取孩子的当前金币
     * 
     */
    @POST("/parent/kid_last_wish_cur_gold")
    fun getKidLastWishCurGold(@Body any: GetKidLastWishCurGoldReq): Observable<BaseRsp<Long>>
    
    /**
     * 我的任务列表
     * 
     */
    @POST("/parent/kid_task_list")
    fun getKidTaskList(@Body any: GetKidTaskListReq): Observable<BasePageRsp<KidTask>>
    
    /**
     * 每日任务列表
     * 
     */
    @POST("/parent/multi_task_list")
    fun getMultiTask(@Body any: GetMultiTaskReq): Observable<BaseRsp<GetMultiTaskRsp>>
    
    /**
     * 获取多任务配置
     * 
     */
    @POST("/parent/multi_task_pattern")
    fun getMultiTaskPattern(@Body any: GetMultiTaskPatternReq): Observable<BaseRsp<List<TaskConfig>>>
    
    /**
     * 我的所有孩子
     * 
     */
    @POST("/parent/children_list")
    fun getParentChildren(@Body any: String = ""): Observable<BaseRsp<List<ParentChildInfo>>>
    
    /**
     * 更新孩子详情
     * 
     */
    @POST("/parent/modify_kid_detail")
    fun modifyKidDetailInfo(@Body any: KidDetailInfo): Observable<BaseRsp<Any>>
    
    /**
     * 每日任务修改
     * 
     */
    @POST("/parent/modify_multi_task_list")
    fun modifyMultiTask(@Body any: ModifyMultiTaskReq): Observable<BaseRsp<ModifyMultiTaskRsp>>
    
    /**
     * 充值
     * 
     */
    @POST("/parent/recharge")
    fun recharge(@Body any: RechargeReq): Observable<BaseRsp<Any>>
    
    /**
     * 学校信息
     * 
     */
    @POST("/parent/school_info")
    fun searchSchoolInfo(@Body any: SearchSchoolInfoReq): Observable<BasePageRsp<SchoolInfo>>
    
    /**
     * 孩子上报位置后获取数据
     * 
     */
    @POST("/parent/sub_location")
    fun subscribeLocation(@Body any: SubscribeLocationReq): Observable<BaseRsp<SubscribeLocationRsp>>
    
    /**
     * 重写获取多任务配置
     * 
     */
    @POST("/parent/switch_multi_task_pattern")
    fun switchMultiTaskPattern(@Body any: SwitchtMultiTaskPatternReq): Observable<BaseRsp<TaskConfig>>
        

}
