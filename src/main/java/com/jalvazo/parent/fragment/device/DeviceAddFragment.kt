/*
 * Lets a user add a device by scanning a QR code, then entering a nickname and picking a relation.
 * The flow runs from openScan to the camera permission check, then to the scanner activity and
 * onActivityResult. The scan is decrypted and checked for age, then scanResult stores the device
 * number in result. The confirm button checks result, the nickname and the relation before calling
 * getUserBaseInfoByDeviceNoScan. Only a successful response posts the refresh event and pops the
 * fragment.
 */
package com.jalvazo.parent.fragment.device

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserBaseInfoByDeviceNoScan2Req
import com.jalvazo.apiclient.infrastructure.utils.DESUtils
import com.jalvazo.parent.R
import com.jalvazo.parent.databinding.FragmentDeviceAddBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.manager.ChooseRelation
import com.jalvazo.parent.manager.PermissionController
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.data.QRCodeData
import com.eldalin.base.extentions.arrayMapOf
import com.eldalin.base.extentions.asObject
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.view.base.BaseFragment
import com.yzq.zxinglibrary.android.CaptureActivity

class DeviceAddFragment : BaseFragment() {

    /**
     * Assigned in getRootView; as a lateinit, any access before that assignment throws.
     */
    private lateinit var mBinding: FragmentDeviceAddBinding
    private lateinit var chooseRelation: ChooseRelation
    /**
     * Holds the unmasked device number from the last accepted scan; stays empty until then, which
     * the confirm button checks first.
     */
    private var result = ""

    companion object {
        /**
         * The bundle is empty, so the fragment takes no arguments.
         */
        fun newInstance(): DeviceAddFragment {
            val bundle = Bundle()
            val fragment = DeviceAddFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Request code for the scanner activity; onActivityResult ignores results with any other
         * code.
         */
        private const val REQUEST_CODE_SCAN = 10002
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_add
    }

    override fun getRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTopBar()
        mBinding.viewLine.alpha = .05f
        mBinding.viewLine2.alpha = .05f
        // Assigning flags replaces every existing paint flag, which is why anti-aliasing is turned
        // back on in the next line.
        mBinding.tvLost.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        mBinding.tvLost.paint.isAntiAlias = true//抗锯齿
        mBinding.tvLost.onClickDebounced {
            toast("二维码丢失？")
        }
        // The picker callback writes the chosen value behind a fixed prefix, which the confirm
        // handler strips off again.
        chooseRelation = ChooseRelation(requireContext(), mBinding.tvRelation) {
            mBinding.tvRelation.text = "我是TA的 $it"
            hideSoftInput()
        }
        mBinding.tvRelation.onClickDebounced {
            chooseRelation.show()
        }
        mBinding.tvRegister.onClickDebounced {
            openScan()
        }
        mBinding.ivScan.onClickDebounced {
            openScan()
        }
        mBinding.etvConfirm.onClickDebounced {
            if (result.isEmpty()) {
                toast("请扫描注册码")
                return@onClickDebounced
            }
            val nickname = mBinding.etNickname.text.toString()
            if (nickname.isEmpty()) {
                toast("请输入昵称")
                return@onClickDebounced
            }
            // Removes the prefix added by the picker, so text "我是TA的 X" yields "X"; only an empty
            // remainder is rejected here.
            val relation = mBinding.tvRelation.text.toString().replace("我是TA的 ", "")
            if (relation.isEmpty()) {
                toast("请选择亲属关系")
                return@onClickDebounced
            }

            getUserBaseInfoByDeviceNoScan(result, nickname, relation) { suc ->
                if (suc) {
                    // Tells listeners on the "refresh_device_info" key to reload before this
                    // screen closes; nothing is posted on failure.
                    LiveEventBus.get().with("refresh_device_info", Boolean::class.java).post(true)
                    pop()
                }
            }
        }
    }

    private fun initTopBar() {
        //设置状态栏的高度
        (mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            getStatusBarHeight()
        mBinding.titleBar.setTitle("添加设备")
        mBinding.titleBar.setTitleColor(R.color.black)
        mBinding.titleBar.setRightText("联系客服")
        mBinding.titleBar.setRightTextColor(R.color.black)
        mBinding.titleBar.setCLickListener(
            { pop() },
            { toast("联系客服") })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // A null intent with RESULT_OK shows nothing; only a parsed-but-null object or a
            // thrown exception reaches the error toast below.
            if (data != null) {
                try {
                    val content: QRCodeData? = DESUtils.decryptDES(
                        data.getStringExtra("codedContent"), "changeme"
                    )
                        .asObject(QRCodeData::class.java)
                    // The age test is strict: a code created exactly 1,500,000 ms ago passes, one
                    // created 1,500,001 ms ago is refused.
                    if (content != null) {
                        // codes older than 25 minutes are rejected
                        if (System.currentTimeMillis() - content.createdAt > 25 * 60 * 1000) {
                            toast("二维码已过期，点击二维码刷新试试！")
                            return
                        }
                        scanResult(content.deviceNo)
                        return
                    }
                } catch (e: Exception) {
                    loge(e)
                }
                toast("二维码错误，点击二维码刷新试试！")
            }
        }
    }

    //打开扫描
    private fun openScan() {
        // The scanner opens only from this callback, after the camera and storage permissions are
        // handled by prettyCheck.
        PermissionController(requireActivity()).prettyCheck(
            "扫描功能",
            arrayMapOf(
                Manifest.permission.CAMERA to "摄像头",
                Manifest.permission.READ_EXTERNAL_STORAGE to "读取存储"
            )
        ) {
            val intent = Intent(requireContext(), CaptureActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_SCAN)
        }
    }

    private fun scanResult(content: String) {
        result = content
        // The label shows a masked copy, while result keeps the full number for the request.
        mBinding.tvRegister.text = mosaic(result)
    }

    /**
     * For text longer than 10 characters, keeps the first 5 and last 5 around one asterisk;
     * "ABCDEFGHIJKL" becomes "ABCDE*HIJKL". Text of 10 characters or fewer is returned unchanged.
     */
    private fun mosaic(text: String): String {
        return if (text.length > 10) {
            val start = text.substring(0, 5)
            val end = text.substring(text.length - 5)
            "$start*$end"
        } else {
            text
        }
    }

    fun getUserBaseInfoByDeviceNoScan(
        deviceNo: String,
        nickname: String,
        relation: String,
        callback: (suc: Boolean) -> Unit
    ) {

        // bindToLifecycle ties the subscription to this fragment's lifecycle, so the callback is
        // not meant to run after the fragment is gone.
        ApiClientManager.accountService.getUserBaseInfoByDeviceNoScan2(
            UserBaseInfoByDeviceNoScan2Req(
                deviceNo,
                nickname,
                relation
            )
        ).iOToMain()
            .bindToLifecycle(this)
            .subscribe(
                { rsp ->
                    if (rsp.IsSuccess) {
                        callback.invoke(true)
                    } else {
                        // A failed response shows the server's message and reports false, so the
                        // caller stays on this screen.
                        toast(rsp.Msg)
                        callback.invoke(false)
                    }
                },
                { e ->
                    toast(HttpErr.handle(e))
                    // Transport or parsing errors go through HttpErr.handle for the toast text and
                    // also report false.
                    callback.invoke(false)

                }
            )

    }


}
