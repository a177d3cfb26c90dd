/*
 * Shows notes as a paged list in a RecyclerView, with a String header item placed before each run
 * of notes that share a date. newInstance resolves a group id and passes it through the arguments.
 * initView must build the views and adapter before onLazyInitView triggers the first loadData,
 * because loadData uses them with !!. Each page is appended to the shared items list and
 * currentPage advances, while currentCreateDate carries the last header across pages. EventBus
 * events either reload from page one or open the add screen.
 */
package com.jalvazo.liketime.fragment.second

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Note2
import com.jalvazo.liketime.domain.NoteGroup
import com.jalvazo.liketime.event.EventAdd
import com.jalvazo.liketime.event.EventNoteChange
import com.jalvazo.liketime.provider.Note2Provider
import com.jalvazo.liketime.provider.NoteItemHeaderProvider
import com.jalvazo.liketime.ui.note.AddNote2Activity
import com.jalvazo.liketime.ui.note.Note2DetailActivity
import com.jalvazo.liketime.utils.DateHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.eldalin.base.view.base.BaseFragment

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Date

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DiaryNoteFragment : BaseFragment() {
    private var rvNote: RecyclerView? = null
    private var tvEmpty: TextView? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var items: Items? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Holds the formatted date of the last header added, so a date that spans two pages gets only
     * one header; it is reset to empty on page 1.
     */
    private var currentCreateDate: String = ""
    /**
     * One-based page index passed to the DB query; it advances after each delivered page and
     * EventNoteChange resets it to 1.
     */
    private var currentPage: Int = 1;
    private val pageSize = 20;
    /**
     * Stays 0 until initData reads it, and -1 there means the argument was absent.
     */
    private var groupId: Long = 0;
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * True until the first page is delivered, so the layout animation plays only once.
     */
    private var needAnimation: Boolean = true;

    companion object {
        const val GROUP_ID = "group_id";
        /**
         * Uses the first stored note group, or, when none exist, inserts a new one and uses the id
         * that insertNoteGroup returns.
         */
        fun newInstance(): DiaryNoteFragment {
            val noteGroups = DBManager.getInstance().getNoteGroups()
            val defaultGroupId: Long
            if (noteGroups.size == 0) {
                val noteGroup = NoteGroup()
                noteGroup.title = "默认"
                noteGroup.bgColor = "#f4b46f"
                noteGroup.createDate = StringUtil.converToString(Date())
                defaultGroupId = DBManager.getInstance().insertNoteGroup(noteGroup)
            } else {
                defaultGroupId = noteGroups[0].id
            }
            val bundle = Bundle()
            bundle.putLong(GROUP_ID, defaultGroupId)
            val fragment = DiaryNoteFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_diary_note;
    }

    private fun onBeforeInit() {
        // The check keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        compositeDisposable = CompositeDisposable()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        onBeforeInit()
        tvEmpty = view.findViewById(R.id.tv_empty_tip)
        rvNote = view.findViewById(R.id.rv_note)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        linearLayoutManager = LinearLayoutManager(requireContext())
        rvNote!!.setLayoutManager(linearLayoutManager)
        rvNote!!.layoutAnimation = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation_from_bottom)

        items = Items()

        multiTypeAdapter = MultiTypeAdapter()
        val note2Provider = Note2Provider(requireContext());
        note2Provider.setOperationCallback { pos, note ->
            Note2DetailActivity.start(requireContext(), note.id)
        }
        // The adapter picks a provider by item class, so items may hold only String date headers
        // and Note2 notes.
        multiTypeAdapter!!.register(String::class.java, NoteItemHeaderProvider(requireContext()))
        multiTypeAdapter!!.register(Note2::class.java, note2Provider)
        multiTypeAdapter!!.setItems(items!!)
        rvNote!!.setAdapter(multiTypeAdapter)
        multiTypeAdapter!!.notifyDataSetChanged()

        // Pull-down refresh is off, so later pages come only through the load-more footer.
        refreshLayout!!.setEnableRefresh(false)
        refreshLayout!!.setEnableLoadMore(true)
        refreshLayout!!.setEnableAutoLoadMore(true)
        refreshLayout!!.setRefreshFooter(
            BallPulseFooter(requireContext()).setAnimatingColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.subject_color
                )
            )
        )
        refreshLayout!!.setOnLoadMoreListener {
            loadData()
            // Ends the footer animation after a 1000 ms delay, independent of when loadData
            // delivers.
            it.finishLoadMore(1000)
        }
        refreshLayout!!.setFooterHeight(36F)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initData()
    }

    fun initData() {
        // Defaulting to -1 skips loading both here and in the EventNoteChange handler.
        groupId = requireArguments().getLong(GROUP_ID, -1);
        if (groupId != -1L) {
            loadData()
        }

    }

    private fun loadData() {
        // No scheduler is set, so the query and onNext run synchronously on the thread that calls
        // loadData.
        Observable.create(ObservableOnSubscribe<List<Note2>> { emitter ->
            val dataList = DBManager.getInstance().getNotes2(currentPage, pageSize)
            emitter.onNext(dataList)
            emitter.onComplete()
        }).subscribe(object : Observer<List<Note2>> {
            override fun onSubscribe(disposable: Disposable) {
                compositeDisposable!!.add(disposable)
            }

            override fun onNext(noteList: List<Note2>) {
                // A short page marks the end. For example, page 1 returning 20 notes keeps
                // load-more on and moves currentPage to 2, and page 2 returning 7 turns load-more
                // off.
                if (noteList.size < pageSize) {
                    refreshLayout!!.setNoMoreData(true)
                } else {
                    refreshLayout!!.setNoMoreData(false)
                }
                // Clearing on page 1 lets a reload rebuild the headers from scratch instead of
                // appending duplicates.
                if (currentPage == 1) {
                    currentCreateDate = ""
                    items!!.clear()
                }
                for (note in noteList) {
                    // Insert a date header whenever the note's date differs from the previous one
                    if (DateHelper.getDateString(note.createDate, 5) != currentCreateDate) {
                        // The header entry is the note's own createDate, added just before the
                        // note. Notes whose dates give the same format-5 string share that header.
                        items!!.add(note.createDate)
                        currentCreateDate = DateHelper.getDateString(note.createDate, 5)
                    }
                    items!!.add(note)
                }
                multiTypeAdapter!!.notifyDataSetChanged()
                currentPage++

                if (items!!.size == 0) {
                    tvEmpty!!.visibility = View.VISIBLE
                    refreshLayout!!.visibility = View.GONE
                } else {
                    tvEmpty!!.visibility = View.GONE
                    refreshLayout!!.visibility = View.VISIBLE
                }

                if (needAnimation) {
                    needAnimation = false
                    rvNote!!.scheduleLayoutAnimation()
                }
            }

            // Errors are only printed, and currentPage is not advanced, so the next load asks for
            // the same page again.
            override fun onError(throwable: Throwable) {
                throwable.printStackTrace()
            }

            override fun onComplete() {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
        // Disposing the composite ends every subscription added in onSubscribe.
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
    }

    @Subscribe
    fun onEvent(eventNoteChange: EventNoteChange) {
        // Setting page 1 makes the next onNext clear the items and rebuild from the first page.
        currentPage = 1
        if (groupId != -1L) {
            loadData()
        }
    }

    @Subscribe
    fun onEvent(eventAdd: EventAdd) {
        // Only type 2 is handled, and it opens AddNote2Activity; other types are ignored.
        when (eventAdd.type) {
            2 -> {
                AddNote2Activity.start(requireContext())
            }
        }
    }
}
