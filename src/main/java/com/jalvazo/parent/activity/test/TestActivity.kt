/*
 * A debug screen for the parent account. A tester can sign in by password, by registering, or
 * through WeChat authorization, then view account details, recharge, scan a device QR code to bind
 * a child, and open per-child task screens. onCreate wires every button and the child list's row
 * buttons, then calls refreshParent and refreshChildren. Each network action is an
 * ApiClientManager Rx stream moved from IO to the main thread and bound to this activity's
 * lifecycle, and it finishes by redrawing through those two refresh methods. Login state and
 * cached user data live in ApiClientManager, and refreshParent only reads them.
 */
package com.jalvazo.parent.activity.test

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.KidTaskType
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserTaskPattern
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetMultiTaskPatternReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.apiclient.apis.kid.swaggertool.models.RechargeReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SwitchtMultiTaskPatternReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.TaskConfig
import com.jalvazo.apiclient.infrastructure.utils.DESUtils
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.ChildListAdapter
import com.jalvazo.parent.data.ChildListItem
import com.jalvazo.parent.databinding.ActivityTestBinding
import com.jalvazo.parent.listspacing.ListSpacingItem
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.manager.PermissionController
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.data.QRCodeData
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.asObject
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class TestActivity : BaseFragmentActivity() {
    companion object {
        /**
         * Matched in onActivityResult to pick out the result coming back from the scanner
         * activity.
         */
        const val REQUEST_CODE_SCAN = 10001

        fun launch(context: Context) {
            val intent = Intent(context, TestActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Persisted through NoNullSp under "current_account" with an empty default. It is written only
     * after a password login or registration emits true, and read in onCreate to prefill the
     * account field.
     */
    var currentAccount: String by NoNullSp({ "current_account" }, String::class.java, "")
    /**
     * Persisted through NoNullSp under "current_psw" with an empty default, written and read at
     * the same points as currentAccount.
     */
    var currentPsw: String by NoNullSp({ "current_psw" }, String::class.java, "")
    private lateinit var mBinding: ActivityTestBinding
    private lateinit var adapter: ChildListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test)
        // The loading state stays until the refreshChildren subscription calls showContent or
        // showError.
        mBinding.loadingView.showLoading()

        adapter = ChildListAdapter()
        // Only the row buttons registered here deliver clicks to the listener below. An id left
        // out never reaches the when branch.
        adapter.addChildClickViewIds(
            R.id.btn_pattern_switch,
            R.id.btn_school_duty,
            R.id.btn_holiday_task,
            R.id.btn_single_task,
            R.id.btn_task_list,
            R.id.btn_gold_flow,
            R.id.btn_my_wish
        )
        // Every row is a ChildListItem, so the cast exposes the child's info and task config. The
        // child's UserId is what each launched screen receives.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.data[position] as ChildListItem).let {
                when (view.id) {
                    R.id.btn_holiday_task -> {
                        TestMultiTaskActivity.launch(
                            this, KidTaskType.HolidayTask,
                            it.info.UserId
                        )
                    }
                    R.id.btn_my_wish -> {
                        TestMyWishActivity.launch(
                            this, it.info.AppId,
                            it.info.UserId, it.info.UserGoldCoinBalance
                        )
                    }
                    R.id.btn_school_duty -> {
                        TestMultiTaskActivity.launch(this, KidTaskType.SchoolDuty, it.info.UserId)
                    }
                    R.id.btn_single_task -> {
                        TestSingleTaskActivity.launch(this, it.info.UserId)
                    }
                    R.id.btn_gold_flow -> {
                        // TestFlowActivity gets 5 here and 4 for the row's task list button. The
                        // top-level buttons further down pass 0 to 3 and no child id.
                        TestFlowActivity.launch(this, 5, it.info.UserId)
                    }
                    R.id.btn_task_list -> {
                        TestFlowActivity.launch(this, 4, it.info.UserId)
                    }
                    R.id.btn_pattern_switch -> {
                        // Toggles the child's pattern. If it is currently OnHolidayTask,
                        // OnSchoolDuty is requested; any other value, including OnSchoolDuty,
                        // requests OnHolidayTask.
                        switchMultiTaskPattern(
                            it, if (it.taskConfig.TaskPattern == UserTaskPattern.OnHolidayTask) {
                                UserTaskPattern.OnSchoolDuty
                            } else {
                                UserTaskPattern.OnHolidayTask
                            }
                        )
                    }
                }
            }
        }
        mBinding.rclBindingChildren.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.rclBindingChildren.adapter = adapter
        mBinding.rclBindingChildren.addItemDecoration(ListSpacingItem(dp2px(16f)))

        // WeChat login only redraws the parent section. Unlike password login, it does not reload
        // the child list.
        mBinding.btnWechatLogin.onClickDebounced {
            weChatLogin {
                refreshParent()
            }
        }

        // Prefills a field only when a non-empty value was stored, so the empty default leaves the
        // layout's field untouched.
        if (currentAccount.isNotEmpty()) {
            mBinding.etAccount.setText(currentAccount)
        }
        if (currentPsw.isNotEmpty()) {
            mBinding.etPsw.setText(currentPsw)
        }

        // Registration validates that both fields are non-empty, showing a toast and returning
        // early otherwise, then calls login with isRegister true. The callback runs on success and
        // on failure, and in both cases only refreshParent follows.
        mBinding.btnRegister.onClickDebounced {
            val account = mBinding.etAccount.text.toString()
            val psw = mBinding.etPsw.text.toString()
            if (account.isEmpty()) {
                toast("账号不能为空")
                return@onClickDebounced
            }
            if (psw.isEmpty()) {
                toast("密码不能为空")
                return@onClickDebounced
            }
            login(true, account, psw) {
                refreshParent()
            }
        }

        // Same validation as registration, but login finishes by redrawing both the parent section
        // and the child list, whatever the outcome.
        mBinding.btnLogin.onClickDebounced {
            val account = mBinding.etAccount.text.toString()
            val psw = mBinding.etPsw.text.toString()
            if (account.isEmpty()) {
                toast("账号不能为空")
                return@onClickDebounced
            }
            if (psw.isEmpty()) {
                toast("密码不能为空")
                return@onClickDebounced
            }
            login(false, account, psw) {
                refreshParent()
                refreshChildren()
            }
        }

        mBinding.btnRecharge.onClickDebounced {
            MaterialDialog(this).lifecycleOwner(this).apply {
                // Input is limited to the number class and four characters, so amounts run up to
                // 9999. isDigitsOnly additionally rejects anything that is not plain digits.
                input(
                    hint = "输入充值的金额",
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    maxLength = 4
                ) { _, text ->
                    if (!TextUtils.isDigitsOnly(text)) {
                        toast("请输入整数")
                        return@input
                    }
                    // The text becomes a Double; for example, "250" is sent as 250.0. On success,
                    // forceRefresh reloads the account info so the balance line updates.
                    ApiClientManager.parentService.recharge(RechargeReq(text.toString().toDouble()))
                        .iOToMain()
                        .bindToLifecycle(this@TestActivity)
                        .subscribe(
                            {
                                if (it.IsSuccess) {
                                    toast("充值成功")
                                    forceRefresh()
                                } else {
                                    toast(it.Msg)
                                }
                            }, {
                                toast(HttpErr.handle(it))
                            }
                        )
                }
                show()
                negativeButton(text = "取消")
            }
        }

        mBinding.btnRefresh.onClickDebounced {
            forceRefresh()
            refreshChildren()
        }

        // Clears the manager's session and posts true on the "logout" bus channel for any
        // listeners. It then redraws, and refreshParent chooses the login form whenever isLogin
        // returns false.
        mBinding.btnLogout.onClickDebounced {
            ApiClientManager.clearByLogout()
            LiveEventBus.get().with("logout", Boolean::class.javaObjectType).post(true)
            refreshParent()
        }

        mBinding.btnScan.onClickDebounced {
            // The scanner opens only after both camera and storage permissions are granted;
            // otherwise a toast is shown.
            PermissionController(this).checkPermissions(
                arrayListOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                {
                    val intent = Intent(this, CaptureActivity::class.java)
                    startActivityForResult(intent, REQUEST_CODE_SCAN)
                }, {
                    toast("请先同意")
                }
            )
        }

        mBinding.btnTaskList.onClickDebounced {
            TestFlowActivity.launch(this, 0)
        }

        mBinding.btnAccountFlow.onClickDebounced {
            TestFlowActivity.launch(this, 1)
        }

        mBinding.btnScoreFlow.onClickDebounced {
            TestFlowActivity.launch(this, 2)
        }

        mBinding.btnGoldFlow.onClickDebounced {
            TestFlowActivity.launch(this, 3)
        }

        mBinding.btnBalanceMovement.onClickDebounced {
            TestAccountMovementActivity.launch(this)
        }

        refreshParent()
        refreshChildren()
    }

    /**
     * Only the scan request is handled. A cancelled scan or null data shows nothing at all.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SCAN -> {
                if (resultCode == RESULT_OK) {
                    data?.let {
                        try {
                            // The scanner's text is read from "codedContent", DES-decrypted with a
                            // fixed key, and parsed into QRCodeData.
                            val result = it.getStringExtra("codedContent")
                            val plaintext = DESUtils.decryptDES(result, "YOUR_DES_KEY")
                            val qrCodeData = plaintext.asObject(QRCodeData::class.java)
                            qrCodeData?.let { qrCodeData2 ->
                                if (System.currentTimeMillis() - qrCodeData2.createdAt > 1000 * 1500) {
                                    toast("二维码已过期，点击二维码刷新试试！")
                                    // Returns from onActivityResult so the generic error toast
                                    // below is skipped.
                                    return
                                }
                                // Binding runs without waiting for a result. The child list
                                // reloads when it finishes, whether or not it succeeded.
                                scan(qrCodeData2.deviceNo) {
                                    refreshChildren()
                                }
                                // Skips the error toast once binding has started.
                                return
                            }
                        } catch (e: Exception) {
                            loge(e)
                        }
                        toast("二维码错误，点击二维码刷新试试！")
                    }
                }
            }
        }
    }

    /**
     * Fetches account info through ApiClientManager with the flag set to true, then redraws the
     * parent section. Recharge and the refresh button use this to update the shown balance.
     */
    fun forceRefresh() = ApiClientManager.getUserAccountInfo(this, true) {
        refreshParent()
    }


    /**
     * Makes no network call and reads only cached manager state. When logged in, both userBaseInfo
     * and userAccountInfo must be non-null or the !! throws; the logged-out branch hides the info
     * block and shows both login options.
     */
    fun refreshParent() {
        val isLogin = ApiClientManager.isLogin()
        if (isLogin) {
            val userInfo = ApiClientManager.userBaseInfo!!
            val userBalance = ApiClientManager.userAccountInfo!!
            mBinding.llUserInfo.visibility = View.VISIBLE
            mBinding.llUserLogin.visibility = View.GONE
            mBinding.btnWechatLogin.visibility = View.GONE
            mBinding.tvOr.visibility = View.GONE
            mBinding.tvId.text = "用户ID：${userInfo.Id}"
            mBinding.tvBalance.text = "账户余额：${userBalance.UserBalance}"
            mBinding.tvScore.text = "用户评分：${userBalance.CreditScore}"
            mBinding.tvNickName.text = "用户昵称：${userInfo.NickName}"
            mBinding.tvRegisterTime.text = "注册时间：${userInfo.RegisterTime}"
        } else {
            mBinding.llUserInfo.visibility = View.GONE
            mBinding.llUserLogin.visibility = View.VISIBLE
            mBinding.btnWechatLogin.visibility = View.VISIBLE
            mBinding.tvOr.visibility = View.VISIBLE
        }
    }

    /**
     * Reports through the callback instead of a return value. The 10-second timeout turns a slow
     * reply into an error, which takes the error branch: toast, then false. The credentials are
     * saved only when the stream emits true.
     */
    fun login(isRegister: Boolean, account: String, psw: String, callback: (success: Boolean) -> Unit) {
        ApiClientManager.getUserBaseInfoByCustomLogin(isRegister, account, psw)
            .timeout(10, TimeUnit.SECONDS)
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe(
                {
                    if (it) {
                        currentAccount = account
                        currentPsw = psw
                        toast("登录成功")
                        callback(true)
                    } else {
                        callback(false)
                    }
                }, {
                    toast(HttpErr.handle(it))
                    callback(false)
                }
            )
    }

    private fun weChatLogin(callback: (success: Boolean) -> Unit) {
        //微信重新授权
        val weChat = ShareSDK.getPlatform(Wechat.NAME)
        // Drops the stored authorization so authorize() asks the user again instead of reusing a
        // previous WeChat session.
        weChat.removeAccount(true)
        // The validity check only shows a toast and logs. It does not stop the authorization
        // below.
        weChat.isClientValid { valid ->
            if (valid) {
                Log.d("ClientValid111", "客户端" + valid.toString());
            } else {
                toast("请先安装微信")
                Log.d("ClientValid111", "客户端不存在" + valid.toString());
            }
        }

        // The listener must be set before authorize() so that completion, error and cancel all
        // reach it. Each path ends by calling the callback, apart from the null guards.
        weChat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(
                platform: Platform?,
                i: Int,
                hashMap: HashMap<String, Any>?
            ) {
                // With a null platform the callback is never called, so no refresh follows.
                if (platform == null) return
                Log.d("ShareSDK", "onComplete ---->  登录成功")

                // Switches to the UI thread, then sends the platform's stored user id and token to
                // the server login. That login has the same 10-second timeout and toast handling
                // as password login.
                runOnUiThread {
                    val userId = platform.db.get("userID")
                    val token = platform.db.token
                    ApiClientManager.getUserBaseInfoByWechatLogin(userId, token)
                        .timeout(10, TimeUnit.SECONDS)
                        .iOToMain()
                        .bindToLifecycle(this@TestActivity)
                        .subscribe(
                            { s ->
                                if (s) {
                                    toast("登录成功")
                                    callback(true)
                                } else {
                                    callback(false)
                                }
                            }, {
                                toast(HttpErr.handle(it))
                                callback(false)
                            }
                        )
                }
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                // Returns without calling the callback when either argument is null, leaving the
                // screen unchanged.
                if (platform == null || throwable == null) return
                Log.d("ShareSDK", "onError ---->  登录失败$throwable")
                Log.d("ShareSDK", "onError ---->  登录失败${throwable.stackTrace}")
                Log.d("ShareSDK", "onError ---->  登录失败${throwable.message}")
                toast(throwable.message)
                callback(false)
            }

            override fun onCancel(platform: Platform?, i: Int) {
                Log.d("ShareSDK", "onCancel ---->  登录取消")
                toast("登录取消")
                callback(false)
            }
        }
        // SSOSetting(false) is called just before authorize() so the platform setting is in place
        // when authorization starts.
        weChat.SSOSetting(false)
        weChat.authorize()
    }

    /**
     * Binds the scanned device number to the account. A reply with IsSuccess false passes false to
     * the callback with no toast; a network error shows HttpErr's message.
     */
    fun scan(deviceNo: String, callback: (success: Boolean) -> Unit) {
        ApiClientManager.accountService.getUserBaseInfoByDeviceNoScan(deviceNo).iOToMain().bindToLifecycle(this)
            .subscribe(
                {
                    if (it.IsSuccess) {
                        toast("扫码绑定成功")
                        callback(true)
                    } else {
                        callback(false)
                    }
                }, {
                    toast(HttpErr.handle(it))
                    callback(false)
                }
            )
    }

    /**
     * Chains two requests: first the parent's children, then the task patterns for all their
     * UserIds. Each returned TaskConfig is paired with the child of the same UserId; for example,
     * children A and B with configs returned as B then A give rows in the order B, A. A failed or
     * empty response at either step yields an empty list, which is still shown as content.
     */
    fun refreshChildren() {
        val observable = ApiClientManager.parentService.getParentChildren().flatMap { rsp ->
            if (rsp.IsSuccess && rsp.BusParam != null) {
                val list = rsp.BusParam as List<ParentChildInfo>
                ApiClientManager.parentService.getMultiTaskPattern(GetMultiTaskPatternReq(list.map { it.UserId }))
                    .flatMap { rsp2 ->
                        if (rsp2.IsSuccess && rsp2.BusParam != null) {
                            val list2 = rsp2.BusParam as List<TaskConfig>
                            val list3 = list2.mapTo(ArrayList()) { item ->
                                val info = list.first { it.UserId == item.UserId }
                                ChildListItem(item, info)
                            }
                            Observable.just(list3)
                        } else {
                            Observable.just(arrayListOf<ChildListItem>())
                        }
                    }
            } else {
                Observable.just(arrayListOf<ChildListItem>())
            }
        }
        observable.iOToMain().bindToLifecycle(this).subscribe({
            // Replaces the adapter's whole data set with the freshly built rows.
            adapter.setNewInstance(it)
            mBinding.loadingView.showContent(true)
        }, {
            toast(HttpErr.handle(it))
            mBinding.loadingView.showError(true)
        })
    }

    /**
     * On success, the server's returned config replaces the row's taskConfig in place, and the
     * whole list is redrawn so the next toggle reads the new pattern. A reply with IsSuccess false
     * changes nothing and shows no message.
     */
    fun switchMultiTaskPattern(item: ChildListItem, taskPattern: UserTaskPattern) {
        ApiClientManager.parentService.switchMultiTaskPattern(SwitchtMultiTaskPatternReq(item.info.UserId, taskPattern))
            .iOToMain().bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess) {
                    item.taskConfig = it.BusParam!!
                    adapter.notifyDataSetChanged()
                }
            }, {
                toast(HttpErr.handle(it))
            })
    }
}
