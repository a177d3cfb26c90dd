/*
 * Shows a form for sending a single task to one kid user and posts it to the parent service. The
 * form opens with default values. On send, each field is checked in turn, and the first failure
 * shows a toast and stops. Valid input becomes a DeliverTaskReq for deliverTask. A successful
 * reply closes the screen, and a failed one shows the server or HTTP error. Callers start the
 * screen through launch, which supplies the kidUserId extra. The shared simpleDateFormat both
 * fills in the default times and parses them back.
 */
package com.jalvazo.parent.activity.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvazo.apiclient.apis.kid.swaggertool.models.DeliverTaskReq
import com.jalvazo.parent.R
import com.jalvazo.parent.databinding.ActivityTestSingleTaskBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random

class TestSingleTaskActivity : BaseFragmentActivity() {
    lateinit var mBinding: ActivityTestSingleTaskBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_single_task)

        val layoutParams = mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the title bar down by the status bar height so it is not drawn under the status
        // bar.
        layoutParams.topMargin = getStatusBarHeight()

        mBinding.titleBar.setTitle("单项任务")
        mBinding.titleBar.setTitleColor(R.color.black)
        mBinding.titleBar.setCLickListener({ finish() }, null)

        //接收参数，注意编辑，需要判定下值
        val kidUserId: Long = intent.getLongExtra("kidUserId", 0L)

        //默认填充
        var random = Random()
        // The value is 0–99, so the default name is the six-character prefix plus at most two
        // digits, within the 15-character limit.
        var nextInt = random.nextInt(100)
        mBinding.etName.setText("点我修改名字${nextInt}")
        mBinding.etScore.setText("10")
        mBinding.etMinTime.setText("300")

        var instance = Calendar.getInstance()
        // Start is now minus 10 minutes, and end is that plus 20 (now plus 10). This gives a
        // 1200-second window, which passes the check against the default minimum of 300.
        instance.add(Calendar.MINUTE, -10)
        //开始时间
        mBinding.etStart.setText(simpleDateFormat.format(instance.time))
        instance.add(Calendar.MINUTE, 20)
        //默认结束时间，比开始大20分钟
        mBinding.etEnd.setText(simpleDateFormat.format(instance.time))

        mBinding.btnSend.onClickDebounced {

            // 0 is what getLongExtra returns when no kidUserId extra was passed.
            if (kidUserId == 0L) {
                toast("学生ID为空")
                return@onClickDebounced
            }

            val trim = mBinding.etName.text.toString()
            if (trim.isEmpty()) {
                toast("任务名称为空")
                return@onClickDebounced
            }
            // Length counts UTF-16 chars.
            if (trim.length > 15) {
                toast("任务名称过长")
                return@onClickDebounced
            }

            val score: Int = try {
                Integer.parseInt(mBinding.etScore.text.toString())
            } catch (e: Exception) {
                toast("学分输入错误")
                return@onClickDebounced
            }

            val minTime: Int = try {
                Integer.parseInt(mBinding.etMinTime.text.toString())
            } catch (e: Exception) {
                toast("最低时间输入错误")
                return@onClickDebounced
            }

            val xpStart = try {
                // Parsing and then reformatting sends the text in the exact pattern form. Any text
                // after a parsable date is dropped, and the default lenient parser may roll
                // out-of-range fields over.
                simpleDateFormat.format(simpleDateFormat.parse(mBinding.etStart.text.toString())!!)
            } catch (e: Exception) {
                toast("开始时间输入错误")
                return@onClickDebounced
            }
            val xpEnd = try {
                simpleDateFormat.format(simpleDateFormat.parse(mBinding.etEnd.text.toString())!!)
            } catch (e: Exception) {
                toast("结束时间输入错误")
                return@onClickDebounced
            }

            try {
                // Both normalized strings are parsed again to epoch millis so the start and end
                // can be compared.
                val currentTimeMillis = simpleDateFormat.parse(xpEnd).time
                val currentTimeMillis2 = simpleDateFormat.parse(xpStart).time
                if (currentTimeMillis2 >= currentTimeMillis) {
                    toast("开始日期必须小于结束日期")
                    return@onClickDebounced
                }
                // The span is turned into seconds before comparing, so minTime is taken as
                // seconds. For example, a 1200 s span with minTime 300 passes.
                if (minTime > (currentTimeMillis - currentTimeMillis2) / 1000) {
                    toast("最低时长不能大于总时长")
                    return@onClickDebounced
                }
            } catch (e: Exception) {
                toast("时间输入错误")
                return@onClickDebounced
            }

            ApiClientManager.parentService.deliverTask(
                DeliverTaskReq(
                    kidUserId, trim, xpStart, xpEnd, minTime, score, ""
                )
            )
                .iOToMain()
                .bindToLifecycle(this)
                .subscribe({
                    if (it.IsSuccess) {
                        toast("下发任务成功")
                        finish()
                    } else {
                        // A reply with IsSuccess false keeps the screen open and shows the
                        // server's Msg.
                        toast(it.Msg)
                    }
                }, {
                    // Transport and HTTP failures are turned into a message by HttpErr.handle.
                    toast(HttpErr.handle(it))
                })

        }

        mBinding.btnCancel.onClickDebounced {
            finish()
        }

    }


    /**
     * Set when the activity is constructed, so it is ready before onCreate uses it.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    companion object {
        fun launch(context: Context, kidUserId: Long) {
            var intent = Intent(context, TestSingleTaskActivity::class.java)
            // The key must match the one read in onCreate, or the screen sees 0 and refuses to
            // send.
            intent.putExtra("kidUserId", kidUserId)
            context.startActivity(intent)
        }
    }

}
