/*
 * Signs the user in by account and password, by registering, or through WeChat. Each path only
 * builds an Observable<Boolean> from ApiClientManager and hands it to login. login subscribes to
 * it. On true it toasts, posts true on the login channel of LiveEventBus and closes the page.
 * Errors become a toast through HttpErr.handle.
 */
package com.jalvazo.parent.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import com.jalvazo.parent.R
import com.jalvazo.parent.databinding.ActivityLoginBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.HttpErr
import com.jalvazo.parent.utils.ShareUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import io.reactivex.Observable
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 登录页: 账号密码登录(或注册)和微信登录, 成功后发出 login 事件并关闭
 */
class LoginActivity : BaseFragmentActivity() {

    private lateinit var mBinding: ActivityLoginBinding

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)

        mBinding.btnLogin.onClickDebounced { customLogin(false) }
        mBinding.btnRegister.onClickDebounced { customLogin(true) }
        mBinding.eflWechat.onClickDebounced { weChatLogin() }
    }

    private fun customLogin(isRegister: Boolean) {
        val account = mBinding.etAccount.text.toString().trim()
        // The account is trimmed but the password is kept as typed, so spaces in it count.
        val psw = mBinding.etPsw.text.toString()
        if (account.isEmpty() || psw.isEmpty()) {
            toast("请输入账号和密码")
            return
        }
        login(ApiClientManager.getUserBaseInfoByCustomLogin(isRegister, account, psw))
    }

    private fun weChatLogin() {
        ShareUtil.loginOther(Wechat.NAME, object : PlatformActionListener {
            override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>?) {
                // After a completed WeChat authorisation, the platform's stored user id and token
                // are sent for the app login.
                login(ApiClientManager.getUserBaseInfoByWechatLogin(platform.db.userId, platform.db.token))
            }

            override fun onError(platform: Platform, action: Int, throwable: Throwable?) {
                toast(throwable?.message ?: "微信登录失败")
            }

            override fun onCancel(platform: Platform, action: Int) {
                toast("登录取消")
            }
        })
    }

    /** 失败时服务端的提示已由 ApiClientManager 弹出 */
    private fun login(observable: Observable<Boolean>) {
        // Ten seconds without a result ends the call with a timeout error, which goes to the error
        // toast.
        observable.timeout(10, TimeUnit.SECONDS)
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                // A false result shows nothing here and leaves the page open.
                if (it) {
                    toast("登录成功")
                    // Screens listening on the login channel receive true.
                    LiveEventBus.get().with("login", Boolean::class.java).post(true)
                    finish()
                }
            }, {
                toast(HttpErr.handle(it))
            })
    }
}
