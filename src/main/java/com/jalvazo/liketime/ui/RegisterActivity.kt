/*
 * Registration screen that checks a username and password, creates the account through
 * SignInService, then logs in with the same credentials. A click runs invalidate, which fills
 * sEmail and sPassword. doRegister uses them, and the success dialog leads either through
 * enterEmailDialog or straight to doLogin. doLogin saves the login result and the username in
 * PreferenceManager, then loginSuccess posts EventLogin and closes the screen. onCreate must call
 * initViews before initEvents, because the listeners use the lateinit views.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.event.EventLogin
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.standin.signin.SignInService
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity

import org.greenrobot.eventbus.EventBus

/**
 * 注册界面
 */
class RegisterActivity : BaseFragmentActivity() {


    /**
     * Holds the trimmed username from invalidate. doRegister, doLogin and enterEmailDialog read it
     * with !!, so they may run only after invalidate has returned true.
     */
    private var sEmail: String? = null
    private var sPassword: String? = null

    val pm by lazy { PreferenceManager(this) }

    private fun doLogin() {
        // The loading popup is shown and dismissed around direct calls that return their result at
        // once, so it is visible only while those calls run.
        val dialog = XPopup.Builder(this).asLoading("登录中...")
        dialog.show()
        // The account was just signed up with these, so the login goes through.
        pm.setQQOpenId(SignInService.logIn(this, sEmail!!, sPassword!!))
        pm.setUserName(sEmail)
        dialog.dismiss()
        loginSuccess()
    }

    private fun doRegister() {
        val dialog = XPopup.Builder(this).asLoading("注册中...")
        dialog.show()
        val userId = SignInService.signUp(this, sEmail!!, sPassword!!)
        dialog.dismiss()
        // A null id from signUp is read as the username being taken, and the flow stops here
        // without logging in.
        if (userId == null) {
            toast("用户名已存在")
            return
        }
        registerSuccessTipDialog()
    }

    private fun enterEmailDialog() {
        MaterialDialog(this).show {
            title(text = "邮箱号")
            message(text = "忘记密码时需通过邮箱找回密码")
            lifecycleOwner(this@RegisterActivity)
            input(hint = "请输入邮箱号", inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, maxLength = 30) { _, text ->
                if (TextUtils.isEmpty(text) || !text.toString().contains("@")) {
                    toast("请输入正确的邮箱号")
                    doLogin()
                    return@input
                }
                // The typed address is attached to the account named by sEmail, which holds the
                // username.
                SignInService.setEmail(this@RegisterActivity, sEmail!!, text.toString())
                doLogin()
            }
        }
    }

    private fun invalidate(): Boolean {
        // The trim drops spaces and control characters at both ends. For example, "  abcd "
        // becomes "abcd", length 4, which passes the 4..18 check.
        sEmail = etEmail.text.toString().trim { it <= ' ' }
        sPassword = etPassword.text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(sEmail)) {
            toast("请输入用户名")
            return false
        }
        // Both ranges are inclusive: a 3-character username fails and an 18-character one passes.
        // The password must have 6 to 18 characters.
        if (sEmail!!.length !in 4..18) {
            toast("用户名长度必须为4～18位。")
            return false
        }

        if (TextUtils.isEmpty(sPassword)) {
            toast("请输入密码")
            return false
        }
        if (sPassword!!.length !in 6..18) {
            toast("密码长度必须为6～18位。")
            return false
        }
        return true
    }

    private fun loginSuccess() {
        // Subscribers to EventLogin get the event before this activity finishes.
        EventBus.getDefault().post(EventLogin())
        finish()
    }

    private fun registerSuccessTipDialog() {
        MaterialDialog(this).show {
            title(text = "注册成功")
            message(text = "是否立即填写邮箱地址（忘记密码时需通过邮箱找回密码）")
            // Both buttons end in doLogin, one directly and one after the email prompt.
            positiveButton(text = "立即填写") {
                enterEmailDialog()
                it.dismiss()
            }
            negativeButton(text = "取消") {
                doLogin()
                it.dismiss()
            }
        }
    }

    fun initViews() {
        btnRegister = findViewById(R.id.btn_registor)
        etEmail = findViewById(R.id.et_name)
        etPassword = findViewById(R.id.et_password)
        ivClose = findViewById(R.id.iv_close)
        tvTip = findViewById(R.id.tv_tip)
    }

    fun initEvents() {
        btnRegister.setOnClickListener {
            if (invalidate()) {
                doRegister()
            }
        }

        ivClose.setOnClickListener { finish() }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_registor)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // 设置预留状态栏
        val layoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // A top margin equal to the status bar height keeps the toolbar below the status bar.
        layoutParams.topMargin = BarUtils.getStatusBarHeight(this)

        initViews()
        initEvents()
    }

    private lateinit var btnRegister: Button
    private lateinit var tvTip: TextView
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var ivClose: ImageView

    companion object {

        private const val UPDATE_TIME_LIMIT = 2

        fun start(context: Context) {
            val starter = Intent(context, RegisterActivity::class.java)
            context.startActivity(starter)
        }
    }

}
