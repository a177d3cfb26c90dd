/*
 * Shows a kid device's QR code on its own screen. newInstance puts a KidDetailInfo in the
 * arguments, and initView then sets up the title bar and calls refresh. refresh reads those
 * arguments, serializes the device number with the current time, encrypts the result and draws it
 * as a bitmap. Tapping the image runs refresh again, so each tap gives a code with a fresh
 * timestamp.
 */
package com.jalvazo.parent.fragment.device

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidDetailInfo
import com.jalvazo.apiclient.infrastructure.utils.DESUtils
import com.jalvazo.parent.R
import com.jalvazo.parent.databinding.FragmentDeviceQrCodeBinding
import com.jalvazo.parent.utils.BitmapUtils
import com.eldalin.base.data.QRCodeData
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.string
import com.eldalin.base.view.base.BaseFragment

class DeviceQrCodeFragment : BaseFragment() {

    companion object {
        const val KID_DETAIL_INFO = "kid_detail_info"

        /**
         * Create the fragment through this method rather than the constructor, because refresh
         * calls requireArguments and throws if no bundle is set.
         */
        fun newInstance(kidDetailInfo: KidDetailInfo): DeviceQrCodeFragment {
            val arg = Bundle()
            arg.putParcelable(KID_DETAIL_INFO, kidDetailInfo)
            val fragment = DeviceQrCodeFragment()
            fragment.arguments = arg
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_qr_code
    }

    /**
     * Assigned in getRootView, so initView and everything it calls depend on getRootView running
     * first.
     */
    private lateinit var mBinding: FragmentDeviceQrCodeBinding

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DataBindingUtil.inflate(
            inflater, getLayoutId(), container, false
        )
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTopBar()
        refresh()
        mBinding.ivQrCode.onClickDebounced {
            refresh()
        }

    }

    private fun initTopBar() {
        var layoutParams = mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the title bar down by the status bar height so the two do not overlap.
        layoutParams.topMargin = getStatusBarHeight()
        mBinding.titleBar.setTitle("设备二维码")
        mBinding.titleBar.setTitleColor(R.color.black)
        mBinding.titleBar.setCLickListener({ pop() }, null)
    }

    // The QR code carries the device number and the current time, DES-encrypted
    private fun refresh() {
        val kidDetailInfo = requireArguments().getParcelable<KidDetailInfo>(KID_DETAIL_INFO)
        // If the KidDetailInfo or its device number is missing, the device number becomes empty
        // instead of causing an error.
        val deviceNo = kidDetailInfo?.UserDeviceNo ?: ""
        val time = System.currentTimeMillis()
        val encrypted = DESUtils.encryptDES(string(QRCodeData(deviceNo, time)), "des_key!")
        // The code is square, with 276 dp converted to pixels for both sides of the bitmap.
        val width = dp2px(276.0f)
        val height = dp2px(276.0f)
        val bitmap = BitmapUtils.create2DCode(encrypted, width, height)
        mBinding.ivQrCode.setImageBitmap(bitmap)
    }
}
