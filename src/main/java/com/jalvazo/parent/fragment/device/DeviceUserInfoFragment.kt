/*
 * Shows the profile of the child tied to the current device, loaded once from the parent service
 * by the stored current_device id. getRootView inflates the binding and shows a loading state,
 * then initView wires the title bar, starts the request and sets click handlers. The fetched
 * KidDetailInfo is kept in kidDetailInfo and pushed to the views by bindData. The same field is
 * replaced when DeviceModifyFragment returns an edited copy, and it is read by the QR-code and
 * avatar-viewer handlers.
 */
package com.jalvazo.parent.fragment.device

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserSexType
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidDetailInfoReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidDetailInfo
import com.jalvazo.parent.R
import com.jalvazo.parent.data.getRelationSrc
import com.jalvazo.parent.databinding.FragmentDeviceUserinfoBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment

class DeviceUserInfoFragment : BaseFragment() {

    /**
     * Assigned in getRootView, so every later access (initView, callbacks, bindData) depends on
     * that having run first.
     */
    private lateinit var mBinding : FragmentDeviceUserinfoBinding

    /**
     * Delegated property keyed by "current_device" with default 0L; its value is the id sent in
     * GetKidDetailInfoReq.
     */
    private var currentDevice by NoNullSp({ "current_device" }, Long::class.javaObjectType, 0L)

    /**
     * Stays null until the request succeeds with a body or a modified copy comes back, so readers
     * must handle null.
     */
    private var kidDetailInfo : KidDetailInfo? = null

    companion object{
        /**
         * Bundle key under which onFragmentResult expects the edited KidDetailInfo, used together
         * with the request code MODIFY_RES.
         */
        const val MODIFY_DETAIL_INFO = "modify_detail_info"
        const val MODIFY_RES = 30001

        fun newInstance():DeviceUserInfoFragment{
            val bundle = Bundle()
            val fragment = DeviceUserInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_userinfo
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DataBindingUtil.inflate(inflater,getLayoutId(),container, false)
        // The loading state stays until initData's callback switches it to content, empty or
        // error.
        mBinding.loadingView.showLoading()
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTopBar()

        initData()

        // Opens the editor even before loading finishes, in which case it receives null.
        mBinding.llModify.onClickDebounced {
            startForResult(DeviceModifyFragment.newInstance(kidDetailInfo), MODIFY_RES)
        }
        mBinding.headImg.onClickDebounced {
            when{
                // Opens the full-screen viewer only when a head URL exists; otherwise the tap does
                // nothing.
                !kidDetailInfo?.UserHead.isNullOrEmpty() ->{
                    XPopup.Builder(requireContext())
                        .asImageViewer(null, kidDetailInfo?.UserHead, SmartGlideImageLoader())
                        .show()
                }
            }
        }
    }

    /**
     * Only the MODIFY_RES request with a bundle holding a parcelable under MODIFY_DETAIL_INFO
     * updates the cached info and rebinds; any other result is ignored.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        when(requestCode){
            MODIFY_RES->{
                if(data != null){
                    val modifyDetailInfo =
                        data!!.getParcelable<KidDetailInfo>(MODIFY_DETAIL_INFO)
                    if(modifyDetailInfo != null){
                        this.kidDetailInfo = modifyDetailInfo
                        bindData(modifyDetailInfo!!)
                    }
                }
            }
        }

    }

    private fun initTopBar() {
        // Pushes the title bar down by the status bar height so it sits below the system bar.
        val ll = mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams
        ll.topMargin = getStatusBarHeight()
        mBinding.titleBar.setTitle("设备使用者信息")
        mBinding.titleBar.setTitleColor(R.color.black)
        mBinding.titleBar.setCLickListener({
            pop()
        },null)
        mBinding.titleBar.setRightImage(R.mipmap.ic_qr_code)
        mBinding.titleBar.setRightImageClickListener {
            // The QR page needs a non-null KidDetailInfo, so the tap is refused with a toast until
            // data has loaded.
            if(kidDetailInfo == null){
                toast("设备信息未找到")
                return@setRightImageClickListener
            }
            startAnotherTopFragment(DeviceQrCodeFragment.newInstance(kidDetailInfo!!))
        }
    }

    private fun initData() {
        val getKidDetailInfoReq = GetKidDetailInfoReq(currentDevice)
        // Runs off the main thread and delivers on the main thread, bound to this fragment's
        // lifecycle. Success with a BusParam binds it and shows content, success without one shows
        // the empty state, and either failure path toasts a message and shows the error state.
        ApiClientManager.getParentService().getKidDetailInfo(getKidDetailInfoReq)
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                if(it.IsSuccess){
                    if(it.BusParam != null) {
                        kidDetailInfo = it.BusParam
                        bindData(kidDetailInfo!!)
                        mBinding.loadingView.showContent(true)
                    } else{
                        mBinding.loadingView.showEmpty(true)
                    }
                }else{
                    toast(it.Msg)
                    mBinding.loadingView.showError(true)
                }
            },{
                toast(HttpErr.handle(it))
                mBinding.loadingView.showError(true)
            })
    }

    /**
     * Each field is written only when it has a value, so a missing value keeps whatever text the
     * view already had, such as the layout default or an earlier bind. The sex icon is the
     * exception, since it is hidden for any other value.
     */
    private fun bindData(kidDetailInfo : KidDetailInfo) {
        if(!kidDetailInfo.UserHead.isNullOrEmpty()){//用户头像
            Glide.with(this)
                .load(kidDetailInfo.UserHead)
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontTransform()
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_header_middle)
                    .error(R.mipmap.ic_header_middle))
                .into(mBinding.headImg)
        }
        if(!kidDetailInfo.NickName.isNullOrEmpty()){
            mBinding.tvNickName.text = kidDetailInfo.NickName
        }
        when(kidDetailInfo.UserSex){
            UserSexType.Male->{
                mBinding.ivSex.setImageResource(R.mipmap.ic_boy)
                mBinding.ivSex.visibility = View.VISIBLE
            }
            UserSexType.Female->{
                mBinding.ivSex.setImageResource(R.mipmap.ic_girl)
                mBinding.ivSex.visibility = View.VISIBLE
            }
            else->{
                mBinding.ivSex.visibility = View.GONE
            }
        }
        if(!kidDetailInfo.UserPhone.isNullOrEmpty()){
            mBinding.tvPhone.text = kidDetailInfo.UserPhone
        }


