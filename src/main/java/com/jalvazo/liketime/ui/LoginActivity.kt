/*
 * Shows a login screen that signs a user in either with a username and password or through WeChat
 * authorization, then closes itself. onCreate binds the views, wires the click handlers and reads
 * the caller's "from" extra, in that order, because the handlers use the bound views. Both sign-in
 * paths store the account in PreferenceManager and then call loginSuccess, which posts EventLogin
 * on the default EventBus and finishes the activity. The WeChat path hands the platform's user id
 * through the preferences to loginLeanCloud, which reads it back as the sign-in username with a
 * fixed password. A dialog requests a password-reset mail through SignInService.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.event.EventLogin
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.standin.signin.SignInService
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The activity is registered on EventBus from onCreate until onDestroy, so the EventLogin it posts
 * in loginSuccess also reaches its own onEvent.
 */
class LoginActivity : BaseFragmentActivity() {
    /**
     * Created lazily on first use, in initViews, when the activity already works as a Context.
     */
    val pm by lazy {
        PreferenceManager(this)
    }
    /**
     * Set only by invalidate; doLogin reads both fields, so it must run after a call to
     * invalidate, or the lateinit access throws.
     */
    private lateinit var sEmail: String
    private lateinit var sPassword: String
    private lateinit var btnLogin: Button
    private lateinit var btnRegister: Button
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var ivClose: ImageView
    private lateinit var tvForgetPassword: TextView
    private lateinit var viewQQLogin: View
    /**
     * Filled from the WeChat profile in onComplete; nickName is what loginLeanCloud saves as the
     * user name.
     */
    private var figureUrl: String? = null
    private var from: Int = 0
    private var nickName: String? = null
    private var isLogin = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before the content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_beautiful)
        EventBus.getDefault().register(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Pushes the toolbar down by the status bar height so it sits below the status bar.
        val layoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight(this)
        initViews()
        initEvents()
        initData()
    }

    /**
     * The loading popup is shown and dismissed around a blocking logIn call, which returns the
     * user id or null when the credentials are rejected.
     */
    private fun doLogin() {
        val builder = XPopup.Builder(this)
        val popup = builder.asLoading("登录中...")
        popup.show()
        val userId = SignInService.logIn(this, sEmail, sPassword)
        popup.dismiss()
        if (userId == null) {
            toast("用户名或密码错误")
            return
        }
        // Remembering the name lets initViews prefill the username field the next time the screen
        // opens.
        pm.setUserName(sEmail)
        pm.setQQOpenId(userId)
        loginSuccess()
    }

    private fun doRegister() {
    }

    private fun registerLeanCloud() {
        SignInService.signUp(this, pm.getQQOpenId(), LEANCLOUD_PASSWORD)
    }

    // The WeChat open id is the account's name on the sign-in service; the first login signs it up.
    private fun loginLeanCloud() {
        if (TextUtils.isEmpty(pm.getQQOpenId())) {
            toast("登录失败")
            return
        }
        if (SignInService.logIn(this, pm.getQQOpenId(), LEANCLOUD_PASSWORD) == null) {
            registerLeanCloud()
            if (SignInService.logIn(this, pm.getQQOpenId(), LEANCLOUD_PASSWORD) == null) {
                toast("登录失败")
                return
            }
        }
        pm.setUserName(nickName)
        loginSuccess()
    }

    private fun doWechatLogin() {
        val builder = XPopup.Builder(this)
        val loading = builder.asLoading("正在登录中...")
        loading.show()
        // Dev info is registered for both the Wechat and WechatMoments platforms before authorize,
        // because authorization reads it.
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        val hashtable = HashMap<String, Any>()
        hashtable["AppId"] = getString(R.string.we_chat_app_id)
        hashtable["AppSecret"] = getString(R.string.we_chat_app_secret)
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashtable)
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashtable)
        wechat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>?) {
                // The id must be stored before loginLeanCloud, which reads it back from the
                // preferences rather than from a parameter.
                pm.setQQOpenId(platform.db?.userId)
                nickName = platform.db?.userName
                figureUrl = platform.db?.userIcon
                loginLeanCloud();
            }

            // The loading popup is dismissed here and in onCancel; on success loginLeanCloud
            // finishes the activity instead.
            override fun onError(platform: Platform, i: Int, throwable: Throwable?) {
                toast("出错")
                loge(throwable)
                loading.dismiss()
            }

            override fun onCancel(platform: Platform, i: Int) {
                toast("取消登录")
                loading.dismiss()
            }
        }
        wechat.authorize()
    }

    private fun enterEmailDialog() {
        val dialog = MaterialDialog(this)
            .title(text = "邮箱号")
            .message(text = "忘记密码时需通过邮箱找回密码")
        dialog.lifecycleOwner(this)
        dialog.input(
            hint = "请输入邮箱号",
            prefill = null,
            waitForPositiveButton = true,
            allowEmpty = false,
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            maxLength = 30
        ) { _, input ->
            if (TextUtils.isEmpty(input) || input.toString()
                    .contains("@") == false
            ) {
                toast("请输入正确的邮箱号")
                return@input
            }
        }
        dialog.show()
    }

    private fun enterForgetEmailDialog() {
        val dialog = MaterialDialog(this)
            .title(text = "找回密码")
            .message(text = "通过邮箱找回密码（注册时提交的邮箱号）")
        dialog.lifecycleOwner(this)
        dialog.negativeButton(text = "取消")
        dialog.input(
            hint = "请输入邮箱号",
            prefill = null,
            waitForPositiveButton = true,
            allowEmpty = false,
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            maxLength = 30
        ) { _, input ->
            if (TextUtils.isEmpty(input) || input.toString()
                    .contains("@") == false
            ) {
                toast("请输入正确的邮箱号")
                return@input
            }
            val builder = XPopup.Builder(this)
            val asLoading = builder.asLoading("请求中...")
            asLoading.show()
            // A true result means a reset mail was sent; false picks the message saying that the
            // address is bound to no account.
            val sent = SignInService.requestPasswordReset(this, input.toString())
            asLoading.dismiss()
            resetPasswordTip(if (sent) "重置密码的邮件已发送至${input}，请查收" else "该邮箱未绑定任何账号")
        }
        dialog.show()
    }

    /**
     * With no thread mode given, this runs on the posting thread, so it also runs synchronously
     * inside loginSuccess's post.
     */
    @Subscribe
    fun onEvent(eventLogin: EventLogin) {
        nextAction()
    }

    /**
     * Returns true only when both fields pass; each failure shows a toast for the first broken
     * rule. Trimming drops every leading and trailing char up to space, control chars included.
     */
    private fun invalidate(): Boolean {
        sEmail = etEmail.getText().toString().trim { it <= ' ' }
        sPassword = etPassword.getText().toString().trim { it <= ' ' }
        if (sEmail == "") {
            toast("请输入用户名")
            return false
        }
        val length = sEmail.length
        // The name must be 4 to 18 chars: "abc" (3) fails, "abcd" (4) passes, and 19 chars fail.
        if (4 > length || length >= 19) {
            toast("用户名长度必须为4～18位。")
            return false
        }
        if (sPassword == "") {
            toast("请输入密码")
            return false
        }
        val length2 = sPassword.length
        // The password must be 6 to 18 chars, so "12345" (5) is rejected and "123456" is accepted.
        if (6 > length2 || length2 >= 19) {
            toast("密码长度必须为6～18位。")
            return false
        }
        return true
    }

    private fun loginSuccess() {
        // Also notifies other subscribers before this screen closes.
        isLogin = true
        EventBus.getDefault().post(EventLogin())
        nextAction()
    }

    private fun nextAction() {
        finish()
    }

    private fun registerSuccessTipDialog() {
        val dialog = MaterialDialog(this).title(text = "注册成功")
            .message(text = "是否立即填写邮箱地址（忘记密码时需通过邮箱找回密码）")
        dialog.positiveButton(text = "立即填写") {
            enterEmailDialog()
        }
        dialog.negativeButton(text = "取消") {
            doLogin()
        }
        dialog.show()
    }

    private fun resetPasswordTip(msg: String) {
        val dialog = MaterialDialog(this)
            .title(text = "密码找回")
            .message(text = msg)
        dialog.positiveButton(text = "知道了")
        dialog.show()
    }

    fun initData() {
        // Defaults to 0 when the activity was opened with the start overload that takes no from
        // value.
        from = intent.getIntExtra(FROM, 0)
    }

    fun initEvents() {
        btnLogin.setOnClickListener {
            if (invalidate()) {
                doLogin()
            }
        }
        btnRegister.setOnClickListener {
            IntentUtil.startActivity(this, RegisterActivity::class.java, null)
        }
        tvForgetPassword.setOnClickListener {
            enterForgetEmailDialog()
        }
        ivClose.setOnClickListener {
            finish()
        }
        // Although named for QQ, this view starts the WeChat login.
        viewQQLogin.setOnClickListener {
            doWechatLogin()

        }
    }

    fun initViews() {
        btnLogin = findViewById(R.id.btn_login)
        btnRegister = findViewById(R.id.btn_registor)
        etEmail = findViewById(R.id.et_name)
        etPassword = findViewById(R.id.et_password)
        viewQQLogin = findViewById(R.id.ll_qq_login)
        ivClose = findViewById(R.id.iv_close)
        tvForgetPassword = findViewById(R.id.tv_forget_password)
        if (!TextUtils.isEmpty(pm.getUserName())) etEmail.setText(pm.getUserName())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val APP_ID = "YOUR_APP_ID"

        private const val LEANCLOUD_PASSWORD = "YOUR_PASSWORD"

        private const val UPDATE_TIME_LIMIT = 2
        const val FROM = "from"

        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * Passes from under the FROM key, which initData reads back.
         */
        fun start(context: Context, from: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(FROM, from)
            context.startActivity(intent)
        }
    }
}
