/*
 * Holds back the first start until the user accepts the agreement, then asks LauncherPresenter to
 * load and waits for its result code. The agreement flag sits in the companion object through
 * NoNullSp, stored under is_agree_user_agreement with a default of false, so every instance reads
 * the same value. The splash text doubles as a retry button and can only be tapped after a failed
 * load.
 */
package com.jalvazo.parent.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.jalvazo.parent.R
import com.jalvazo.parent.databinding.ActivityLauncherBinding
import com.jalvazo.parent.databinding.DialogUserAgreementBinding
import com.jalvazo.parent.dialog.CommonDialogBuilder
import com.jalvazo.parent.presenter.LauncherPresenter
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.view.base.BaseFragmentActivity

/**
 * 启动页: 首次启动先同意用户协议, 再加载全局设置和用户信息, 成功后进入主页
 */
class LauncherActivity : BaseFragmentActivity() {

    private lateinit var mBinding: ActivityLauncherBinding

    private val presenter by lazy { LauncherPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_launcher)

        // Code 200 opens MainActivity; any other code shows launch_fail with that code and makes
        // the splash text tappable.
        presenter.observe(Observer { code ->
            if (code == 200) {
                // Skips opening MainActivity when this activity is already finishing.
                if (!isFinishing) {
                    MainActivity.launch(this)
                    finish()
                }
            } else {
                //加载失败, 点击重试
                mBinding.tvSplash.text = getString(R.string.launch_fail, code)
                mBinding.tvSplash.isClickable = true
            }
        })
        mBinding.tvSplash.onClickDebounced {
            // Made unclickable again at once, so another tap cannot start a second load while this
            // one runs.
            it.isClickable = false
            it.setText(R.string.app_name)
            presenter.launch()
        }
        // Taps do nothing until a load has failed.
        mBinding.tvSplash.isClickable = false

        if (isAgreed) presenter.launch() else showAgreement()
    }

    private fun showAgreement() {
        val binding = DialogUserAgreementBinding.inflate(layoutInflater)
        binding.tvContent.text = HtmlCompat.fromHtml(
            getString(R.string.user_agreement_tip, getString(R.string.user_agreement), getString(R.string.privacy_agreement)),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Lets the links inside the agreement text respond to taps.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        CommonDialogBuilder(binding.root).let { builder ->
            binding.etvConfirm.onClickDebounced {
                // Stored before loading, so later starts skip the dialog.
                isAgreed = true
                builder.dialog.dismiss()
                presenter.launch()
            }
            //不同意则退出
            binding.etvRefuse.onClickDebounced {
                builder.dialog.dismiss()
                finish()
            }
            builder.dialog.show()
        }
    }

    companion object {
        /** 是否已同意用户协议和隐私政策 */
        private var isAgreed by NoNullSp({ "is_agree_user_agreement" }, Boolean::class.javaObjectType, false)
    }
}
