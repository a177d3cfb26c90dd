/*
 * Builds a user account screen: a menu list whose rows depend on ChannelManager.isGray(), plus a
 * header with avatar, name, invite code and balance. initView registers this fragment as an
 * observer of MainActivity's mainPresenter before refresh() runs, because refresh only asks for
 * data once that registration exists. Presenter results come back through onChanged, which fills
 * the header by response type. The logout row posts a "logout" event on LiveEventBus, and this
 * fragment also listens for that event to restore the logged-out header.
 */
package com.jalvazo.parent.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserAccountInfoRsp
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserBaseInfoRsp
import com.jalvazo.liketime.controller.ExportController
import com.jalvazo.liketime.ui.BackUpActivity
import com.jalvazo.liketime.ui.schulte.SchulteGridMainActivity
import com.jalvazo.parent.R
import com.jalvazo.parent.activity.LoginActivity
import com.jalvazo.parent.activity.MainActivity
import com.jalvazo.parent.adapter.MineListAdapter
import com.jalvazo.parent.data.MineListData
import com.jalvazo.parent.databinding.FragmentMineBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.manager.ChannelManager
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.utils.AppUtil
import com.eldalin.base.view.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Implements Observer<Any> so the presenter can push UserBaseInfoRsp and UserAccountInfoRsp
 * objects into onChanged.
 */
class MineFragment : BaseFragment(), Observer<Any> {

    private lateinit var binding: FragmentMineBinding

