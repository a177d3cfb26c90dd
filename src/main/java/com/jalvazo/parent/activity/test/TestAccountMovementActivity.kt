/*
 * Shows a test screen that sums up account fund movement. It requests account movement data from
 * the parent service while a loading view is visible. It then fills six text views from the
 * payload, or shows the error state. The title bar is moved below the status bar, and its back
 * action closes the screen.
 */
package com.jalvazo.parent.activity.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvazo.parent.R
import com.jalvazo.parent.databinding.ActivityTestAccountMovementBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity

class TestAccountMovementActivity : BaseFragmentActivity() {
    /**
     * Created by DataBindingUtil in onCreate; every view is reached through it.
     */
    private lateinit var mBinding: ActivityTestAccountMovementBinding

    companion object {
        fun launch(context: Context){
            context.startActivity(Intent(context,TestAccountMovementActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_account_movement)

        // Loading shows at once. Only the success path switches to content, and both failure paths
        // switch to the error state.
        mBinding.loadingView.showLoading()

        (mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            getStatusBarHeight()

        mBinding.titleBar.setTitle("资金动向")
        mBinding.titleBar.setTitleColor(R.color.black)
        // The first listener finishes the activity; the second is left null.
        mBinding
            .titleBar
            .setCLickListener({ finish() }, null)

        // The request is bound to this activity's lifecycle. A false IsSuccess and a missing
        // BusParam are both handled as errors.
        ApiClientManager
            .parentService
            .getAccountMovement()
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({ rsp ->
                if (!rsp.IsSuccess || rsp.BusParam == null) {
                    mBinding.loadingView.showError(true)
                    return@subscribe
                }

                // Inside apply, the payload's fields are read directly.
                rsp.BusParam?.apply {
                    // TotalAmount is not part of the sum and is shown on its own line. For
                    // example, balance 10, earn 5, uncompleted 3 and unreleased 2 give a total of
                    // 20.
                    val total =
                        Balance + TotalKidEarn + TotalUnCompletedTask + TotalUnReleaseTask

                    mBinding.tvKidEarn.text = "学生累计学分价值：${TotalKidEarn}元"
                    mBinding.tvUncompletedTask.text = "累计未完成任务的价值：${TotalUnCompletedTask}元"
                    mBinding.tvUnReleaseTask.text = "累计未发布的任务价值：${TotalUnReleaseTask}元"
                    mBinding.tvBalance.text = "余额：${Balance}元"
                    mBinding.tvSum.text = "合计：${total}元"
                    mBinding.tvTotalAmount.text = "累计充值：${TotalAmount}元"

                    mBinding.loadingView.showContent(true)

                }

            }, {
                // HttpErr.handle turns the throwable into the toast text. The loading view then
                // shows the same error state as an unsuccessful response.
                toast(HttpErr.handle(it))

                mBinding.loadingView.showError(true)

            })

    }

}
