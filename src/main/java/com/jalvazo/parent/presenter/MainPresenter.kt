/*
 * Holds the user account and base info for a view supplied later through attachView. The ViewModel
 * is built lazily from that view, so attachView must run before viewModel is first read or the !!
 * throws. observe records each observer in a set that hasObserve checks, and registers it on both
 * LiveData values once a view is attached. The refresh methods ask ApiClientManager for fresh
 * data, passing isForce along, and post only non-null results.
 */
package com.jalvazo.parent.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.viewmodel.MainModel
import com.eldalin.base.view.IView
import java.util.HashSet

class MainPresenter {
    private var ownerView: IView? = null
    val viewModel: MainModel by lazy {
        ViewModelProvider(this.ownerView!! as ViewModelStoreOwner).get(
            MainModel::class.java
        )
    }
    private val observers: HashSet<Observer<Any>> = HashSet()

    fun attachView(ownerView: IView) {
        this.ownerView = ownerView
    }

    fun observe(observerView: Observer<Any>) {
        observers.add(observerView)
        // Without an attached view the observer is only recorded, not registered on either
        // LiveData.
        ownerView?.apply {
            viewModel.userAccountInfo.observe(this as LifecycleOwner, observerView)
            viewModel.userBaseInfo.observe(this as LifecycleOwner, observerView)
        }
    }

    fun hasObserve(observerView: Observer<Any>): Boolean {
        return observers.contains(observerView)
    }

    fun refreshUserAccountInfo(isForce: Boolean = false) {
        ownerView?.apply {
            ApiClientManager.getUserAccountInfo(this as LifecycleOwner, isForce) {
                // A null result is dropped, so observers keep the previous value.
                if (it != null) {
                    viewModel.userAccountInfo.postValue(it)
                }
            }
        }
    }

    fun refreshUserBaseInfo(isForce: Boolean = false) {
        ownerView?.apply {
            ApiClientManager.getUserBaseInfo(this as LifecycleOwner, isForce) {
                if (it != null) {
                    viewModel.userBaseInfo.postValue(it)
                }
            }
        }
    }
}
