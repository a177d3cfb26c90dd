/*
 * Sets up process-wide services when the Application is created. The base Startup library gets
 * debug mode, crash handling, event and error reporting through MobclickAgent, and JSON conversion
 * through one shared Gson instance. Next the time module is initialised with MainActivity as its
 * activity class. Last, the module is given the network callback that supplies today's schedule
 * cards.
 */
package com.jalvazo.parent

import android.app.Application
import com.google.gson.Gson
import com.jalvazo.apiclient.apis.kid.swaggertool.models.TodayCardReq
import com.jalvazo.liketime.controller.TimeCallbackController
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.data.MyDayCard
import com.jalvazo.parent.activity.MainActivity
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.DataUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.eldalin.base.boot.Startup
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.observeIO
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        //基础库: 页面栈, 异常捕获, 埋点, json 解析
        val gson = Gson()
        // Each setter returns the builder, so the calls chain. The parse hook uses tType when it
        // is non-null and falls back to type otherwise, so both parsing and toString go through
        // the same Gson.
        Startup.get(this)
            .setDebug(BuildConfig.DEBUG)
            .runUncaughtExceptionHandler()
            .setEventMock { context, eventName -> MobclickAgent.onEvent(context, eventName) }
            .setThrowableMock { context, e -> MobclickAgent.reportError(context, e) }
            .parse { json, type, tType -> gson.fromJson<Any>(json, tType ?: type) }
            .toString { gson.toJson(it) }
            .syncInit {
                UMConfigure.init(this, getString(R.string.umeng_appkey), DataUtil.getUmengChannel(this).toString(), UMConfigure.DEVICE_TYPE_PHONE, "")
            }

        //时间模块: 数据库和初始数据
        @Suppress("UNCHECKED_CAST")
        LikeTimeController.init(this, MainActivity::class.java as Class<BaseFragmentActivity>)

        //日程卡片的数据
        TimeCallbackController.getTodayCard = { lifecycleOwner, i, callback ->
            ApiClientManager.otherService.todayCard(TodayCardReq(i)).flatMap {
                // flatMap swaps the raw response for its business payload through getBusParam, so
                // an error raised there reaches the error branch below.
                ApiClientManager.getBusParam(it)
            }.observeIO().bindToLifecycle(lifecycleOwner).iOToMain().subscribe({
                // Null text fields become empty strings, so every MyDayCard gets non-null text,
                // and OrderNum is passed through unchanged. An empty payload produces an empty
                // list for the callback.
                callback(it.map { item ->
                    MyDayCard(
                        item.Content ?: "",
                        item.ImgUrl ?: "",
                        item.OrderNum,
                        item.TargetDate ?: "",
                        item.Title ?: ""
                    )
                })
            }, {
                // On failure the callback is not invoked: the error message is shown as a toast
                // and the throwable is logged.
                toast(it.message)
                it.loge()
            })

        }

    }

}
