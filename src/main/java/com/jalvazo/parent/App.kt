package com.jalvazo.parent

import android.app.Application
import com.jalvazo.apiclient.apis.kid.swaggertool.models.TodayCardReq
import com.jalvazo.liketime.controller.TimeCallbackController
import com.jalvazo.liketime.data.MyDayCard
import com.jalvazo.parent.manager.ApiClientManager
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.observeIO
import com.eldalin.base.extentions.toast

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        //日程卡片的数据
        TimeCallbackController.getTodayCard = { lifecycleOwner, i, callback ->
            ApiClientManager.otherService.todayCard(TodayCardReq(i)).flatMap {
                // Each response goes through ApiClientManager.getBusParam before mapping, and any
                // failure there ends up in the error handler below.
                ApiClientManager.getBusParam(it)
            }.observeIO().bindToLifecycle(lifecycleOwner).iOToMain().subscribe({
                // Null text fields become empty strings so MyDayCard always gets non-null values;
                // orderNum is passed through unchanged.
                callback(it.map { item ->
                    MyDayCard(
                        item.content ?: "",
                        item.imgUrl ?: "",
                        item.orderNum,
                        item.targetDate ?: "",
                        item.title ?: ""
                    )
                })
            }, {
                // On error the callback is never invoked, so the caller receives no list at all.
                toast(it.message)
                it.loge()
            })

        }

    }

}
