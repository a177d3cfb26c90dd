/*
 * Lets the user edit a kid device's profile and send it to the server. initData prefills the form
 * from an optional KidDetailInfo argument. Pickers fill the avatar, relation, address and school:
 * the avatar goes image picker → PNG compression → UCrop → WEBP compression, and the school comes
 * back as a fragment result from SearchSchoolFragment. The fields hold the form state between
 * these callbacks. On confirm, checkData validates the form and fills the remaining fields, a
 * local avatar is uploaded first, and requestConfirm then submits the data, hands it back to the
 * caller and pops the fragment.
 */
package com.jalvazo.parent.fragment.device

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lcw.library.imagepicker.ImagePicker
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserSexType
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidDetailInfo
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SchoolInfo
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.GlideLoader
import com.jalvazo.parent.databinding.FragmentDeviceModifyBinding
import com.jalvazo.parent.fragment.SearchSchoolFragment
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.manager.ChooseRelation
import com.jalvazo.parent.manager.PermissionController
import com.jalvazo.parent.manager.UrlController
import com.jalvazo.parent.net.Uploader
import com.jalvazo.parent.picker.CustomAddressPicker
import com.jalvazo.parent.utils.HttpErr
import com.jalvazo.parent.utils.PhoneNumberValidator
import com.jalvazo.liketime.utils.StorageUtils
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.yalantis.ucrop.UCrop
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.arrayMapOf
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment
import id.zelory.compressor.Compressor
import java.io.File

/**
 * The private fields hold the state shared by the form callbacks. checkData writes several of them
 * and requestConfirm reads them, so checkData must succeed before requestConfirm runs.
 */
