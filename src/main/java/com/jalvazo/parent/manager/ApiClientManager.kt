/*
 * A singleton that sets up the shared API client on first use, hands out Retrofit service proxies
 * and holds the session state: the auth token, the global app setting, and the user's base and
 * account info. The token and setting are persisted through NoNullSp delegates and loaded into
 * their backing fields on first read. Every service getter runs autoInit before building a proxy,
 * so ApiConfig has its host, request factory, network check and response interceptor in place
 * first. The login flows chain a login call with an account-info call and store the token between
 * the two calls. The lifecycle-bound getters serve cached data unless forced, and clearByLogout
 * resets the token and the cached user data.
 */
package com.jalvazo.parent.manager

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.jalvazo.apiclient.apis.kid.ApiConfig
import com.jalvazo.apiclient.apis.kid.client.EncryptRetrofitClient
import com.jalvazo.apiclient.apis.kid.models.BaseReq
import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.models.BaseRspCode
import com.jalvazo.apiclient.apis.kid.swaggertool.models.AppGlobalSettingDTO
import com.jalvazo.apiclient.apis.kid.swaggertool.models.CustomUserInfoReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserAccountInfoRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserBaseInfoRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.WechatGetUserBaseInfoReq
import com.jalvazo.apiclient.apis.kid.swaggertool.service.AccountService
import com.jalvazo.apiclient.apis.kid.swaggertool.service.AppSettingService
import com.jalvazo.apiclient.apis.kid.swaggertool.service.MerchantService
import com.jalvazo.apiclient.apis.kid.swaggertool.service.OtherService
import com.jalvazo.apiclient.apis.kid.swaggertool.service.ParentService
import com.jalvazo.parent.R
import com.jalvazo.parent.data.LaunchResType
import com.jalvazo.parent.utils.DataUtil
import com.jalvazo.parent.utils.NetUtils
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.umeng.commonsdk.UMConfigure
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.getSpObject
import com.eldalin.base.extentions.getSpStr
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.observeIO
import com.eldalin.base.extentions.toast
import com.eldalin.base.manager.ActivityStackManager
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

object ApiClientManager {
    /**
     * Persisted copy of the auth token, stored under the key "token"; appAuthToken keeps it in
     * step.
     */
    private var token by NoNullSp({ "token" }, String::class.java, "")
    private var appSetting by NoNullSp({ "app_setting" }, String::class.java, "")
    /**
     * If the in-memory value is empty, the getter falls back to the stored token, so after a
     * restart the first read restores it. The setter writes both copies, so assigning "" on logout
     * also empties the stored token.
     */
    var appAuthToken: String = ""
        get() {
            if (field.isEmpty()) {
                field = token
            }
            return field
        }
        set(value) {
            field = value
            token = value
        }

    /**
     * A null field means the getter reloads the setting from the stored appSetting string with
     * getSpObject. The setter writes the new value back through getSpStr.
     */
    private var appGlobalSetting: AppGlobalSettingDTO? = null
        get() {
            if (field == null) {
                field = getSpObject(appSetting, AppGlobalSettingDTO::class.java)
            }
            return field
        }
        set(value) {
            field = value
            appSetting = getSpStr(value)
        }

    /**
     * Each service getter calls autoInit before Retrofit builds the proxy, so the first request
     * already has its host and base-request factory. create is called on every call, so each
     * access returns a new proxy.
     */
    fun getAppSettingService(): AppSettingService {
        autoInit()
        return EncryptRetrofitClient.getInstance()!!.getApiRetrofit(ApiConfig.instance).create(AppSettingService::class.java)
    }

    fun getAccountService(): AccountService {
        autoInit()
        return EncryptRetrofitClient.getInstance()!!.getApiRetrofit(ApiConfig.instance).create(AccountService::class.java)
    }

    fun getParentService(): ParentService {
        autoInit()
        return EncryptRetrofitClient.getInstance()!!.getApiRetrofit(ApiConfig.instance).create(ParentService::class.java)
    }

    fun getMerchantService(): MerchantService {
        autoInit()
        return EncryptRetrofitClient.getInstance()!!.getApiRetrofit(ApiConfig.instance).create(MerchantService::class.java)
    }

