/*
 * Runs a paged school search and fills a list adapter with the results. initView wires the search
 * box, pull gestures, retry button and first load to call search, which sends the trimmed query
 * with a page size of 20 and the current page number. The subscription is bound to the fragment's
 * lifecycle with bindToLifecycle. A first-page reply replaces the adapter's rows, a later page
 * appends to them, and pageNum only advances when the reply reports HasNext. The loading view
 * starts in its loading state, then shows error, empty or content according to the latest reply.
 */
package com.jalvazo.parent.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SearchSchoolInfoReq
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.SearchSchoolInfoAdapter
import com.jalvazo.parent.databinding.FragmentSearchSchoolBinding
import com.jalvazo.parent.fragment.device.DeviceModifyFragment
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment
import com.eldalin.base.view.refresh.PullToRefreshLayout

/**
 * Searches schools by name or address; a tapped school goes back to the starter as the
 * SchoolInfo under DeviceModifyFragment.SCHOOL_INFO, with RESULT_OK.
 */
class SearchSchoolFragment : BaseFragment() {

    companion object {
        fun newInstance(): SearchSchoolFragment {
            val fragment = SearchSchoolFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private lateinit var mBinding: FragmentSearchSchoolBinding
    private val adapter = SearchSchoolInfoAdapter()
    private val pageSize = 20
    /**
     * Next page to request, starting at 1. Every fresh search resets it to 1, and a reply with
     * HasNext raises it. Example: page 1 comes back with HasNext, pageNum becomes 2, and the next
     * pull-up asks for page 2.
     */
    private var pageNum = 1

    override fun getLayoutId(): Int = R.layout.fragment_search_school

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated with attachToRoot false, so container only supplies layout params.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Shows the loading state before the first search is sent.
        mBinding.loadingView.showLoading()
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        mBinding.back.onClickDebounced { pop() }
        mBinding.searchList.layoutManager = LinearLayoutManager(requireContext())
        mBinding.searchList.adapter = adapter
        // A negative position is ignored. Otherwise the tapped row is put into the result Bundle
        // under SCHOOL_INFO, and the result is set before pop() is called.
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0) return@setOnItemClickListener
            val bundle = Bundle()
            bundle.putParcelable(DeviceModifyFragment.SCHOOL_INFO, adapter.data[position])
            setFragmentResult(Activity.RESULT_OK, bundle)
            pop()
        }
        // Pull-up starts enabled, but each successful reply resets it to HasNext, so it switches
        // off once the last page has arrived.
        mBinding.refresh.setPullDownEnable(true)
        mBinding.refresh.setPullUpEnable(true)
        mBinding.refresh.setOnPullRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(refreshLayout: PullToRefreshLayout) = search(false)
            override fun onLoadMore(refreshLayout: PullToRefreshLayout) = search(true)
            override fun canRefresh(): Boolean = true
            override fun canOnLoadMore(): Boolean = true
        })
        // A retry restarts from page 1 rather than repeating a failed load-more.
        mBinding.loadingView.setOnRetryClickListener { search(false) }
        // Every text change starts a fresh page-1 search, so fast typing sends one request per
        // change. Only the reply whose keyword matches the text still in the box updates the list.
        mBinding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = search(false)
        })
        // Loads the first page as soon as the view is ready.
        search(false)
    }

    private fun search(isLoadMore: Boolean) {
        // A fresh search starts again at page 1; a load-more keeps the page number the last reply
        // left.
        if (!isLoadMore) pageNum = 1
        val keyword = mBinding.search.text.toString().trim()
        ApiClientManager.getParentService()
            .searchSchoolInfo(SearchSchoolInfoReq(keyword, pageSize, pageNum))
            .iOToMain().bindToLifecycle(this).subscribe({
                // a reply for an older keyword is dropped
                if (keyword != mBinding.search.text.toString().trim()) return@subscribe
                // Both indicators are finished whichever gesture started the request, so neither
                // spinner is left running.
                mBinding.refresh.refreshFinish(PullToRefreshLayout.SUCCEED)
                mBinding.refresh.loadmoreFinish(PullToRefreshLayout.SUCCEED)
                // A reply that reports failure shows its message and the error view, and leaves
                // the current rows as they were.
                if (!it.IsSuccess) {
                    toast(it.Msg)
                    mBinding.loadingView.showError(true)
                    return@subscribe
                }
                // Only a fresh search drops the old rows; a load-more appends to them.
                if (!isLoadMore) adapter.data.clear()
                // When Rows is null, nothing is added, and the list may turn out empty below.
                it.Rows?.let { rows -> adapter.data.addAll(rows) }
                adapter.notifyDataSetChanged()
                mBinding.refresh.setPullUpEnable(it.HasNext)
                // Example: page 1 with HasNext true moves pageNum to 2. With HasNext false it
                // stays at 1 and pull-up is disabled.
                if (it.HasNext) pageNum++
                if (adapter.data.isEmpty()) mBinding.loadingView.showEmpty(true)
                else mBinding.loadingView.showContent(true)
            }, {
                // When the call throws, both spinners stop, a toast shows the message from
                // HttpErr.handle, the error view appears, and the existing rows are kept.
                mBinding.refresh.refreshFinish(PullToRefreshLayout.SUCCEED)
                mBinding.refresh.loadmoreFinish(PullToRefreshLayout.SUCCEED)
                toast(HttpErr.handle(it))
                mBinding.loadingView.showError(true)
            })
    }
}
