package com.jalvazo.liketime.fragment.first

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.AsrController
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.event.EventAdd
import com.jalvazo.liketime.event.EventHomeTabChange
import com.jalvazo.liketime.event.EventMemoActionMode
import com.jalvazo.liketime.fragment.second.DiaryNoteFragment
import com.jalvazo.liketime.fragment.second.MemoMainFragment
import com.jalvazo.liketime.fragment.second.TodoMainFragment
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.ui.note.TodoGroupManagerActivity
import com.jalvazo.liketime.ui.note.TodoRecordActivity
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.view.CommonPagerIndicator
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.getDrawable
import com.eldalin.base.view.base.BaseFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeMemoFragment : BaseFragment() {

    private var mViewPager: ViewPager? = null
    /**
     * Its size sets the page count, the off-screen page limit and the number of tab titles, so
     * adding a page means adding a title and a matching getItem branch.
     */
    private var mTitleDataList: MutableList<String>? = null
    /**
     * Index of the selected page, set only by onPageSelected; it starts at 0, which is the pager's
     * first page.
     */
    private var currentTab: Int = 0
    /**
     * The child page instances are created lazily by the adapter's getItem and set back to null in
     * onDestroy, which is why every caller null-checks them first.
     */
    private var memoMainFragment: MemoMainFragment? = null
    private var diaryNoteFragment: DiaryNoteFragment? = null
    private var todoMainFragment: TodoMainFragment? = null

    /**
     * Set when an EventMemoActionMode of type 0 starts the mode; type 1 finishes it and type 2
     * retitles it.
     */
    private var mActionMode: ActionMode? = null
    private var mContextMenu: Menu? = null

    /**
     * In-memory copy of pm.isHideDone, loaded in onBeforeInit and written back each time the menu
     * item toggles it.
     */
    private var isHideDone: Boolean = false

    /**
     * requireContext() throws if the fragment is not attached, so pm must only be read once the
     * fragment has a context; its first use is in onBeforeInit during initView.
     */
    val pm by lazy {
        PreferenceManager(requireContext())
    }

    /**
     * isRegistered is checked because initView can run again when the view is re-created, and
     * EventBus rejects registering the same subscriber twice.
     */
    private fun onBeforeInit() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        isHideDone = pm.isHideDone
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_memo
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Only a positive value adds bottom padding, converted from dp; zero leaves the layout's
        // own padding untouched.
        if(LikeTimeController.firstFragmentFullScreenPadding>0f){
            requireView().findViewById<LinearLayout>(R.id.ll_container).setPadding(0,0,0,LikeTimeController.firstFragmentFullScreenPadding.dp2px())
        }
        // Registration happens before the pager is set up, so events posted by the pages or by
        // page selection can reach this fragment's subscriber.
        onBeforeInit()
        mTitleDataList = ArrayList<String>()
        mTitleDataList!!.add("便签")
        mTitleDataList!!.add("待办")
        mTitleDataList!!.add("日记")

        // init view pager
        mViewPager = view.findViewById(R.id.view_pager)
        // A limit equal to the page count keeps all three pages alive. For example, from page 0
        // both page 1 and page 2 fall within the limit, so switching tabs never destroys a page.
        mViewPager!!.offscreenPageLimit = mTitleDataList!!.size
        mViewPager!!.adapter = object : FragmentPagerAdapter(childFragmentManager) {

            // Returns the cached instance for a position and creates it on first request. getCount
            // limits positions to 0–2, and anything else falls back to the diary page.
            override fun getItem(position: Int): Fragment {
                val fragment: Fragment
                when (position) {
                    0 -> {
                        if (memoMainFragment == null) memoMainFragment = MemoMainFragment.newInstance()
                        fragment = memoMainFragment!!
                    }
                    1 -> {
                        if (todoMainFragment == null) todoMainFragment = TodoMainFragment.newInstance()
                        fragment = todoMainFragment!!
                    }
                    2 -> {
                        if (diaryNoteFragment == null) diaryNoteFragment = DiaryNoteFragment.newInstance()
                        fragment = diaryNoteFragment!!
                    }
                    else -> {
                        if (diaryNoteFragment == null) diaryNoteFragment = DiaryNoteFragment.newInstance()
                        fragment = diaryNoteFragment!!
                    }
                }
                return fragment
            }

            override fun getCount(): Int {
                return mTitleDataList!!.size
            }
        }
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // invalidateOptionsMenu makes onCreateOptionsMenu run again for the new currentTab, so
            // the tab must be stored before it is called.
            override fun onPageSelected(position: Int) {
                currentTab = position
                requireActivity().invalidateOptionsMenu()
                EventBus.getDefault().post(EventHomeTabChange(position))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // init magic indicator
        val magicIndicator = view.findViewById<MagicIndicator>(R.id.magic_indicator)
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // Guards against a null list, unlike the pager adapter's getCount, which assumes
                // the list already exists.
                return if (mTitleDataList == null) 0 else mTitleDataList!!.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = CommonPagerIndicator(context)
                indicator.indicatorDrawable = getDrawable(R.drawable.ic_indicatior)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val titleView = CommonPagerTitleView(context)
                val customLayout = LayoutInflater.from(context).inflate(R.layout.layout_customm_magic_tab, null)
                val textView = customLayout.findViewById<TextView>(R.id.tv_text)
                textView.text = mTitleDataList!![index]
                titleView.contentView = customLayout
                titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onSelected(index: Int, totalCount: Int) {

                    }

                    override fun onDeselected(index: Int, totalCount: Int) {

                    }

                    // The title leaving focus shrinks from 1.3 to 0.9 as leavePercent goes from 0
                    // to 1, and onEnter grows the entering title from 0.9 to 1.3. At a halfway
                    // swipe both titles sit at 1.1.
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                        textView.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
                        textView.scaleY = 1.3f - 0.4f * leavePercent
                        textView.scaleX = 1.3f - 0.4f * leavePercent
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        textView.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
                        textView.scaleX = 0.9f + 0.4f * enterPercent
                        textView.scaleY = 0.9f + 0.4f * enterPercent
                    }
                }
                // Changing currentItem fires onPageSelected, so a tapped title goes through the
                // same menu and event path as a swipe.
                titleView.setOnClickListener { mViewPager!!.currentItem = index }
                return titleView
            }

        }
        magicIndicator.navigator = commonNavigator
        // Passes the pager's scroll and selection callbacks to the indicator so the tab strip
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager)

        // init
        (requireActivity() as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
        // The spacer view is sized to the status bar height so the content starts below it.
        requireView().findViewById<View>(R.id.v_top).layoutParams.height = BarUtils.getStatusBarHeight(context)
        setHasOptionsMenu(true)


        // On the memo and todo tabs the long press starts voice input and is consumed, so on
        // release the click listener does not also fire and post EventAdd.
        requireView().findViewById<FloatingActionButton>(R.id.fab_add).setOnLongClickListener {
            if (currentTab == 0 || currentTab == 1) {
                grandAudioPermission()
                return@setOnLongClickListener true
            }
            // On the diary page false is returned, so releasing the long press falls through to
            // the ordinary add click.
            false
        }

        requireView().findViewById<FloatingActionButton>(R.id.fab_add).setOnClickListener {
            // Only the page index is sent, with empty text; subscribers decide what kind of item
            // to create.
            EventBus.getDefault().post(EventAdd(currentTab, ""))
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setCollapseIcon(R.mipmap.ic_collapse)
        requireView().findViewById<Toolbar>(R.id.toolbar).overflowIcon = getDrawable(R.mipmap.top_tool_bar_more_white)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // The menu is cleared first because it is rebuilt on every page change. The diary page
        // (tab 2) inflates nothing and so shows an empty menu.
        menu.clear()
        if (currentTab == 0) {
            menuInflater.inflate(R.menu.menu_home_fragment, menu)
            val item = menu.findItem(R.id.menu_search)
            val searchView = item.actionView as SearchView
            searchView.queryHint = getString(R.string.search_note)
            searchView.setIconifiedByDefault(false)
            // The icon lookups use ?. so a missing view keeps the default icon, while the edit
            // text lookup below has no such guard.
            val searchImage = searchView.findViewById<ImageView>(R.id.search_mag_icon)
            searchImage?.setImageResource(R.mipmap.ic_search_black)
            val searchCloseIcon = searchView.findViewById<ImageView>(R.id.search_close_btn)
            searchCloseIcon?.setImageResource(R.mipmap.ic_search_close)
            val editText = searchView.findViewById<EditText>(R.id.search_src_text)
            editText.setHintTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            editText.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(s: String): Boolean {
                    return true
                }

                // The query is wrapped as a wildcard pattern and passed through Html.toHtml before
                // reaching the memo page. For example, typing abc sends the HTML form of %abc%. If
                // the memo page does not exist yet, the change is ignored.
                override fun onQueryTextChange(s: String): Boolean {
                    val noteFragment = memoMainFragment ?: return true
                    val text = "%$s%"
                    val textSpan = SpannableString(text)
                    val sql = Html.toHtml(textSpan)
                    noteFragment.search(sql)
                    return true
                }
            })
            item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                    return true
                }

                // Collapsing the search view sends the pattern with nothing between the wildcards,
                // run through the same Html.toHtml conversion as typed queries.
                override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                    val noteFragment = memoMainFragment ?: return true
                    val won = "%%"
                    val wonSpan = SpannableString(won)
                    val sql = Html.toHtml(wonSpan)
                    noteFragment.search(sql)
                    return true
                }
            })
        } else if (currentTab == 1) {
            menuInflater.inflate(R.menu.todo_main_menu, menu)
            val item = menu.findItem(R.id.action_hide_done)
            item.isChecked = pm.isHideDone
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_complite_group -> {
                IntentUtil.startActivity(requireContext(), TodoGroupManagerActivity::class.java, null)
            }
            R.id.action_history -> {
                IntentUtil.startActivity(requireContext(), TodoRecordActivity::class.java, null)
            }
            R.id.action_hide_done -> {
                if (isHideDone) {
                    isHideDone = false
                    menuItem.isChecked = false
                } else {
                    isHideDone = true
                    menuItem.isChecked = true
                }
                pm.isHideDone = isHideDone
                if (todoMainFragment != null) {
                    todoMainFragment!!.changeHideMode(isHideDone)
                }
            }
        }
        // Returning false for every item, including the handled ones, leaves the event open to
        // other handlers.
        return false
    }


    /**
     * Delete and merge only delegate to the memo page and do not finish the mode. Closing the
     * mode, by any route, calls changeCheckMode on the memo page.
     */
    private val mActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
            val menuInflater = actionMode.menuInflater
            menuInflater.inflate(R.menu.context_menu, menu)
            return true
        }

        override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
            mContextMenu = menu
            // The menu is captured on each prepare, and returning false reports that it was not
            // changed.
            return false
        }

        override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.delete -> if (memoMainFragment != null) {
                    memoMainFragment!!.deleteNotes()
                }
                R.id.merge -> if (memoMainFragment != null) {
                    memoMainFragment!!.mergeNotes()
                }
            }
            return false
        }

        override fun onDestroyActionMode(actionMode: ActionMode) {
            if (memoMainFragment != null) {
                memoMainFragment!!.changeCheckMode()
            }
        }
    }


    /**
     * Unregisters the EventBus subscription made in initView and drops the page references.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        memoMainFragment = null
        diaryNoteFragment = null
        todoMainFragment = null
    }

    /**
     * No threadMode is given, so this runs on the thread that posted the event. Type 0 starts the
     * mode, type 1 finishes it, type 2 sets its title, and any other type is ignored.
     */
    @Subscribe
    fun onEvent(eventMemoActionMode: EventMemoActionMode) {
        when (eventMemoActionMode.type) {
            0 -> mActionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(mActionModeCallback)
            1 -> if (mActionMode != null) {
                //退出编辑模式
                mActionMode!!.finish()
            }
            2 -> {
                if (mActionMode != null) mActionMode!!.title = eventMemoActionMode.title
            }
        }
    }

    companion object {

        /**
         * Attaches an empty arguments bundle.
         */
        fun newInstance(): HomeMemoFragment {
            val fragment = HomeMemoFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created on the first speech request and reused for later ones.
     */
    private var asr: AsrController? = null

    private fun grandAudioPermission() {
        // Inside the permission callback, initAsr must run before start, because start
        // dereferences asr with !!.
        AsrController.askPermission(requireActivity()) {
            initAsr()
            start()
        }
    }

    // 说出的文字按当前页添加：便签页存为记事，待办页存为待办
    private fun initAsr() {
        // currentTab is read when the result arrives, not when the controller is built, so the
        // text goes to whichever page is selected at that moment.
        if (asr == null) asr = AsrController(requireContext()) { EventBus.getDefault().post(EventAdd(currentTab, it)) }
    }

    private fun start() {
        // Assumes initAsr has already run.
        asr!!.start()
    }

}