    fun getOtherService(): OtherService {
        autoInit()
        return EncryptRetrofitClient.getInstance()!!.getApiRetrofit(ApiConfig.instance).create(OtherService::class.java)
    }

    /**
     * The JvmName annotations give Java callers accountService() and the other names. Each read
     * goes through the getter, so it runs autoInit and builds a new proxy.
     */
    val accountService: AccountService @JvmName("accountService") get() = getAccountService()
    val parentService: ParentService @JvmName("parentService") get() = getParentService()
    val merchantService: MerchantService @JvmName("merchantService") get() = getMerchantService()
    val otherService: OtherService @JvmName("otherService") get() = getOtherService()

    /**
     * The launcher's form of getAppGlobalSetting: a failed request ends as SETTING_FAIL instead of
     * an error, so the launcher can show the failure.
     */
    fun getAppGlobalSetting_2(): Observable<LaunchResType> =
        getAppGlobalSetting().onErrorReturnItem(LaunchResType.SETTING_FAIL)

    /**
     * The cached setting is cleared before the request. A reply that is unsuccessful or has no
     * BusParam maps to SETTING_FAIL, but a transport error still reaches the subscriber as an
     * error. On success the setting is stored before setSharePars runs, because setSharePars reads
     * it with !!.
     */
    fun getAppGlobalSetting(): Observable<LaunchResType> {
        appGlobalSetting = null
        return getAppSettingService().getAppGlobalSetting().observeIO().flatMap {
            if (it.IsSuccess && it.BusParam != null) {
                appGlobalSetting = it.BusParam
                setSharePars()
                Observable.just(LaunchResType.SETTING_OK)
            } else {
                Observable.just(LaunchResType.SETTING_FAIL)
            }
        }
    }

    /**
     * This is a cold chain, so nothing is sent until it is subscribed. On success the returned
     * user info replaces the cached userBaseInfo.
     */
    fun getUserInfoObservable() = getAccountService().getUserBaseInfo().observeIO().flatMap {
        if (it.IsSuccess && it.BusParam != null) {
            userBaseInfo = it.BusParam
            Observable.just(LaunchResType.USER_INFO_OK)
        } else {
            Observable.just(LaunchResType.USER_INFO_FAIL)
        }
    }

    /**
     * Works the same way as getUserInfoObservable, but fills userAccountInfo and emits the account
     * result codes.
     */
    fun getUserAccountObservable() = getAccountService().getUserAccountInfo().observeIO().flatMap {
        if (it.IsSuccess && it.BusParam != null) {
            userAccountInfo = it.BusParam
            Observable.just(LaunchResType.USER_ACCOUNT_OK)
        } else {
            Observable.just(LaunchResType.USER_ACCOUNT_FAIL)
        }
    }

    /**
     * Emits true only when both the login and the account request succeed. A failed login
     * short-circuits through a synthetic failed response, so that path also ends as false. If a
     * successful login carries no AuthToken, the !! throws and the chain errors instead.
     */
    fun getUserBaseInfoByWechatLogin(openID: String, accessToken: String): Observable<Boolean> {
        //先登录，再获取账户信息
        return getAccountService().getUserBaseInfoByWeChatLogin(
            WechatGetUserBaseInfoReq(
                accessToken,
                openID
            )
        )
            .observeIO()
            .flatMap {
                if (it.IsSuccess && it.BusParam != null) {
                    userBaseInfo = it.BusParam
                    // The token is stored before the account request is made, because
                    // createBaseReq reads appAuthToken on every request to fill AuthToken. Without
                    // it, the follow-up call would go out with the old or empty token.
                    appAuthToken = userBaseInfo?.AuthToken!!
                    return@flatMap getAccountService().getUserAccountInfo()
                } else {
                    // Wrapping the failure in a response object keeps the second flatMap on a
                    // single path, and it turns this case into false.
                    return@flatMap Observable.just(createErrorBaseRsp<UserAccountInfoRsp>())
                }
            }
            .flatMap {
                if (it.IsSuccess && it.BusParam != null) {
                    userAccountInfo = it.BusParam
                    return@flatMap Observable.just(true)
                } else {
                    return@flatMap Observable.just(false)
                }
            }
    }

