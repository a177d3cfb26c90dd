/*
 * Drives a test screen for a kid's most recent wish. It loads that wish and the kid's current gold
 * from the parent service, shows them, and lets the user move the wish through its states.
 * refresh() fetches the wish and then chains getKidLastWishCurGold(), and only that second call
 * switches the loading view to content. Every successful state change calls refresh() again.
 * Approve, reject and start-exchange go through changeKidLastWishState, keyed by kidAppId and
 * kidId, while exchange success and failure go through changeKidWishState on the merchant service,
 * keyed by wishId. The listen button downloads the wish's recording once, keeps its local path,
 * and toggles MediaPlayer playback with a one-second countdown.
 */
package com.jalvazo.parent.activity.test

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.WishState
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ChangeKidLastWishStateReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ChangeKidWishStateReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidLastWishCurGoldReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidLastWishReq
import com.jalvazo.parent.R
import com.jalvazo.parent.databinding.ActivityTestMyWishBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.manager.PermissionController
import com.jalvazo.parent.manager.UrlController
import com.jalvazo.parent.utils.DownloadUtil
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class TestMyWishActivity : BaseFragmentActivity() {
    /**
     * Read lazily from the launching intent under the keys that launch() writes; a missing extra
     * gives 0, and that 0 is still sent in every request.
     */
    private val kidAppId by lazy { intent.getLongExtra("kidAppId", 0) }
    private val kidId by lazy { intent.getLongExtra("kidUserId", 0) }
    private lateinit var mBinding: ActivityTestMyWishBinding
    private var player: MediaPlayer? = null
    /**
     * Mirrors whether a player is active; only setPlay and setNoPlay change it, and onPlay uses it
     * to choose between stopping and starting.
     */
    private var isPlay = false
    /**
     * Remaining playback in whole seconds; startPlaying sets it from the player's duration and
     * timer() counts it down.
     */
    private var time = 0
    /**
     * Holds the pending single-shot countdown step, so it can be replaced when playback restarts
     * and cancelled in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Local path of the downloaded recording; once it is set, later presses of the listen button
     * play it without downloading again.
     */
    internal var filePath: String? = null
    private var recordUrl: String? = null
    /**
     * curGold comes from getKidLastWishCurGold and curGoal from refresh; the start-exchange button
     * compares the two.
     */
    private var curGold = 0L
    private var curGoal = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_test_my_wish)
        mBinding.loadingView.showLoading()
        (mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        mBinding.titleBar.setTitle("我的愿望")
        mBinding.titleBar.setTitleColor(R.color.black)
        mBinding.titleBar.setCLickListener({
            finish()
        }, null)
        mBinding.btnListen.onClickDebounced {
            if (recordUrl.isNullOrEmpty()) {
                toast("还没有申请")
                return@onClickDebounced
            }
            // The non-null assertion holds because the empty check above already returned.
            var url = recordUrl!!
            // A relative recording path gets the upload domain prefixed, so "a/b.mp3" becomes
            // uploadDomain + "a/b.mp3"; any value starting with "http" is used unchanged.
            if (!url.startsWith("http")) {
                url = UrlController.uploadDomain + url
            }
            if (filePath.isNullOrEmpty()) {
                // Storage permission is checked before downloading; if it is denied, a toast is
                // the only result and nothing is fetched.
                PermissionController(this).checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    {
                        DownloadUtil.download(url, object : DownloadUtil.DownloadListener {
                            override fun onSuccess(file: File) {
                                // The path is stored before playing, so the next press skips the
                                // download branch.
                                filePath = file.absolutePath
                                onPlay()
                            }

                            override fun onFailed() {
                                toast("录音下载失败")
                            }

                            override fun onDownloading(progress: Int) {
                            }
                        })
                    }
                ) { toast("请先同意") }
            } else {
                onPlay()
            }
        }
        mBinding.btnAgree.onClickDebounced {
            // Each button enforces the state the wish must be in first; approval is allowed only
            // from Applying.
            if (curState != WishState.Applying) {
                toast("当前状态必须为申请中")
                return@onClickDebounced
            }
            MaterialDialog(this).lifecycleOwner(this).show {
                // Input is limited to four characters; only text that passes isDigitsOnly is
                // parsed and sent as the new goal together with ApplySuccess.
                input(
                    hint = "输入目标学分",
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    maxLength = 4
                ) { _, charSequence ->
                    if (!TextUtils.isDigitsOnly(charSequence)) {
                        toast("请输入整数")
                        return@input
                    }
                    changeKidLastWishState(charSequence.toString().toLong(), WishState.ApplySuccess)
                }
            }.negativeButton(text = "取消")
        }
        mBinding.btnReject.onClickDebounced {
            if (curState != WishState.Applying) {
                toast("当前状态必须为申请中")
                return@onClickDebounced
            }
            // Rejection sends 0 as the goal score.
            changeKidLastWishState(0, WishState.Reject)
        }
        mBinding.btnExchanging.onClickDebounced {
            if (curState != WishState.ApplySuccess) {
                toast("当前状态必须为申请成功")
                return@onClickDebounced
            }
            // Both values come from the last refresh. With gold 80 and goal 100 the exchange is
            // refused; with 100 and 100 it goes ahead.
            if (curGold < curGoal) {
                toast("学分未达到目标分")
                return@onClickDebounced
            }
            changeKidLastWishState(0, WishState.Exchanging)
        }
        mBinding.btnExchangingSuccess.onClickDebounced {
            // wishId stays 0 until refresh receives a wish, so both exchange-result buttons refuse
            // before any wish has loaded.
            if (wishId <= 0) {
                toast("还没有许愿")
                return@onClickDebounced
            }
            if (curState != WishState.Exchanging) {
                toast("当前状态必须为发起兑换")
                return@onClickDebounced
            }
            changeKidWishState(wishId, WishState.ExchangeSuccess)
        }
        mBinding.btnExchangingFail.onClickDebounced {
            if (wishId <= 0) {
                toast("还没有许愿")
                return@onClickDebounced
            }
            if (curState != WishState.Exchanging) {
                toast("当前状态必须为发起兑换")
                return@onClickDebounced
            }

            // The failure reason is limited to 10 characters and is sent as the request's reason
            // field.
            MaterialDialog(this).lifecycleOwner(this).show {
                input(
                    hint = "输入兑换失败原因",
                    inputType = InputType.TYPE_CLASS_TEXT,
                    maxLength = 10
                ) { _, charSequence ->
                    changeKidWishState(wishId, WishState.ExchangeFail, charSequence.toString())
                }
            }.negativeButton(text = "取消")
        }
        // Initial load; the loading view stays up until both chained requests succeed.
        refresh()
    }

    override fun onDestroy() {
        // Releases the player and cancels the pending countdown tick, so no further tick runs
        // after the activity is destroyed.
        stopPlaying()
        disposable?.dispose()
        disposable = null
        super.onDestroy()
    }

    private fun refresh() {
        ApiClientManager.parentService.getKidLastWish(
            GetKidLastWishReq(
                kidAppId,
                kidId
            )
        ).iOToMain().bindToLifecycle(this)
            .subscribe({
                // The gold request starts before the fields are filled; a failure in either
                // request shows the error view.
                if (it.IsSuccess && it.BusParam != null) {
                    getKidLastWishCurGold()
                    recordUrl = it.BusParam!!.RecodingUrl
                    curGoal = it.BusParam!!.GoalGold
                    wishId = it.BusParam!!.WishId
                    mBinding.tvKidId.text = "学生ID：${kidId}"
                    mBinding.tvKidGoal.text = "目标学分：${it.BusParam!!.GoalGold}"
                    mBinding.tvTime.text = "创建时间：${it.BusParam!!.CreatedAt}"
                    curState = it.BusParam!!.State
                    // Because when is used as an expression over the WishState enum, it must cover
                    // every constant to compile.
                    val state = when (curState) {
                        WishState.Empty -> "还没有申请"
                        WishState.Applying -> "申请中"
                        WishState.ApplySuccess -> "申请成功"
                        WishState.Reject -> "驳回"
                        WishState.Exchanging -> "发起兑换"
                        WishState.ExchangeSuccess -> "兑换成功"
                        WishState.ExchangeFail -> "兑换失败"
                    }
                    mBinding.tvWishState.text = "愿望状态：${state}"
                } else {
                    toast(it.Msg)
                    mBinding.loadingView.showError(true)
                }
            }, {
                toast(HttpErr.handle(it))
                mBinding.loadingView.showError(true)
            })
    }

    /**
     * These start as Empty and 0 until the first successful refresh overwrites them.
     */
    private var curState: WishState = WishState.Empty
    private var wishId = 0L

    private fun getKidLastWishCurGold() {
        ApiClientManager.parentService.getKidLastWishCurGold(
            GetKidLastWishCurGoldReq(
                kidAppId,
                kidId
            )
        ).iOToMain().bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess && it.BusParam != null) {
                    // Content is shown only here, after both the wish and the gold have loaded.
                    mBinding.loadingView.showContent(true)
                    curGold = it.BusParam!!
                    mBinding.tvKidScore.text = "获得学分：$curGold"
                } else {
                    toast(it.Msg)
                    mBinding.loadingView.showError(true)
                }
            }, {
                toast(HttpErr.handle(it))
                mBinding.loadingView.showError(true)
            })
    }

    internal fun onPlay() {
        if (isPlay) {
            stopPlaying()
        } else {
            startPlaying()
        }
    }

    private fun startPlaying() {
        if (filePath.isNullOrEmpty()) {
            toast("请先录音")
            return
        }
        // A new player is created on each start; stopPlaying releases it and sets it to null.
        player = MediaPlayer()
        try {
            // On completion the player is released and the label is redrawn with whatever count
            // remains.
            player?.setOnCompletionListener {
                stopPlaying()
                mBinding.tvRemain.text = "剩余时长：" + getTime(time)
            }
            player?.setDataSource(filePath)
            player?.prepare()
            mBinding.tvRemain.visibility = View.VISIBLE
            // Duration in milliseconds becomes whole seconds, e.g. 75400 ms gives 75, shown as
            // "01:15".
            time = player!!.duration / 1000
            mBinding.tvRemain.text = "剩余时长：" + getTime(time)
            player?.start()
            timer()
            setPlay()
        } catch (e: IOException) {
            stopPlaying()
            e.loge()
        }
    }

    private fun stopPlaying() {
        // Does nothing when there is no player, so calling it from onDestroy after playback has
        // ended is a no-op.
        player?.let {
            it.release()
            player = null
            setNoPlay()
        }
    }

    private fun setPlay() {
        isPlay = true
        mBinding.btnListen.text = "停止"
    }

    private fun setNoPlay() {
        mBinding.btnListen.text = "试听"
        isPlay = false
    }

    /**
     * Formats seconds as zero-padded mm:ss; minutes above 99 keep all their digits, e.g. 125 gives
     * "02:05" and 6000 gives "100:00".
     */
    private fun getTime(time: Int): String {
        val minutes = time / 60
        val seconds = time % 60
        var minutesStr = minutes.toString()
        if (minutes < 10) {
            minutesStr = "0$minutes"
        }
        if (seconds < 10) {
            minutesStr += ":0$seconds"
        } else {
            minutesStr += ":$seconds"
        }
        return minutesStr
    }

    // Updates the remaining playback time once a second until it reaches zero
    private fun timer() {
        // Each tick schedules the next one by calling timer() again. Disposing the previous step
        // first means a restart from startPlaying replaces any chain still running.
        disposable?.apply {
            dispose()
            disposable = null
        }
        disposable = Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Counting stops once the player is gone or time would drop below zero; starting
                // from 2, the label shows 1, then 0, then no further tick is scheduled.
                if (player != null && time - 1 >= 0) {
                    time--
                    mBinding.tvRemain.text = "剩余时长：" + getTime(time)
                    timer()
                }
            }, {
                it.loge()
            })
    }

    /**
     * Changes the state of the kid's latest wish by app and kid id; on success the screen reloads
     * through refresh, and on failure or error it only shows a toast.
     */
    internal fun changeKidLastWishState(goalScore: Long, state: WishState) {
        ApiClientManager.parentService.changeKidLastWishState(
            ChangeKidLastWishStateReq(
                kidAppId,
                kidId,
                goalScore,
                state
            )
        ).iOToMain().bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess) {
                    refresh()
                } else {
                    toast(it.Msg)
                }
            }, {
                toast(HttpErr.handle(it))
            })
    }

    /**
     * Changes a wish by its id through the merchant service; reason defaults to an empty string,
     * and only the exchange-failure path passes one.
     */
    internal fun changeKidWishState(wishId: Long, state: WishState, reason: String = "") {
        ApiClientManager.merchantService.changeKidWishState(
            ChangeKidWishStateReq(
                wishId,
                state,
                reason
            )
        ).iOToMain().bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess) {
                    refresh()
                } else {
                    toast(it.Msg)
                }
            }, {
                toast(HttpErr.handle(it))
            })
    }

    companion object {
        fun launch(
            context: Context,
            kidAppId: Long,
            kidId: Long,
            kidGold: Long
        ) {
            // The extra keys must match the ones read by the lazy fields; "kidUserId" carries
            // kidId.
            Intent(context, TestMyWishActivity::class.java).apply {
                putExtra("kidAppId", kidAppId)
                putExtra("kidUserId", kidId)
                putExtra("kidGold", kidGold)
            }.run { context.startActivity(this) }
        }
    }
}