class DeviceModifyFragment : BaseFragment() {
    companion object {
        const val KID_DETAIL_INFO = "kid_detail_info"
        /**
         * Codes 20001 and 20002 must differ so the school search result and the image picker
         * result can be told apart in their handlers.
         */
        const val REQUEST_SCHOOL_INFO = 20001
        const val REQUEST_SELECT_IMAGES_CODE = 20002
        const val SCHOOL_INFO = "school_info"

        /**
         * When kidDetailInfo is null the bundle stays empty, and initData then leaves every field
         * at its default.
         */
        fun newInstance(kidDetailInfo: KidDetailInfo?): DeviceModifyFragment {
            val args = Bundle()
            if (kidDetailInfo != null) {
                args.putParcelable(KID_DETAIL_INFO, kidDetailInfo)
            }
            val fragment = DeviceModifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mBinding: FragmentDeviceModifyBinding
    private lateinit var chooseRelation: ChooseRelation
    /**
     * Stays 0 unless the argument carries a KidDetailInfo, and that value is sent back unchanged
     * in requestConfirm.
     */
    private var kidUserId: Long = 0
    /**
     * Holds either a remote URL, recognised by an "http" prefix, or a local file path. checkData
     * and the confirm handler branch on this prefix.
     */
    private var userHead: String? = null
    private var nickName: String? = null
    private var userPhone: String? = null
    private var parentRelation: String? = null
    private var userSex: UserSexType = UserSexType.Unknown

    private var schoolInfo: SchoolInfo? = null
    /**
     * Only checkData sets this, from the student-number input.
     */
    private var schoolNumber: Int = 0

    // 省市区信息

    private var provinceName: String = "四川省"
    /**
     * These defaults seed the address picker and the address label when the argument has no
     * province, city or district.
     */
    private var cityName: String = "成都市"
    private var countyName: String = "青羊区"
    /**
     * Filled from the detail-address input by checkData and read by requestConfirm.
     */
    private var address: String? = null

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutId(), container, false)
        // The cast works only while getLayoutId returns the layout bound by
        // FragmentDeviceModifyBinding.
        mBinding = binding as FragmentDeviceModifyBinding
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTopBar()
        // This listener is registered before initData runs. As a result, initData checking a radio
        // button to prefill the sex also updates userSex through it.
        mBinding.rbGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_boy -> userSex = UserSexType.Male
                R.id.rb_girl -> userSex = UserSexType.Female
            }
        }
        initData()
        // The callback sets parentRelation and uses the same label format as initData.
        chooseRelation = ChooseRelation(requireContext(), mBinding.tvRelation, { relation ->
            this.parentRelation = relation
            this.mBinding.tvRelation.text = "我是TA的 $relation"
            hideSoftInput()
        })

        mBinding.tvRelation.onClickDebounced { chooseRelation.show() }

        mBinding.headImg.onClickDebounced { chooseHeader() }
        mBinding.ivCamera.onClickDebounced { chooseHeader() }

        mBinding.tvAddressLocation.onClickDebounced { chooseAddressLocation() }

        mBinding.tvSchool.onClickDebounced { chooseSchool() }
        mBinding.tvSchoolLocation.onClickDebounced { chooseSchool() }
        mBinding.tvClass.onClickDebounced { chooseSchool() }

        // Confirm flow: a local avatar path is uploaded first, and requestConfirm runs only from
        // the upload success callback. A remote URL skips the upload.
        mBinding.etvConfirm.onClickDebounced {
            if (checkData()) {
                // checkData has already rejected a null or empty userHead before this point.
                if (!userHead!!.startsWith("http")) {
                    Uploader.uploadFile(
                        UrlController.recordUploadApiUrl,
                        "device_header",
                        ApiClientManager.userId.toString(),
                        "device_header${System.currentTimeMillis()}",
                        File(userHead!!),
                        { current, total, progress -> },
                        { message ->
                            userHead = UrlController.uploadDomain + message
                            // The uploader's message is appended to uploadDomain, so userHead now
                            // starts with the remote domain rather than a file path.
                            refreshHeader()
                            requestConfirm()
                        },
                        { error -> toast(error) })

                } else {
                    requestConfirm()
                }
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results from the school search are used only when it returns RESULT_OK.
        if (requestCode == REQUEST_SCHOOL_INFO && resultCode == Activity.RESULT_OK) {
            data?.let {
                // A bundle without SCHOOL_INFO leaves schoolInfo null, and checkData will then ask
                // for a school again.
                schoolInfo = it.getParcelable(SCHOOL_INFO)
                schoolInfo?.let { sInfo ->
                    mBinding.tvSchool.text = sInfo.Name
                    mBinding.tvSchoolLocation.text = sInfo.Location
                    // For example, Grade 3 and Class 2 give "3年级2班", the same format initData
                    // uses.
                    mBinding.tvClass.text = "${sInfo.Grade}年级${sInfo.Class}班"
                }

            }
        }
    }

    /**
     * Keeps the intermediate PNG made before cropping so addImage can delete it once the crop
     * finishes.
     */
    private var pngFile: File? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the picker branch and the crop branch need a non-null data intent; any other result
        // is ignored, apart from crop errors.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_SELECT_IMAGES_CODE -> {
                    // 获取选择的图片
                    val selectedItems = data.getStringArrayListExtra("selectItems")
                    // Only the first path is used, which matches the picker's max count of 1.
                    if (selectedItems != null && selectedItems.isNotEmpty()) {
                        val file = compressToPng(File(selectedItems[0]))
                        pngFile = file
                        startCrop(file)
                    }
                }

                // addImage replaces userHead with the compressed crop output before refreshHeader
                // shows it.
                UCrop.REQUEST_CROP -> {
                    addImage(data)
                    refreshHeader()
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            handleCropError(data)
        }
    }

    private fun initTopBar() {
        (mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        mBinding.titleBar.setTitle("编辑资料")
        mBinding.titleBar.setTitleColor(R.color.black)
        mBinding.titleBar.setCLickListener({
            pop()
        }, null)
    }

    private fun initData() {
        arguments?.let { args ->
            val kidInfo = args.getParcelable<KidDetailInfo>(KID_DETAIL_INFO)
            kidInfo?.let { info ->
                kidUserId = info.UserId
                // Each value is copied only when present, so empty server fields keep the layout's
                // defaults.
                if (!info.UserHead.isNullOrEmpty()) {
                    userHead = info.UserHead
                    refreshHeader()
                }

                if (!info.NickName.isNullOrEmpty())
                    mBinding.etNickname.setText(info.NickName)

                if (!info.UserPhone.isNullOrEmpty())
                    mBinding.etPhone.setText(info.UserPhone)

                if (!info.ParentRelation.isNullOrEmpty()) {
                    parentRelation = info.ParentRelation
                    mBinding.tvRelation.text = "我是TA的 ${info.ParentRelation}"
                }

                if (!info.SchoolName.isNullOrEmpty())
                    mBinding.tvSchool.setText(info.SchoolName)

                if (!info.SchoolLocation.isNullOrEmpty())
                    mBinding.tvSchoolLocation.setText(info.SchoolLocation)

                // The class label is shown only when both grade and class are positive.
                if (info.SchoolGrade > 0 && info.SchoolClass > 0) {
                    mBinding.tvClass.text = "${info.SchoolGrade}年级${info.SchoolClass}班"
                }

                if (info.SchoolNumber > 0)
                    mBinding.etNum.setText(info.SchoolNumber.toString())

                // A SchoolInfo is rebuilt from the flat fields only for a positive SchoolId, with
                // the fields the form does not use left empty or zero. Without it, the user must
                // pick a school before checkData passes.
                if (info.SchoolId > 0) {
                    schoolInfo = SchoolInfo(
                        info.SchoolId,
                        info.SchoolName,
                        info.SchoolLocation,
                        info.SchoolGrade,
                        info.SchoolClass,
                        "",
                        0L,
                        "",
                        0L
                    )
                }

                // 地区
                if (!info.Province.isNullOrEmpty()) {
                    provinceName = info.Province!!
                }

                if (!info.City.isNullOrEmpty()) {
                    cityName = info.City!!
                }

                if (!info.District.isNullOrEmpty()) {
                    countyName = info.District!!
                }
                // For province P, city "市辖区" and district D the label is "P/D". For any other city
                // name X it is "P/X/D".
                val addressLocation = "$provinceName/$cityStr$countyName"
                if (addressLocation.isNotEmpty())
                    mBinding.tvAddressLocation.text = addressLocation

                if (!info.Address.isNullOrEmpty())
                    mBinding.etAddress.setText(info.Address)

                if (info.UserSex == UserSexType.Male) {
                    mBinding.rbBoy.isChecked = true
                } else if (info.UserSex == UserSexType.Female) {
                    mBinding.rbGirl.isChecked = true
                }
            }
        }
    }

    /**
     * The picker starts only once the camera and storage permissions are granted, and its result
     * returns to onActivityResult under REQUEST_SELECT_IMAGES_CODE.
     */
    private fun chooseHeader() {
        PermissionController(requireActivity())
            .prettyCheck(
                "头像功能",
                arrayMapOf(
                    Manifest.permission.CAMERA to "摄像头",
                    Manifest.permission.READ_EXTERNAL_STORAGE to "读取存储"
                )
            ) {
                // 配置图片选择器
                ImagePicker.getInstance()
                    .setTitle("选择头像") // 设置标题
                    .showCamera(true) // 是否显示拍照
                    .showImage(true) // 是否展示图片
                    .showVideo(false) // 是否展示视频
                    .filterGif(true) // 是否过滤gif文件
                    .setSingleType(true) // 设置图片视频不能同时选择
                    .setMaxCount(1) // 最大选择图片数量
                    .setImageLoader(GlideLoader()) // 设置自定义图片加载器
                    .start(this, REQUEST_SELECT_IMAGES_CODE) // 启动选择器
            }
    }

    /**
     * Opens on the current selection. A pick updates the three names and writes the label in the
     * composed form that checkData compares against.
     */
    private fun chooseAddressLocation() {
        val addressPicker = CustomAddressPicker(requireActivity())
        addressPicker.setDefaultValue(provinceName, cityName, countyName) //设置默认选中的地址
        addressPicker.setOnAddressPickedListener { province, city, county ->
            this.provinceName = province.name
            this.cityName = city.name
            this.countyName = county.name
            mBinding.tvAddressLocation.text = "${province.name}/${cityStr}${county.name}"
        }
        addressPicker.show()
    }

    private fun chooseSchool() {
        startForResult(SearchSchoolFragment.newInstance(), REQUEST_SCHOOL_INFO)
    }

    /**
     * An empty string for the city "市辖区", so that city is left out of the label; any other city
     * becomes "name/".
     */
    private val cityStr: String
        get() = cityName.let {
            if (it == "市辖区") {
                ""
            } else "$it/"
        }

    /**
     * The crop output is a new timestamped PNG in the internal "images" cache directory, limited
     * to 1280×1280. Because the crop is started with this fragment, its result arrives in
     * onActivityResult as UCrop.REQUEST_CROP.
     */
    private fun startCrop(oldFile: File) {
        val newFile = File(
            StorageUtils.getInternalDiskCacheDir(requireContext(), "images"),
            "user_header_${System.currentTimeMillis()}.png"
        )
        // 配置裁剪参数
        val cropOptions = UCrop.of(Uri.fromFile(oldFile), Uri.fromFile(newFile))
            .useSourceImageAspectRatio() // 使用原始图片比例
            .withMaxResultSize(1280, 1280)

        // 设置压缩选项
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
        // Bitmap's PNG encoding is lossless and ignores the quality value.
        options.setCompressionQuality(100)
        options.setHideBottomControls(false) // 显示底部控件
        options.setFreeStyleCropEnabled(true) // 启用自由裁剪

        cropOptions.withOptions(options)
        cropOptions.start(requireActivity(), this)
    }


    /**
     * Produces the final avatar file: WEBP at quality 75 within 1080×1920. It runs on the cropped
     * image, and its path becomes userHead.
     */
    private fun compress(file: File): File {
        return Compressor(requireContext())
            .setMaxWidth(1080)  // 设置最大宽度
            .setMaxHeight(1920) // 设置最大高度
            .setQuality(75)    // 设置压缩质量(0-100)
            .setCompressFormat(Bitmap.CompressFormat.WEBP)
            .setDestinationDirectoryPath(StorageUtils.getDirPath(requireContext(), "/images"))
            .compressToFile(file, "user_header${System.currentTimeMillis()}tmp.webp")
    }

    /**
     * Runs before cropping so UCrop gets a PNG within 1080×1920; the quality setting has no effect
     * on PNG output.
     */
    private fun compressToPng(file: File): File {
        return Compressor(requireContext())
            .setMaxWidth(1080)  // 设置最大宽度
            .setMaxHeight(1920) // 设置最大高度
            .setQuality(75)    // 设置压缩质量(0-100)
            .setCompressFormat(Bitmap.CompressFormat.PNG)
            .setDestinationDirectoryPath(StorageUtils.getDirPath(requireContext(), "/images"))
            .compressToFile(file, "user_header${System.currentTimeMillis()}tmp.png")
    }

    /**
     * If UCrop gives no output path, userHead keeps its previous value. Otherwise both
     * intermediate files are deleted once the WEBP exists, and any exception from deleting is
     * swallowed.
     */
    private fun addImage(data: Intent) {
        // 获取裁剪结果
        var resultFile: File
        UCrop.getOutput(data)?.path?.let {
            resultFile = File(it)
            userHead = compress(resultFile).absolutePath
            try {
                pngFile?.delete()
                resultFile.delete()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Shows UCrop's error message, or a generic message when the intent carries no error.
     */
    private fun handleCropError(data: Intent) {
        val cropError = UCrop.getError(data)
        if (cropError != null) {
            toast(cropError.message, Toast.LENGTH_LONG)
        } else {
            toast("未知错误", Toast.LENGTH_LONG)
        }
    }

    /**
     * Glide loads either the URL or the local path. The memory cache is skipped, and the default
     * header image is shown while loading and on failure. Nothing happens when userHead is empty.
     */
    private fun refreshHeader() {
        if (!userHead.isNullOrEmpty()) {
            val options = RequestOptions.bitmapTransform(CircleCrop())
                .skipMemoryCache(true) // 跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 设置磁盘缓存策略
                .placeholder(R.mipmap.ic_header)
                .error(R.mipmap.ic_header)
            Glide.with(this).load(userHead).apply(options).into(mBinding.headImg)
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * Along the way they store nickName, userPhone, schoolNumber and address for requestConfirm.
     */
    private fun checkData(): Boolean {
        if (userHead.isNullOrEmpty()) {
            toast("请选择头像")
            return false
        } else {
            // Only a local path is checked on disk; a URL is accepted as it is.
            if (!userHead!!.startsWith("http")) {
                val file = File(userHead!!)
                if (!file.exists()) {
                    toast("头像图片未找到")
                    return false
                }
            }
        }

        nickName = mBinding.etNickname.text.toString()
        if (nickName.isNullOrEmpty()) {
            toast("请输入设备昵称")
            return false
        }

        userPhone = mBinding.etPhone.text.toString()
        if (!PhoneNumberValidator.isValid(userPhone)) {
            toast("请输入正确的手机号")
            return false
        }

        if (parentRelation.isNullOrEmpty()) {
            toast("请选择亲属关系")
            return false
        }

        if (schoolInfo == null) {
            toast("请选择学校")
            return false
        }

        // The string must pass isNumber before toInt converts it.
        mBinding.etNum.text.toString().apply {
            if (!PhoneNumberValidator.isNumber(this)) {
                toast("输入正确的学号")
                return false
            }
            schoolNumber = this.toInt()
        }

        val address = "$provinceName/$cityStr$countyName"
        // The shown text must equal this composed form, where a city of 市辖区 is left out. Text
        // filled by initData uses the same form.
        if (address != mBinding.tvAddressLocation.text) {
            toast("请检查所在地是否正确")
            return false
        }

        this.address = mBinding.etAddress.text.toString()
        if (this.address.isNullOrEmpty()) {
            toast("请填写详细地址")
            return false
        }
        return true
    }

    /**
     * schoolInfo!! holds because checkData returns false while schoolInfo is null. The address
     * fields are sent as the current province, city and county names, not the composed label.
     */
    private fun requestConfirm() {
        val kidDetailInfo = KidDetailInfo(
            kidUserId,
            "",
            nickName,
            userHead,
            userPhone,
            parentRelation,
            userSex,
            schoolInfo!!.Id,
            schoolInfo!!.Name,
            schoolInfo!!.Location,
            schoolInfo!!.Grade,
            schoolInfo!!.Class,
            schoolNumber,
            provinceName,
            cityName,
            countyName,
            "",
            address
        )
        // The request runs on an IO thread and delivers on the main thread. It is bound to this
        // fragment's lifecycle, so its callbacks are tied to the fragment's life.
        ApiClientManager.parentService
            .modifyKidDetailInfo(kidDetailInfo)
            .iOToMain()
            .bindToLifecycle(this@DeviceModifyFragment)
            .subscribe({
                if (it.IsSuccess) {
                    val bundle = Bundle()
                    bundle.putParcelable(DeviceUserInfoFragment.MODIFY_DETAIL_INFO, kidDetailInfo)
                    // Hands the submitted info back to the caller under DeviceUserInfoFragment.MODIFY_RES
                    // before the fragment is popped.
                    setFragmentResult(DeviceUserInfoFragment.MODIFY_RES, bundle)
                    // Posts true on the "refresh_device_info" channel so other observers can
                    // reload the device info.
                    LiveEventBus.get().with("refresh_device_info", Boolean::class.javaObjectType).post(true)
                    toast("修改成功")
                    pop()
                } else {
                    // When the server rejects the change, its message is shown and the form stays
                    // open for another try.
                    toast(it.Msg)
                }
            }, {
                // Transport or parsing errors are turned into a message by HttpErr before the
                // toast.
                toast(HttpErr.handle(it))
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_modify
    }
}
