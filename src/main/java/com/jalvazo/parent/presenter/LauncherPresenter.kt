/*
 * Runs the startup requests one after another and reports a single outcome through returnCode: 200
 * when ready, -1 on a timeout before the global setting succeeded, -2 when the setting request
 * fails. The global setting is always requested, and user info and account requests are added only
 * when an auth token is stored. Each emitted LaunchResType updates the three flags, and after
 * every item the ready condition is checked again. The flags are not reset by launch(), so they
 * keep their values across calls.
 */
package com.jalvazo.parent.presenter

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jalvazo.parent.data.LaunchResType
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.viewmodel.LauncherModel
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.observeIO
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.IView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class LauncherPresenter(private val ownerView: IView) {
    //全局设置是否成功
    @Volatile
    var isSettingOk = false

    //用户信息是否已请求过
    @Volatile
    var isUserInfoTry = false

    //用户账号信息是否已请求过
    @Volatile
    var isUserAccountTry = false

    private val viewModel: LauncherModel by lazy {
        ViewModelProvider(ownerView as ViewModelStoreOwner).get(
            LauncherModel::class.java
        )
    }

    fun observe(observerView: Observer<Any>) {
        viewModel.returnCode.observe(ownerView as LifecycleOwner, observerView)
    }

    @SuppressLint("CheckResult")
    fun launch() {
        //判断是否登录过账号，登录过才需要请求用户信息和账号信息
        val isNeedInitAWebView = ApiClientManager.appAuthToken.isNotEmpty()
        // concat subscribes to each source only after the previous one completes, so the setting
        // result arrives before the user requests start.
        val array = arrayListOf<Observable<LaunchResType>>(ApiClientManager.getAppGlobalSetting_2())
        if (isNeedInitAWebView) {
            array.add(ApiClientManager.getUserInfoObservable())
            array.add(ApiClientManager.getUserAccountObservable())
        }
        Observable.concat(array)
            .observeIO()
            .timeout(3, TimeUnit.SECONDS, Observable.just(LaunchResType.TIME_OUT))
            .iOToMain()
            .bindToLifecycle(ownerView as LifecycleOwner)
            .subscribe(Consumer {
                when (it) {
                    LaunchResType.TIME_OUT -> {
                        if (isSettingOk) {
                            viewModel.returnCode.postValue(200)
                            // Returning skips the ready check below, which would otherwise post
                            // 200 a second time.
                            return@Consumer
                        } else {
                            viewModel.returnCode.postValue(-1)
                        }
                    }
                    LaunchResType.SETTING_FAIL -> {
                        isSettingOk = false
                        viewModel.returnCode.postValue(-2)
                    }
                    // A failed user request still counts as tried so startup is not blocked, and
                    // the stored login is cleared through clearByLogout.
                    LaunchResType.USER_INFO_FAIL -> {
                        isUserInfoTry = true
                        ApiClientManager.clearByLogout()
                    }
                    LaunchResType.USER_ACCOUNT_FAIL -> {
                        isUserAccountTry = true
                        ApiClientManager.clearByLogout()
                    }
                    LaunchResType.SETTING_OK -> {
                        isSettingOk = true
                    }
                    LaunchResType.USER_ACCOUNT_OK -> {
                        isUserAccountTry = true
                    }
                    LaunchResType.USER_INFO_OK -> {
                        isUserInfoTry = true
                    }
                    else -> {
                    }
                }
                // Example when logged in: SETTING_OK, USER_INFO_OK, then USER_ACCOUNT_FAIL posts
                // 200 on the third item. After SETTING_FAIL nothing more is posted here, because
                // isSettingOk is false.
                if (isNeedInitAWebView) {
                    //已登录时，需设置成功且用户信息和账号信息都已请求过
                    if (isSettingOk && isUserInfoTry && isUserAccountTry) {
                        viewModel.returnCode.postValue(200)
                    }
                } else {
                    //否则只需设置成功
                    if (isSettingOk) {
                        viewModel.returnCode.postValue(200)
                    }
                }
            }, Consumer {
                // The error path only logs and toasts, and posts no returnCode.
                loge(it)
                "网络不给力哦，请稍后重试!-2".toast()
            })
    }
}