        if(!kidDetailInfo.ParentRelation.isNullOrEmpty()){
            // The icon comes from getRelationSrc for the relation text.
            mBinding.ivRelationHeader.setImageResource(getRelationSrc(kidDetailInfo.ParentRelation!!))
            val relation = "我是TA的 ${kidDetailInfo.ParentRelation}"
            val spannableStringBuilder  = SpannableString(relation)
            // Index 5 is the space after the five-character prefix "我是TA的", so only the space and
            // the relation are colored #333333. For a two-character relation, the 8-character
            // string is colored over indices 5 to 8.
            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")),
                5,relation.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            mBinding.tvRelation.text = spannableStringBuilder

        }

        if(!kidDetailInfo.SchoolLocation.isNullOrEmpty()){
            mBinding.tvSchoolLocation.text = kidDetailInfo.SchoolLocation
        }
        if(!kidDetailInfo.SchoolName.isNullOrEmpty()){
            mBinding.tvSchoolName.text = kidDetailInfo.SchoolName
        }
        // Written only when both are positive; grade 3, class 2 gives "3年级2班".
        if(kidDetailInfo.SchoolClass > 0 && kidDetailInfo.SchoolGrade > 0){
            mBinding.tvClass.text = "${kidDetailInfo.SchoolGrade}年级${kidDetailInfo.SchoolClass}班"
        }
        if(kidDetailInfo.SchoolNumber > 0){
            mBinding.tvNum.text = "${kidDetailInfo.SchoolNumber}"
        }
        // Null parts count as empty and are joined with no separator. If all of them are null, the
        // result is "" and the address view is left unchanged.
        val address = (kidDetailInfo.Province ?: "") + (kidDetailInfo.City ?:"") + (kidDetailInfo.District ?:"") + (kidDetailInfo.Town ?:"") + (kidDetailInfo.Address ?:"")
        if(!address.isNullOrEmpty()){
            mBinding.tvAddress.text = address
        }
    }
}