    /**
     * Gray mode yields 7 rows and other channels 11; the click handler matches rows by these exact
     * name strings, so renaming a label here requires the same change in the when branch.
     */
    private val listData by lazy {
        if (ChannelManager.isGray()) {
            arrayListOf(
                MineListData("舒尔特方格", R.mipmap.ic_mine_schulte, true),
                MineListData("数据备份", R.mipmap.ic_mine_backup, true),
                MineListData("导出Excel", R.mipmap.ic_mine_excel, true),
                MineListData("用户协议", R.mipmap.ic_yhxy, true),
                MineListData("隐私政策", R.mipmap.ic_yszc, true),
                MineListData("退出登录", R.mipmap.ic_logout, true),
                MineListData("账号注销", R.mipmap.ic_unregister, true),
            )
        } else {
            arrayListOf(
                MineListData("历史明细", R.mipmap.ic_mine_history, true),
                MineListData("我的兑换", R.mipmap.ic_mine_exchange, true),
                MineListData("设备控制", R.mipmap.ic_mine_setting, true),
                MineListData("我的邀请", R.mipmap.ic_mine_invite, true),
                MineListData("地址管理", R.mipmap.ic_mine_address, true),
                MineListData("有奖举报", R.mipmap.ic_mine_inform, true),
                MineListData("舒尔特方格", R.mipmap.ic_mine_schulte, true),
                MineListData("数据备份", R.mipmap.ic_mine_backup, true),
                MineListData("导出Excel", R.mipmap.ic_mine_excel, true),
                MineListData("用户协议", R.mipmap.ic_yhxy, true),
                MineListData("隐私政策", R.mipmap.ic_yszc, true),
            )
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

        //simpleMVP
        simpleMVP()

        //init recyclerView
        val adapter = MineListAdapter()
        adapter.setNewInstance(listData)
        // Only taps on the ll_container child view of a row reach the listener below.
        adapter.addChildClickViewIds(R.id.ll_container)
        adapter.setOnItemChildClickListener { _, _, position ->
            if (position < 0) {
                return@setOnItemChildClickListener
            }
            // Dispatch is by display name, not by position, so both list variants can share one
            // handler.
            when (adapter.data[position].name) {
                "舒尔特方格" -> startActivity(Intent(requireContext(), SchulteGridMainActivity::class.java))
                "数据备份" -> BackUpActivity.start(requireContext())
                "导出Excel" -> ExportController.exportExcel(requireContext(), CompositeDisposable())
                "用户协议" -> {
                    val intent = Intent()
                    // A VIEW intent with an http(s) Uri is resolved by whatever app handles web
                    // links.
                    intent.action = "android.intent.action.VIEW"
                    val url = getString(R.string.user_agreement)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
                "隐私政策" -> {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val url = getString(R.string.privacy_agreement)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
                "账号注销" -> {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    // Unlike the two rows above, this address is inline rather than read from
                    // string resources.
                    val url = "http://articles.example/ArticleDetail/20005"
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
                "退出登录" -> {
                    // Clearing the session happens before the event is posted, so the listener's
                    // isLogin() check sees the logged-out state.
                    if (ApiClientManager.isLogin()) {
                        ApiClientManager.clearByLogout()
                        LiveEventBus.get().with("logout", Boolean::class.javaObjectType).post(true)
                        "已退出登录".toast()
                    } else {
                        "请先登录".toast()
                    }
                }
            }
        }
        binding.rclList.adapter = adapter
        binding.rclList.layoutManager = LinearLayoutManager(requireActivity())

        //refresh
        refresh()

        //onclick
        binding.headImg.onClickDebounced {
            clickLogin()
        }
        binding.tvName.onClickDebounced {
            clickLogin()
        }
        binding.llInviteCode.onClickDebounced {
            // Nothing happens until user info has been loaded, so a tap before the first onChanged
            // is ignored.
            ApiClientManager.userBaseInfo?.let { info ->
                AppUtil.copyToClipboard(info.InvitationCode!!)
                "您的邀请码已复制到剪切板".toast()
            }
        }

        //listen
        LiveEventBus.get().with("logout", Boolean::class.javaObjectType).observe(this) {
            // Requiring both a true payload and no current login keeps a late event from wiping a
            // header that belongs to a fresh login.
            if (it == true && !ApiClientManager.isLogin()) {
                binding.headImg.setImageResource(R.mipmap.ic_header_middle)
                binding.tvName.text = "点击登录"
            }
        }

        //check channel
        checkChannel()
    }

    private fun simpleMVP() {
        val activity = requireActivity()
        // Under any other host activity the fragment never registers and never receives profile
        // data.
        if (activity is MainActivity) {
            activity.mainPresenter.observe(this)
        }
    }

    private fun refresh() {
        val activity = requireActivity()
        if (activity is MainActivity) {
            // Skips the network refresh if registration in simpleMVP did not happen, since results
            // would have no receiver.
            if (activity.mainPresenter.hasObserve(this)) {
                activity.mainPresenter.refreshUserBaseInfo()
                activity.mainPresenter.refreshUserAccountInfo()
            }
        }
    }

    private fun clickLogin() {
        // Tapping the avatar or name when already logged in does nothing.
        if (!ApiClientManager.isLogin()) {
            LoginActivity.launch(requireContext())
        }
    }

    private fun checkChannel() {
        // Gray mode hides the scan, edit, VIP, banner, activity and cash views and shows the
        // invite code row; other channels hide only the invite code row.
        if (ChannelManager.isGray()) {
            // gray status
            binding.eflScan.visibility = View.GONE
            binding.tvEdit.visibility = View.GONE
            binding.ivArrow.visibility = View.GONE
            binding.llVip.visibility = View.GONE
            binding.llVipTime.visibility = View.GONE
            binding.eivBanner.visibility = View.GONE
            binding.llActivityContainer.visibility = View.GONE
            binding.clCashContainer.visibility = View.GONE
            binding.llInviteCode.visibility = View.VISIBLE
        } else {
            binding.llInviteCode.visibility = View.GONE
        }
    }

    override fun onChanged(t: Any?) {
        // Any exception while binding a response is logged and swallowed, so one bad payload does
        // not crash the screen.
        try {
            if(t is UserBaseInfoRsp){
                // The placeholder and error image are the same default avatar that the logout
                // listener restores.
                Glide.with(this).load(t.UserHead)
                    .apply(
                        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop().dontTransform().dontAnimate()
                            .placeholder(R.mipmap.ic_header_middle)
                            .error(R.mipmap.ic_header_middle)
                    ).into(binding.headImg)
                binding.tvName.text = t.NickName
                // The invite code is shown only in gray mode, matching checkChannel.
                binding.llInviteCode.visibility = if (ChannelManager.isGray()) View.VISIBLE else View.GONE
                binding.tvInvitationCode.text = t.InvitationCode
            }else if(t is UserAccountInfoRsp){
                // The balance is rendered through its toString form, for example 12.5 becomes
                // "12.5".
                binding.ntCash.setContent(t.UserBalance.toString())
            }
        }catch (e: Exception){
            e.loge()
        }
    }
}
