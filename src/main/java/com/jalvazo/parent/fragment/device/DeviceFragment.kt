/*
 * Shows the parent's main screen for one selected child: a header with name, avatar and credit
 * score, two function grids, a five-step progress row and a map with the child's latest location.
 * The child list arrives through the fragment arguments. refresh picks the current child by the id
 * stored under current_device, redraws the header and calls refreshMap, which starts a spinning
 * indicator and asks the server to subscribe to that child's location while cancelling the
 * previous one. A reply with a notify URL starts and binds the web-socket service. Location
 * reports reach onRevLocation from the event bus or the map SDK listener, which moves the marker,
 * rewrites the labels and ends the spinner state through onLocationSuccess; onDestroy releases the
 * requests, the binding, the client and the map view.
 */
package com.jalvazo.parent.fragment.device

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ZoomControls

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ReportLocationReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SubscribeLocationReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SubscribeLocationRsp
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.InfoFuncAdapter
import com.jalvazo.parent.adapter.MainFuncAdapter
import com.jalvazo.parent.data.InfoFuncData
import com.jalvazo.parent.data.MainFuncData
import com.jalvazo.parent.data.WishTargetShow
import com.jalvazo.parent.databinding.FragmentDeviceBinding
import com.jalvazo.parent.fragment.task.DailyTaskFragment
import com.jalvazo.parent.fragment.task.SingleTaskFragment
import com.jalvazo.parent.listspacing.GridSpacingBottomItem
import com.jalvazo.parent.listspacing.GridSpacingTopBottomItem
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.popup.ChooseDevicePopup
import com.jalvazo.parent.service.WebSocketService
import com.jalvazo.parent.utils.HttpErr
import com.xujiaji.happybubble.BubbleDialog
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.getDrawable
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeviceFragment : BaseFragment() {
    companion object {
        /**
         * Packs the child list into the arguments under INFO_LIST as an ArrayList copy, because
         * putParcelableArrayList takes an ArrayList; infoList reads it back lazily.
         */
        fun newInstance(data: List<ParentChildInfo>) : DeviceFragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList(INFO_LIST, ArrayList(data))
            return DeviceFragment().also {
                it.arguments = bundle
            }
        }
        const val INFO_LIST = "info_list"
    }

    private var mainFuncAdapter: MainFuncAdapter? = null
    private lateinit var mBinding: FragmentDeviceBinding
    /**
     * Read from the arguments on first use; a missing entry gives an empty list. refresh expects
     * at least one child, because its fallback reads index 0.
     */
    private val infoList: ArrayList<ParentChildInfo> by lazy { requireArguments().getParcelableArrayList(INFO_LIST) ?: ArrayList() }
    /**
     * Five entries fill one row of the five-column grid in initMainList. The click handler looks
     * entries up by adapter position and ignores those with isEnable false, and refresh writes the
     * selected child's coin balance into the score of the 学分 entry.
     */
    private val mainFuncListData = arrayListOf(
        MainFuncData("每日任务", R.mipmap.ic_daily_task, true),
        MainFuncData("单项任务", R.mipmap.ic_single_task, true),
        MainFuncData("爱心奖励", R.mipmap.ic_prize, false),
        MainFuncData("学分", R.mipmap.ic_score,  true),
        MainFuncData("心愿目标", R.mipmap.ic_wish, false))
    /**
     * Twelve entries laid out four per row, in three rows; the click handler checks isEnable
     * before dispatching by name.
     */
    private val infoFuncListData = arrayListOf(
        InfoFuncData("亲子信用", R.mipmap.ic_credit, false),
        InfoFuncData("排行榜", R.mipmap.ic_rank, false),
        InfoFuncData("学生评语", R.mipmap.ic_comments, false),
        InfoFuncData("学期统计", R.mipmap.ic_statistic, false),
        InfoFuncData("健康", R.mipmap.ic_healthy, false),
        InfoFuncData("运动", R.mipmap.ic_sport, false),
        InfoFuncData("课程表", R.mipmap.ic_class_schedule, false),
        InfoFuncData("设备消息", R.mipmap.ic_msg, false),
        InfoFuncData("学分兑换", R.mipmap.ic_exchange, false),
        InfoFuncData("获取学分", R.mipmap.ic_get_credit, false),
        InfoFuncData("设备闹钟", R.mipmap.ic_alarm_clock, false),
        InfoFuncData("家庭成员", R.mipmap.ic_family, false))
    /**
     * refreshWishTargets needs exactly five entries, drawn into five fixed circles and four
     * connecting bars.
     */
    private val wishTargets = arrayListOf(
        WishTargetShow("周一", true),
        WishTargetShow("周二", true),
        WishTargetShow("周三", false),
        WishTargetShow("周四", false),
        WishTargetShow("周五", false))
    /**
     * Child currently shown; set by refresh and handed to the task screens.
     */
    private var info: ParentChildInfo? = null
    /**
     * One pattern both parses the incoming time text in onRevLocation and formats the current time
     * for display; lazy, so it is built once.
     */
    private val format by lazy { SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.SIMPLIFIED_CHINESE) }

    /**
     * Holds the subscription requests from refreshMap so that dispose can drop them together in
     * onDestroy.
     */
    private var compositeDisposable : CompositeDisposable? = null
    // 定位相关
    private lateinit var mCurrentMode: MyLocationConfiguration.LocationMode
    private lateinit var mBaiduMap: BaiduMap
    // 是否首次定位，第一次定位直接zoom到用户当前位置
    private var isFirstLoc = true
    /**
     * Created only by initLocation; onDestroy stops it when present.
     */
    private var mLocClient: LocationClient? = null
    /**
     * Last applied marker heading; the SDK listener passes it back unchanged because it supplies
     * no direction of its own.
     */
    private var mCurrentDirection = 0f
    private var mCurrentLat = 0.0
    private var mCurrentLon = 0.0
    private var mCurrentAccracy = 0f
    /**
     * Rebuilt on every report and pushed to the map's my-location layer.
     */
    private var myLocationData: MyLocationData? = null
    /**
     * Cleaned address from onRevLocation, also shown in the bubble opened from tvLocation.
     */
    private var mAddressStr = ""

    override fun getLayoutId() = R.layout.fragment_device

    /**
     * Inflates through data binding and keeps the binding; the loading view stays up until refresh
     * calls showContent.
     */
    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DataBindingUtil.inflate<FragmentDeviceBinding>(
            inflater,
            getLayoutId(),
            container,
            false
        ).also { binding ->
            binding.loadingView.showLoading()
        }
        return mBinding.root
    }

    // 上一次选中的设备，切换设备后用于取消其定位订阅
    private var lastDevice = 0L

    /**
     * initData runs refresh before initMainList creates mainFuncAdapter, so during that first
     * refresh the adapter is still null and the updated score reaches the grid through
     * setNewInstance instead.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        compositeDisposable = CompositeDisposable()
        initData()
        initTopBar()
        initMainList()
        initInfoList()
        initMap()
        mBinding.gradientOverlay.alpha = 0.99f
        mBinding.ivAdd.onClickDebounced {
            startAnotherTopFragment(DeviceChooseFragment.newInstance())
        }
        mBinding.etiHeader.onClickDebounced {
            startAnotherTopFragment(DeviceUserInfoFragment.newInstance())
        }
        // Manual refresh resubscribes without changing the selected child.
        mBinding.llUpdate.onClickDebounced {
            refreshMap()
        }
        mBinding.tvLocation.text = "申请定位中..."
        mBinding.tvTime.text = format.format(Date())
        // Opens a bubble anchored to the tapped label showing the full mAddressStr.
        mBinding.tvLocation.onClickDebounced {
            val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.bubble_text, null)
            val tvText = contentView.findViewById<TextView>(R.id.text)
            tvText?.text = mAddressStr
            BubbleDialog(requireContext())
                .setBubbleContentView(contentView)
                .setClickedView(it)
                .setTransParentBackground().show()
        }
        // Reports are observed for this fragment's lifecycle. Its fields are turned into text with
        // toString, so a missing address, time or type arrives as the string null, which
        // onRevLocation replaces with its own text.
        LiveEventBus.get().with("refresh_location_info", ReportLocationReq::class.java).observe(this, Observer<ReportLocationReq> { req ->
            req ?: return@Observer
            onRevLocation(req.Address.toString(), req.CreatedAt.toString(), req.LocationType.toString(), req.Latitude, req.Longitude, req.Accracy.toFloat(), req.Direction.toFloat())
        })
    }

    private fun initMap() {
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING
        mBaiduMap = mBinding.bmapView.map
        // Child 0 is the map surface. While a finger is down the scroll container is told not to
        // intercept, so dragging pans the map instead of scrolling the page; ACTION_UP hands
        // scrolling back. Returning false leaves the event to the map.
        mBinding.bmapView.getChildAt(0).apply { //* 获得地图
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    mBinding.nsContainer.requestDisallowInterceptTouchEvent(false)
                } else {
                    mBinding.nsContainer.requestDisallowInterceptTouchEvent(true)
                }
                false
            }
        }
        // Hides the second child only when it is an image or zoom control; any other view type is
        // left visible.
        mBinding.bmapView.getChildAt(1)?.apply {
            if (this is ImageView || this is ZoomControls) {
                visibility = View.INVISIBLE
            }
        } //*百度地图logo
        mBinding.bmapView.showScaleControl(false) //*比例尺
        mBinding.bmapView.showZoomControls(false)
    }

    /**
     * Single sink for reports from the event bus and the SDK listener. The first call enables the
     * my-location layer and animates to zoom 18 on the point; every call then replaces marker data
     * and icon and rewrites the three labels. Example: an address starting with 中国 loses that
     * prefix, time text null falls back to the current time, and type null shows 定位错误.
     */
    private fun onRevLocation(addressStr:String, timeStr:String, typeStr:String, latitude:Double, longitude:Double, accracy:Float, direction:Float) {
        if (isFirstLoc) {
            isFirstLoc = false
            mBaiduMap.isMyLocationEnabled = true
            // 地图状态更新 第一次定位zoom到当前位置，显示地图
            val ll = LatLng(latitude, longitude)
            val builder = MapStatus.Builder()
            builder.target(ll).zoom(18.0f)
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
        // 第二次定位以及后续位置更新，刷新定位图标到当前位置以及方向
        mCurrentLat = latitude
        mCurrentLon = longitude
        mCurrentAccracy = accracy
        mCurrentDirection = direction
        myLocationData =
            MyLocationData.Builder().accuracy(mCurrentAccracy).direction(mCurrentDirection)
                .latitude(mCurrentLat).longitude(mCurrentLon).build()
        mBaiduMap.setMyLocationData(myLocationData)
        // 设置自定义图标
        val bitmap = BitmapDescriptorFactory
            .fromResource(R.mipmap.ic_kid_location)
        val mLocationConfiguration = MyLocationConfiguration(
            mCurrentMode, true, bitmap
        )
        mBaiduMap.setMyLocationConfiguration(mLocationConfiguration)
        bitmap.recycle()
        mAddressStr = if (addressStr.startsWith("中国")) {
            addressStr.removePrefix("中国")
        } else {
            addressStr
        }
        // Matches the literal text null produced when the event-bus report had no address.
        if (mAddressStr == "null") {
            mAddressStr = "手表定位错误，请检查手表是否开启定位功能"
        }
        mBinding.tvLocation.text = mAddressStr
        // 时间能按格式解析时原样显示，否则显示当前时间
        val timeText = try {
            // SimpleDateFormat.parse throws on text that does not fit the pattern, such as null,
            // which sends control to the catch.
            val time =
                format.parse(timeStr)
            format.format(time!!)
            timeStr
        } catch (e: Exception) {
            format.format(Date())
        }
        mBinding.tvTime.text = timeText
        mBinding.tvType.text = if (typeStr == "null") "定位错误" else typeStr
        // Clears the pending-request state whatever the report's source.
        onLocationSuccess()
    }

    /**
     * 初始化定位相关代码
     */
    private fun initLocation() {
        try {
            // 定位初始化
            mLocClient = LocationClient(requireContext())
            // Maps the SDK result code to a label. radius is passed as the accuracy and the stored
            // heading is reused, so only position, address, time and label change.
            val myListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
                override fun onReceiveLocation(location: BDLocation?) {
                    if (location == null) {
                        return
                    }
                    val desc = when (location.locType) {
                        BDLocation.TypeGpsLocation -> "GPS定位" //* GPS定位结果，GPS定位成功
                        BDLocation.TypeNetWorkLocation -> "网络定位" //* 网络定位结果，网络定位成功
                        BDLocation.TypeOffLineLocation -> "离线定位" //* 离线定位结果，离线定位成功
                        BDLocation.TypeOffLineLocationFail -> "离线获取定位失败"
                        BDLocation.TypeServerError -> "服务端网络定位失败" //* 服务器错误
                        BDLocation.TypeNetWorkException -> "网络不稳定导致定位失败，请检查网络是否通畅"
                        BDLocation.TypeCriteriaException -> "定位失败，请检测是否处于飞行模式"
                        else -> "定位失败->" + location.locTypeDescription
                    }
                    onRevLocation(location.addrStr, location.time, desc, location.latitude, location.longitude, location.radius, mCurrentDirection)
                }
            }
            // The listener is registered before the options are set and start is called.
            mLocClient!!.registerLocationListener(myListener)
            //* 声明LocationClient类实例并配置定位参数
            val option = LocationClientOption()
            option.locationMode =
                LocationClientOption.LocationMode.Hight_Accuracy // 设置定位模式为高精度
            option.isOpenGps = true // 设置是否使用gps
            option.setCoorType("bd09ll") // 设置返回的定位结果坐标系
            // One request every 1000 ms.
            val span = 1000
            option.scanSpan = span // 设置发起定位请求的间隔
            option.setIsNeedAddress(true) // 设置是否需要地址信息
            option.setIsNeedLocationDescribe(true) // 设置是否需要地址描述
            option.setNeedDeviceDirect(true) // 设置是否需要设备方向结果
            option.setIsNeedLocationPoiList(false) // 设置是否需要POI结果
            option.setLocationNotify(true) // 设置是否当Gps有效时按照1S1次频率输出Gps结果
            option.isNeedAltitude = true
            option.setEnableSimulateGps(true)
            mLocClient!!.locOption = option
            mLocClient!!.start()
        } catch (e: Exception) {

        }
    }

    /**
     * The map view needs the fragment's onResume, onPause and onDestroy forwarded to it.
     */
    override fun onResume() {
        mBinding.bmapView.onResume()
        super.onResume()
    }

    override fun onPause() {
        mBinding.bmapView.onPause()
        super.onPause()
    }

    /**
     * Tears down in order: pending requests, the service binding (only if bindService succeeded),
     * the location client, the my-location layer, then the map view.
     */
    override fun onDestroy() {
        dispose()
        if (isServiceBound) {
            requireContext().unbindService(serviceConnection)
            isServiceBound = false
        }
        mLocClient?.stop()
        mBaiduMap.isMyLocationEnabled = false
        mBinding.bmapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Draws the current child first, then wires the device chooser. The popup gets the stored
     * current id and the full list; its first callback stores an id in lastDevice, which
     * refreshMap puts in the cancel list, and its second reruns refresh.
     */
    private fun initData() {
        refresh()
        mBinding.eflDevices.onClickDebounced {
            val currentDevice by NoNullSp({ "current_device" }, Long::class.javaObjectType, 0L)
            XPopup.Builder(requireContext())
                .isViewMode(true)
                .isLightStatusBar(true)
                .isDestroyOnDismiss(true)
                .atView(mBinding.eflDevices)
                .popupPosition(PopupPosition.Bottom)
                .isCenterHorizontal(true)
                .hasShadowBg(false)
                .offsetY(dp2px(10f))
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .asCustom(ChooseDevicePopup(requireContext(), currentDevice, infoList, { lastDevice = it }) {
                    refresh()
                }).show()
        }
    }

    /**
     * Sizes the top spacer to the status bar height so the content starts below it.
     */
    private fun initTopBar() {
        mBinding.vBar.layoutParams.height = getStatusBarHeight()
    }

    /**
     * Five columns with 13dp spacing. Clicks come from the efl_container child view; a negative
     * position, meaning no adapter position, is ignored. The task screens open only once refresh
     * has set info.
     */
    private fun initMainList() {
        mainFuncAdapter = MainFuncAdapter().apply {
            addChildClickViewIds(R.id.efl_container)
            setOnItemChildClickListener { _, _, position ->
                if (position < 0) return@setOnItemChildClickListener
                val data = mainFuncListData[position]
                if (!data.isEnable) return@setOnItemChildClickListener
                when(data.name) {
                    "每日任务" -> {
                        info?.let {
                            startAnotherTopFragment(DailyTaskFragment.newInstance(it))
                        }
                    }
                    "单项任务" -> {
                        info?.let {
                            startAnotherTopFragment(SingleTaskFragment.newInstance(it))
                        }
                    }
                    "学分" -> toast(data.name)
                    "心愿目标" -> toast(data.name)
                    "爱心奖励" -> toast(data.name)
                }
            }
        }
        mBinding.rlMainFunc.layoutManager = GridLayoutManager(requireActivity(), 5)
        mBinding.rlMainFunc.adapter = mainFuncAdapter
        mBinding.rlMainFunc.addItemDecoration(GridSpacingTopBottomItem(dp2px(13f), 5))
        mainFuncAdapter!!.setNewInstance(mainFuncListData)
    }

    /**
     * Four columns with 23dp spacing, with the same position and isEnable guards as the main grid;
     * each entry name maps to a toast showing that name.
     */
    private fun initInfoList() {
        val infoFuncAdapter = InfoFuncAdapter().apply {
            addChildClickViewIds(R.id.efl_container)
            setOnItemChildClickListener { _, _, position ->
                if (position < 0) return@setOnItemChildClickListener
                val data = infoFuncListData[position]
                if (!data.isEnable) return@setOnItemChildClickListener
                when(data.name) {
                    "亲子信用" -> toast(data.name)
                    "排行榜" -> toast(data.name)
                    "学生评语" -> toast(data.name)
                    "学期统计" -> toast(data.name)
                    "健康" -> toast(data.name)
                    "运动" -> toast(data.name)
                    "课程表" -> toast(data.name)
                    "设备消息" -> toast(data.name)
                    "学分兑换" -> toast(data.name)
                    "获取学分" -> toast(data.name)
                    "设备闹钟" -> toast(data.name)
                    "家庭成员" -> toast(data.name)
                }
            }
        }
        mBinding.rlInfoFunc.layoutManager = GridLayoutManager(requireActivity(), 4)
        mBinding.rlInfoFunc.adapter = infoFuncAdapter
        mBinding.rlInfoFunc.addItemDecoration(GridSpacingBottomItem(dp2px(23f), 4))
        infoFuncAdapter.setNewInstance(infoFuncListData)
    }

    /**
     * Picks the child whose UserId equals the stored current_device. When none matches, such as
     * with the default 0, it takes the first child and writes its id back through the same
     * delegate, so refreshMap and onLocationSuccess read that id under the same key.
     */
    fun refresh() {
        var currentDevice by NoNullSp({ "current_device" }, Long::class.javaObjectType, 0L)
        info = infoList.firstOrNull {
            it.UserId == currentDevice
        }
        if (info == null) {
            info = infoList[0].also {
                currentDevice = it.UserId
            }
        }
        mBinding.tvName.text = info!!.NickName
        // The 学分 entry shows the child's coin balance; the adapter is notified only once it
        // exists.
        mainFuncListData.find {
            it.name == "学分"
        }?.score = info!!.UserGoldCoinBalance
        mainFuncAdapter?.notifyDataSetChanged()
        // Loads a non-empty avatar URL cropped to a circle, skipping the memory cache so each load
        // goes to the disk cache or network; a null or empty URL shows the default header image.
        if (info!!.UserHead != null && info!!.UserHead!!.isNotEmpty()) {
            Glide.with(this)
                .load(info!!.UserHead)
                .apply(RequestOptions.bitmapTransform(CircleCrop())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_header)
                    .error(R.mipmap.ic_header))
                .into(mBinding.etiHeader)
        } else {
            mBinding.etiHeader.setImageResource(R.mipmap.ic_header)
        }
        // Resubscribes location for the chosen child, then redraws the progress row and hides the
        // loading view.
        refreshMap()
        refreshWishTargets()
        mBinding.loadingView.showContent(true)
    }

    /**
     * Circle n shows a done icon or a gray oval with its number, and the bar before circle n takes
     * the done color only when step n is done; circle 1 has no bar and no number text. With the
     * current data, 周一 and 周二 are done: circles 1 and 2 show the icon, bar v1 is colored, and v2
     * to v4 stay gray beside circles numbered 3, 4 and 5.
     */
    private fun refreshWishTargets() {
        if (wishTargets.size != 5) {
            return
        }
        val one = wishTargets[0]
        val two = wishTargets[1]
        val three = wishTargets[2]
        val four = wishTargets[3]
        val five = wishTargets[4]
        mBinding.tv1.text = one.name
        mBinding.tv2.text = two.name
        mBinding.tv3.text = three.name
        mBinding.tv4.text = four.name
        mBinding.tv5.text = five.name
        if (one.isDone) {
            mBinding.tvIc1.background = getDrawable(R.mipmap.ic_completed)
        } else {
            mBinding.tvIc1.background = getDrawable(R.drawable.oval_gray)
        }
        if (two.isDone) {
            mBinding.v1.setBackgroundColor(Color.parseColor("#2CC986"))
            mBinding.tvIc2.background = getDrawable(R.mipmap.ic_completed)
            mBinding.tvIc2.text = ""
        } else {
            mBinding.v1.setBackgroundColor(Color.parseColor("#D4D8DE"))
            mBinding.tvIc2.background = getDrawable(R.drawable.oval_gray)
            mBinding.tvIc2.text = "2"
        }

        if (three.isDone) {
            mBinding.v2.setBackgroundColor(Color.parseColor("#2CC986"))
            mBinding.tvIc3.background = getDrawable(R.mipmap.ic_completed)
            mBinding.tvIc3.text = ""
        } else {
            mBinding.v2.setBackgroundColor(Color.parseColor("#D4D8DE"))
            mBinding.tvIc3.background = getDrawable(R.drawable.oval_gray)
            mBinding.tvIc3.text = "3"
        }

        if (four.isDone) {
            mBinding.v3.setBackgroundColor(Color.parseColor("#2CC986"))
            mBinding.tvIc4.background = getDrawable(R.mipmap.ic_completed)
            mBinding.tvIc4.text = ""
        } else {
            mBinding.v3.setBackgroundColor(Color.parseColor("#D4D8DE"))
            mBinding.tvIc4.background = getDrawable(R.drawable.oval_gray)
            mBinding.tvIc4.text = "4"
        }

        if (five.isDone) {
            mBinding.v4.setBackgroundColor(Color.parseColor("#2CC986"))
            mBinding.tvIc5.background = getDrawable(R.mipmap.ic_completed)
            mBinding.tvIc5.text = ""
        } else {
            mBinding.v4.setBackgroundColor(Color.parseColor("#D4D8DE"))
            mBinding.tvIc5.background = getDrawable(R.drawable.oval_gray)
            mBinding.tvIc5.text = "5"
        }
    }

    /**
     * The stored current child goes into the subscribe list and starts the spinner when its id is
     * positive; lastDevice goes into the cancel list when positive and different. Example:
     * lastDevice 7 and current 9 send subscribe [9] and cancel [7]; both 9 send subscribe [9] and
     * an empty cancel list.
     */
    private fun refreshMap() {
        mBinding.tvType.text = "定位中"
        val newChildren = arrayListOf<Long>()
        val currentDevice by NoNullSp({ "current_device" }, Long::class.javaObjectType, 0L)
        if (currentDevice > 0) {
            newChildren.add(currentDevice)
            onLocationStart(currentDevice)
        }
        val cancelChildren = arrayListOf<Long>()
        if (lastDevice != currentDevice) {
            if (lastDevice > 0) {
                cancelChildren.add(lastDevice)
            }
        }
        // 判断当前手机上的websocket service是否在运行
        val isRunning = isServiceRunning(requireContext(), "com.jalvazo.parent.service.WebSocketService")
        // The first request flag is true when the service is not found running. Results are
        // delivered on the main thread; a successful reply with a non-empty NotifyUrl starts and
        // binds the web-socket service, and errors show as a toast.
        ApiClientManager.parentService.subscribeLocation(SubscribeLocationReq(!isRunning, 5, newChildren, cancelChildren)).iOToMain().subscribe(object : io.reactivex.Observer<BaseRsp<SubscribeLocationRsp>> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable?.add(d)
            }

            override fun onNext(rsp: BaseRsp<SubscribeLocationRsp>) {
                if (rsp.IsSuccess && rsp.BusParam != null && rsp.BusParam!!.NotifyUrl != null && rsp.BusParam!!.NotifyUrl!!.isNotEmpty()) {
                    startWebSocketService(rsp.BusParam!!.NotifyUrl!!)
                }
            }

            override fun onError(e: Throwable) {
                toast(HttpErr.handleRetry(e))
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Disposes the set once; a disposed CompositeDisposable disposes at once anything added to it
     * later, so a request subscribed after this is cancelled immediately.
     */
    private fun dispose() {
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable?.dispose()
            }
        }
    }

    /**
     * Counts spinner restarts; once it reaches 4, the next end counts as a timeout.
     */
    private var repeatCount: Int = 0
    /**
     * True while a spinner cycle runs; prevents a second animator from being created.
     */
    private var isStartAnim = false
    /**
     * Set by each location request and cleared by a report for a known child; decides whether the
     * timeout shows a failure.
     */
    private var isStartLocation = false
    private lateinit var rotationAnim: ObjectAnimator
    /**
     * Each start rotates 360 degrees and repeats once, so one run takes 2000 ms. onAnimationEnd
     * restarts it while isStartAnim holds and repeatCount is below 4, giving five runs, about 10
     * s. Ending with repeatCount 4 and isStartLocation still set shows a weak-signal failure; when
     * onLocationSuccess clears isStartAnim, the next end stops early without it.
     */
    private fun onLocationStart(currentDevice: Long) {
        isStartLocation = true
        val info = infoList.firstOrNull {
            it.UserId == currentDevice
        }
        if (!isStartAnim) {
            rotationAnim = ObjectAnimator.ofFloat(mBinding.ivRotate, "rotation", 0f, 360f)
            rotationAnim.duration = 1000
            rotationAnim.repeatCount = 1
            rotationAnim.repeatMode = ObjectAnimator.RESTART
            rotationAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // 旋转有限次数后停止，超时仍未定位成功则提示失败
                    if (isStartAnim && repeatCount < 4) {
                        repeatCount++
                        animation.start()
                    } else {
                        if (repeatCount >= 4 && isStartLocation) {
                            // Uses the id captured when this animator was created, so the failure
                            // text names that child even if the selection changed since.
                            val info = infoList.firstOrNull {
                                it.UserId == currentDevice
                            }
                            info?.let {info ->
                                mBinding.tvLocation.text = info.NickName + " GPS信号弱，请稍后或重试"
                                mBinding.tvTime.text = format.format(Date())
                                mBinding.tvType.text = "定位失败"
                            }
                        }
                        isStartAnim = false
                        repeatCount = 0
                        mBinding.tvTip.text = "更新"
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            isStartAnim = true
            repeatCount = 0
            rotationAnim.start()
            mBinding.tvTip.text = "更新中"
        }
    }

    /**
     * Clears the flags only when the stored id is positive and belongs to a child in infoList;
     * otherwise the spinner keeps going and can still reach the timeout.
     */
    private fun onLocationSuccess() {
        if (isStartLocation) {
            val currentDevice by NoNullSp({ "current_device" }, Long::class.javaObjectType, 0L)
            if (currentDevice > 0) {
                val info = infoList.firstOrNull {
                    it.UserId == currentDevice
                }
                info?.let {
                    isStartLocation = false
                    isStartAnim = false
                }
            }
        }
    }


    /**
     * Set from the binder in serviceConnection and cleared on disconnect.
     */
    private var webSocketService: WebSocketService? = null
    /**
     * True only after bindService returned true; onDestroy unbinds only in that case and clears
     * it.
     */
    private var isServiceBound = false

    /**
     * Passes the URL under ws_url and starts the service as a foreground service on Android 8.0
     * and later, a plain start below that, then binds with BIND_AUTO_CREATE.
     */
    private fun startWebSocketService(wsUrl: String) {
        val intent = Intent(requireContext(), WebSocketService::class.java)
        intent.putExtra("ws_url", wsUrl)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().startForegroundService(intent)
        } else {
            requireContext().startService(intent)
        }
        if (requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            isServiceBound = true
        }
    }

    /**
     * Casts the binder to WebSocketService.JWebSocketClientBinder, so the service must return that
     * binder type.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            this@DeviceFragment.webSocketService = (service as WebSocketService.JWebSocketClientBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            webSocketService = null
        }
    }

    /**
     * Looks for an exact class-name match in the running-service list; an empty list counts as not
     * running. On recent Android versions the platform limits this list to the caller's own
     * services.
     */
    private fun isServiceRunning(mContext: Context, className: String): Boolean {
        var isRunning = false
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val serviceList: List<ActivityManager.RunningServiceInfo> = activityManager.getRunningServices(Int.MAX_VALUE)
        if (serviceList.isEmpty()) {
            return false
        }
        for (i in serviceList.indices) {
            if (serviceList[i].service.className == className) {
                isRunning = true
                break
            }
        }
        return isRunning
    }
}