    /**
     * The same two-step chain as the WeChat login, except that the login request carries
     * isRegisterUserInfo, the account and the password.
     */
    fun getUserBaseInfoByCustomLogin(isRegisterUserInfo: Boolean, account: String, psw: String): Observable<Boolean> {
        //先登录，再获取账户信息
        return getAccountService().getUserBaseInfoByCustom(
            CustomUserInfoReq(isRegisterUserInfo, account, psw)
        )
            .observeIO()
            .flatMap {
                if (it.IsSuccess && it.BusParam != null) {
                    userBaseInfo = it.BusParam
                    // The token is stored before the account request for the same reason as in the
                    // WeChat flow. The !! throws if the reply has no AuthToken.
                    appAuthToken = userBaseInfo?.AuthToken!!
                    return@flatMap getAccountService().getUserAccountInfo()
                } else {
                    return@flatMap Observable.just(createErrorBaseRsp<UserAccountInfoRsp>())
                }
            }
            .flatMap {
                if (it.IsSuccess && it.BusParam != null) {
                    userAccountInfo = it.BusParam
                    return@flatMap Observable.just(true)
                } else {
                    return@flatMap Observable.just(false)
                }
            }

    }


    /**
     * Works in three cases. With no token, the callback gets null and no request is made. With
     * cached info and isForce false, the callback gets the cached value at once. Otherwise a
     * request is made with a 10-second timeout, delivered on the main thread and disposed with the
     * owner's lifecycle; if that disposal happens first, the callback never runs. A failure or
     * timeout passes null and logs the error.
     */
    fun getUserBaseInfo(owner: LifecycleOwner, isForce: Boolean = false, callback: (UserBaseInfoRsp?) -> Unit) {
        if (appAuthToken.isEmpty()) {
            callback.invoke(null)
        } else if (userBaseInfo != null && !isForce) {
            callback.invoke(userBaseInfo)
        } else {
            getAccountService().getUserBaseInfo().observeIO().timeout(10L, TimeUnit.SECONDS)
                .iOToMain().bindToLifecycle(owner)
                .subscribe({ rsp ->
                    if (rsp != null && rsp.IsSuccess && rsp.BusParam != null) {
                        // The callback runs before the cache is updated, so a callback that reads
                        // userBaseInfo still sees the previous value.
                        callback.invoke(rsp.BusParam)
                        userBaseInfo = rsp.BusParam
                    } else {
                        callback.invoke(null)
                    }
                }, { e ->
                    callback.invoke(null)
                    Log.loge(e)
                })
        }
    }

    fun getUserAccountInfo(owner: LifecycleOwner, isForce: Boolean = false, callback: (UserAccountInfoRsp?) -> Unit) {
        if (appAuthToken.isEmpty()) {
            callback.invoke(null)
        } else if (userAccountInfo != null && !isForce) {
            callback.invoke(userAccountInfo)
        } else {
            getAccountService().getUserAccountInfo().observeIO().timeout(10L, TimeUnit.SECONDS)
                .iOToMain().bindToLifecycle(owner)
                .subscribe({ rsp ->
                    if (rsp != null && rsp.IsSuccess && rsp.BusParam != null) {
                        // Here the cache is updated before the callback, so the callback already
                        // sees the new account info.
                        userAccountInfo = rsp.BusParam
                        callback.invoke(rsp.BusParam)
                    } else {
                        callback.invoke(null)
                    }
                }, { e ->
                    callback.invoke(null)
                    Log.loge(e)
                })
        }
    }

    /**
     * Returns 0 when there is no token or no cached base info. For example, a token restored from
     * storage after a restart still gives 0 until userBaseInfo has been fetched.
     */
    fun getUserId(): Long {
        return if (appAuthToken.isEmpty()) {
            0
        } else {
            userBaseInfo?.Id ?: 0
        }
    }

    val userId: Long @JvmName("userId") get() = getUserId()

    /**
     * True only when a token exists and userBaseInfo holds a non-zero Id.
     */
    fun isLogin() = getUserId() != 0L

