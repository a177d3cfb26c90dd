/*
 * Hosts the main screen. On creation it notifies the time module, attaches a presenter, inflates
 * the root layout with MainFragment, and subscribes to three bus events that ask the presenter to
 * refresh user data. On destruction it notifies the time module again.
 */
package com.jalvazo.parent.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.parent.R
import com.jalvazo.parent.fragment.MainFragment
import com.jalvazo.parent.presenter.MainPresenter
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.view.base.BaseFragmentActivity

class MainActivity : BaseFragmentActivity() {

    /**
     * Assigned in simpleMVP during onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainPresenter: MainPresenter

    companion object {
        /**
         * Builds a plain explicit intent with no extras or flags.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with onDestroyOfMainActivity in onDestroy.
        LikeTimeController.onCreateOfMainActivity(this)

        // This must run before register(), because the registered observers call mainPresenter.
        simpleMVP()
        setContentView(R.layout.default_root)

        // The container comes from default_root, so this call has to follow setContentView.
        loadRootFragment(R.id.container_id, MainFragment.newInstance())

        register()

    }

    private fun simpleMVP() {
        mainPresenter = MainPresenter()
        mainPresenter.attachView(this)
    }

    private fun register() {
        // Each observer uses this activity as its lifecycle owner. Null payloads are ignored, and
        // the Boolean is passed on to the presenter.
        LiveEventBus.get().with("refresh_main_userinfo", Boolean::class.java)
            .observe(this, androidx.lifecycle.Observer { update ->
                update ?: return@Observer
                this.mainPresenter.refreshUserBaseInfo(update)
            })

       LiveEventBus.get().with("refresh_main_user_account", Boolean::class.java)
            .observe(this, androidx.lifecycle.Observer { event ->
                event ?: return@Observer
                this.mainPresenter.refreshUserAccountInfo(event)
            })

        // A login event refreshes both base info and account info with the same flag.
        LiveEventBus.get().with("login", Boolean::class.java)
            .observe(this, androidx.lifecycle.Observer { event ->
                event ?: return@Observer
                this.mainPresenter.refreshUserBaseInfo(event)
                this.mainPresenter.refreshUserAccountInfo(event)
            })
    }

    override fun onDestroy() {
        super.onDestroy()

        LikeTimeController.onDestroyOfMainActivity()

    }

}
