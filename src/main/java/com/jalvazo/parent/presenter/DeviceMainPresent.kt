/*
 * Loads the parent's list of children from the API and publishes it through the list LiveData in
 * DeviceMainModel. refresh() runs the request on an IO thread and delivers the result on the main
 * thread, tied to the owner's lifecycle, while observe() attaches an observer to that same list.
 * The owner view must be both a ViewModelStoreOwner and a LifecycleOwner, or the casts throw
 * ClassCastException.
 */
package com.jalvazo.parent.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.HttpErr
import com.jalvazo.parent.viewmodel.DeviceMainModel
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.IView
import com.eldalin.base.view.loading.LoadingView
import io.reactivex.functions.Consumer

class DeviceMainPresent(private val ownerView: IView, private val loadingView: LoadingView) {
    private val viewModel: DeviceMainModel by lazy {
        ViewModelProvider(ownerView as ViewModelStoreOwner).get(
            DeviceMainModel::class.java
        )
    }

    fun observe(observerView: Observer<Any>) {
        viewModel.list.observe(ownerView as LifecycleOwner, observerView)
    }

    fun refresh() {
        ApiClientManager.parentService.getParentChildren()
            .iOToMain()
            .bindToLifecycle(ownerView as LifecycleOwner)
            .subscribe(Consumer { rsp ->
                if (rsp.IsSuccess && rsp.BusParam != null) {
                    viewModel.list.postValue(rsp.BusParam!!)
                    loadingView.showContent(true)
                } else {
                    rsp.Msg.toast()
                    loadingView.showError(true)
                }
            }, Consumer {
                // Transport or parsing failures are turned into a message by HttpErr.handle and
                // shown like a server-side failure.
                HttpErr.handle(it).toast()
                loadingView.showError(true)
            })
    }
}