    /**
     * These two caches live only in memory and are not persisted, so they start as null after a
     * restart.
     */
    var userAccountInfo: UserAccountInfoRsp? = null

    var userBaseInfo: UserBaseInfoRsp? = null

    /**
     * Going through the appAuthToken setter also empties the stored token, so the getter cannot
     * restore it afterwards.
     */
    fun clearByLogout() {
        appAuthToken = ""
        userBaseInfo = null
        userAccountInfo = null
    }

    /**
     * Meant for use inside flatMap, where the thrown Exception becomes an onError carrying
     * errorStr. It throws whenever the response is unsuccessful or has no payload.
     */
    fun <T> getBusParam(rsp: BaseRsp<T>, errorStr: String = "获取业务参数失败"): Observable<T> {
        if (rsp.IsSuccess && rsp.BusParam != null) {
            return Observable.just(rsp.BusParam!!)
        } else {
            throw Exception(errorStr)
        }
    }


    /**
     * Builds a response with the Fail code, a false success flag and a null payload, so the
     * IsSuccess/BusParam checks downstream treat it as a failure.
     */
    private fun <T> createErrorBaseRsp(): BaseRsp<T> {
        return BaseRsp(BaseRspCode.Fail.value, "", false, "", "", null)
    }

    /**
     * Turns encryption off and points the client at UrlController.kidHostUrl. Setting apiHost is
     * what marks the client as set up for autoInit.
     */
    private fun init() {
        val app = ActivityStackManager.getApplicationContext()
        ApiConfig.instance.isEncrypt = false
        ApiConfig.instance.apiHost = UrlController.kidHostUrl
        // This lambda runs once per request, so ReqTime (yyyy-MM-dd HH:mm:ss) and AuthToken always
        // reflect the current time and token.
        ApiConfig.instance.createBaseReq = {
            BaseReq(
                AppName = app.getString(R.string.app_package_key),
                AppVer = DataUtil.getAppVersionCode(app),
                DeviceNo = UMConfigure.getUMIDString(app) ?: "unknown",
                DeviceOsVer = Build.VERSION.RELEASE.toString(), //系统版本
                DeviceBrand = Build.MODEL.toString(),//手机型号
                Channel = DataUtil.getUmengChannel(app),
                ReqTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
                AuthToken = appAuthToken
            )
        }
        ApiConfig.instance.checkNetWork = {
            NetUtils.isNetworkAvailable()
        }
        // The first matching branch wins. Unauthorization and BindingError have empty branches, so
        // their messages are never shown. NetWorkUnavailable shows a fixed network prompt, and any
        // other failed response with a non-empty Msg shows that Msg as a toast.
        ApiConfig.instance.responseBodyInterceptor = { it ->
            when {
                it.Code == BaseRspCode.Unauthorization.value -> {
                }
                it.Code == BaseRspCode.BindingError.value -> {
                }
                it.Code == BaseRspCode.NetWorkUnavailable.value -> {
                    toast("请检查网络连接")
                }
                !it.IsSuccess && it.Msg.isNotEmpty() -> {
                    toast(it.Msg)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Uses an empty apiHost to mean "not set up yet". If kidHostUrl itself is empty, apiHost stays
     * empty and init runs again on every service getter.
     */
    private fun autoInit() {
        if (ApiConfig.instance.apiHost.isEmpty()) {
            init()
        }
    }

    /**
     * Returns without registering anything if the WeChat AppId or AppSecret is null or empty.
     * Otherwise the same AppId/AppSecret map is registered with ShareSDK for both the Wechat and
     * WechatMoments platforms.
     */
    private fun setSharePars() {
        val key = appGlobalSetting!!.AppSetting.WeChatAppId
        val signKey = appGlobalSetting!!.AppSetting.WeChatAppSecret
        if (key.isNullOrEmpty() || signKey.isNullOrEmpty()) {
            return
        }
        val platformConfig: HashMap<String, Any> = HashMap()
        platformConfig["AppId"] = key
        platformConfig["AppSecret"] = signKey
        ShareSDK.setPlatformDevInfo(Wechat.NAME, platformConfig) //微信初始化
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, platformConfig) //微信初始化

    }
}
