/*
 * Shows memos in a two-column staggered grid, filtered by a search string, and swaps between the
 * grid and an empty-state message. getData is the one refresh path: initView, search, the delete
 * and merge confirmations, and both EventBus handlers call it. It refills the shared memoList that
 * MemoAdapter renders. Adapter selection callbacks are turned into EventMemoActionMode posts, so
 * whoever listens for those events drives the action-mode UI. EventBus registration in initView is
 * paired with unregistration in onDestroyView.
 */
package com.jalvazo.liketime.fragment.second

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.MemoAdapter
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Memo
import com.jalvazo.liketime.event.EventAdd
import com.jalvazo.liketime.event.EventMemoActionMode
import com.jalvazo.liketime.event.EventMemoChange
import com.jalvazo.liketime.event.EventSizeChange
import com.jalvazo.liketime.ui.note.MemoActivity
import com.jalvazo.liketime.view.SpacesItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MemoMainFragment : BaseFragment(), MemoAdapter.OnItemLongPressedListener, MemoAdapter.OnItemSelectListener {
    private var rvMemos: RecyclerView? = null

    /**
     * This same list instance is handed to the adapter, so getData changes it in place instead of
     * building a new adapter.
     */
    private var memoList: MutableList<Memo>? = null

    private var mMemosAdapter: MemoAdapter? = null

    private var deleteMemoDialog: MaterialDialog? = null

    private var mergeMemoDialog: MaterialDialog? = null

    // Search pattern that matches every memo
    private val like = Html.toHtml(SpannableString("%%"))

    private var refreshLayout: SmartRefreshLayout? = null

    private var tvEmpty: TextView? = null

    /**
     * Stays true only until the first delivered result, so the bottom-up layout animation plays
     * once per view creation.
     */
    private var needAnimation = true


    override fun getLayoutId(): Int {
        return R.layout.fragment_memo_main
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Must stay paired with the unregister in onDestroyView, or events would reach a fragment
        // whose views are gone.
        EventBus.getDefault().register(this)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        rvMemos = view.findViewById(R.id.rv_memos)

        memoList = ArrayList()
        mMemosAdapter = MemoAdapter(activity, memoList, this, this)

        rvMemos!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Converts 4dp to pixels; at density 2.0 this gives 8px, and toInt drops any fraction.
        val spaceInPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        rvMemos!!.addItemDecoration(SpacesItemDecoration(spaceInPixel))
        rvMemos!!.layoutAnimation = AnimationUtils.loadLayoutAnimation(
            requireContext(), R.anim.layout_animation_from_bottom
        )

        rvMemos!!.adapter = mMemosAdapter

        tvEmpty = view.findViewById(R.id.tv_empty_tip)

        getData(like)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * The parameter shadows the field, so callers choose the filter; most callers pass the
     * match-all field.
     */
    private fun getData(like: String) {
        DBManager.getInstance().getAllMemo(like).subscribe(object : Observer<List<Memo>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(data: List<Memo>) {
                // Clearing before addAll makes each result replace the list rather than append to
                // it.
                memoList!!.clear()
                memoList!!.addAll(data)
                mMemosAdapter!!.notifyDataSetChanged()
                // An empty result hides the refresh layout and shows the empty tip; any other size
                // does the reverse.
                if (memoList!!.size == 0) {
                    tvEmpty!!.visibility = View.VISIBLE
                    refreshLayout!!.visibility = View.GONE
                } else {
                    tvEmpty!!.visibility = View.GONE
                    refreshLayout!!.visibility = View.VISIBLE
                }

                if(needAnimation) {
                    needAnimation = false
                    rvMemos!!.scheduleLayoutAnimation()
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    fun deleteNotes() {
        // Deleting needs at least one selected memo; zero only shows a toast.
        when (mMemosAdapter!!.selectedCount) {
            0 -> {
                Toast.makeText(requireContext(), R.string.delete_select_nothing, Toast.LENGTH_SHORT).show()
            }
            else -> {
                showDeleteDialog()
            }
        }
    }

    fun mergeNotes() {
        when {
            // Merging needs at least two selected memos, so a count of 1 also only shows the
            // toast.
            mMemosAdapter!!.selectedCount <= 1 -> {
                Toast.makeText(requireContext(), R.string.merge_select_nothing, Toast.LENGTH_SHORT).show()
            }
            else -> {
                showMergeDialog()
            }
        }
    }

    fun search(like: String) {
        getData(like)
    }

    fun changeCheckMode() {
        mMemosAdapter!!.isCheckMode = false
    }

    private fun showDeleteDialog() {
        // The dialog is built on first use and reused on later calls.
        if (deleteMemoDialog == null) {
            deleteMemoDialog = MaterialDialog(requireContext()).title(text = "提示")
                .message(text = getString(R.string.delete_select_item))
                .positiveButton(text = "确定") {
                    // Deletes, leaves check mode, posts the end of action mode, then reloads with
                    // the match-all field, so any active search filter is no longer applied.
                    mMemosAdapter!!.deleteSelectedMemos()
                    mMemosAdapter!!.isCheckMode = false
                    endActionMode()
                    getData(like)

                }
                .negativeButton(text = "取消")
        }
        deleteMemoDialog!!.show()
    }

    private fun showMergeDialog() {
        if (mergeMemoDialog == null) {
            mergeMemoDialog = MaterialDialog(requireContext()).title(text = "提示")
                .message(text = getString(R.string.merge_select_item))
                .positiveButton(text = "确定") {
                    // Same order as the delete confirmation, followed by a success toast.
                    mMemosAdapter!!.mergeSelectedMemos()
                    mMemosAdapter!!.isCheckMode = false
                    endActionMode()
                    getData(like)

                    getString(R.string.merge_success).toast()
                }
                .negativeButton(text = "取消")
        }
        mergeMemoDialog!!.show()
    }

    override fun startActionMode() {
        EventBus.getDefault().post(EventMemoActionMode(0, ""))
    }

    /**
     * Posts type 2 with the selected count formatted into the string resource, so the shown count
     * follows each select or deselect.
     */
    fun updateActionMode() {
        EventBus.getDefault().post(
            EventMemoActionMode(
                2, getString(R.string.selected_one_count, mMemosAdapter!!.selectedCount)
            )
        )
    }

    fun endActionMode() {
        EventBus.getDefault().post(EventMemoActionMode(1, ""))
    }

    /**
     * Selecting and deselecting both just refresh the count text.
     */
    override fun onSelect() {
        updateActionMode()
    }

    override fun onCancelSelect() {
        updateActionMode()
    }


    companion object {
        /**
         * Attaches an empty argument bundle.
         */
        fun newInstance(): MemoMainFragment {
            val fragment = MemoMainFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


    @Subscribe
    fun onEvent(eventAdd: EventAdd) {
        // Only type 0 is handled; events of any other type are ignored.
        when (eventAdd.type) {
            0 -> if (TextUtils.isEmpty(eventAdd.content)) {
                // Empty content opens MemoActivity, passing -1L, instead of saving anything here.
                MemoActivity.start(requireContext(), -1L)
            } else {
                // Two newlines are appended before saving, and the cursor position is the length
                // after appending, so content "abc" gives 5.
                eventAdd.content += "\n\n"
                val spanned = SpannableString(eventAdd.content)
                val memo = Memo().apply {
                    mContent = Html.toHtml(spanned)
                    mCursorPosition = eventAdd.content.length
                }

                DBManager.getInstance().insertMemo(memo)
                // Posts EventSizeChange(0) after the insert, then reloads the grid with the
                // match-all pattern.
                EventBus.getDefault().post(EventSizeChange(0))
                getData(like)
                "记事添加成功".toast(0)
            }


        }
    }

    @Subscribe
    fun onMemoChangeEvent(eventMemoChange: EventMemoChange) {
        // Any memo change triggers a full reload with the match-all pattern.
        getData(like)
    }

}
