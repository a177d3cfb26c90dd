/*
 * A compose bar for to-do items: a text field, a repeat-rule chooser and a list (group) chooser,
 * all found in the inflated layout. initData must run first to store the activity and default
 * group, load the group list and create the repeat dialog manager. startAdd must then supply or
 * create the MemoTodo2 being edited. Pressing the send icon or the keyboard's done key runs
 * addMemoTodo, which copies the text, repeat rule and chosen group to the OperationListener and
 * then clears the bar. repeatRule and selectMemoTodoGroup are shared state that the two dialogs'
 * callbacks rewrite between submissions.
 */
package com.jalvazo.liketime.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amulyakhare.textdrawable.TextDrawable
import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.TodoGroupChooseAdapter
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.MemoTodo2
import com.jalvazo.liketime.domain.MemoTodo2Dao
import com.jalvazo.liketime.domain.MemoTodoGroup
import com.jalvazo.liketime.domain.MemoTodoGroupDao
import com.jalvazo.liketime.domain.RepeatRule
import com.jalvazo.liketime.utils.KeyBoardUtils
import com.jalvazo.liketime.utils.TodoRepeatRuleDialogManager
import com.eldalin.base.extentions.toast
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AddTodoView : LinearLayout {
    private var viewChooseGroup: View? = null
    private var editText: EditText? = null
    private var viewRepeat: View? = null
    private var tvRepeat: TextView? = null
    private var ivAddTodo: ImageView? = null
    private var ivRepeat: ImageView? = null
    private var ivGroupDot: ImageView? = null
    private var tvGroupTitle: TextView? = null
    private var viewAddContainer: View? = null
    private var operationListener: OperationListener? = null
    /**
     * Replaced by resetRepeatRule, by startAdd when it parses a stored rule, and by the repeat
     * dialog callback. ruleType 1 makes addMemoTodo serialize the rule, and 0 makes updateTvRepeat
     * show the no-repeat label.
     */
    private var repeatRule: RepeatRule? = null
    private var memoTodoGroup: MemoTodoGroup? = null
    /**
     * Group passed to addTodo; starts equal to memoTodoGroup and differs only after the user picks
     * another group in the dialog.
     */
    private var selectMemoTodoGroup: MemoTodoGroup? = null
    private var memoTodoGroupList: List<MemoTodoGroup>? = null
    private var memoTodoGroupDao: MemoTodoGroupDao? = null
    private var activity: Activity? = null
    private var todoRepeatRuleDialogManage: TodoRepeatRuleDialogManager? = null
    private var memoTodoDao: MemoTodo2Dao? = null
    private var memoTodo: MemoTodo2? = null
    /**
     * Built on the first showTodoGroupChooseDialog call and reused afterwards, so its adapter
     * keeps the list loaded when it was built.
     */
    private var groupsDialog: MaterialDialog? = null

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {

    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {

    }

    /**
     * Every id looked up here must exist in the inflated layout, since the listeners below
     * dereference the results with !!.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewChooseGroup = findViewById(R.id.ll_choose_group)
        viewRepeat = findViewById(R.id.ll_repeat)
        tvRepeat = findViewById(R.id.tv_repeat)
        ivRepeat = findViewById(R.id.iv_repeat)
        ivGroupDot = findViewById(R.id.iv_dot)
        tvGroupTitle = findViewById(R.id.tv_group_title)
        viewAddContainer = findViewById(R.id.ll_add_container)
        editText = findViewById(R.id.et_add_todo)
        editText!!.addTextChangedListener(object : TextWatcher {
            private var temp: CharSequence? = null
            private var editEnd: Int = 0
            private var editStart: Int = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                temp = s
            }

            override fun afterTextChanged(s: Editable) {
                editStart = editText!!.selectionStart
                editEnd = editText!!.selectionEnd
                // Any non-empty text, even spaces only, turns the icon active; the click handler
                // trims separately, so "   " shows an active icon but only produces the toast.
                if (s.isNotEmpty()) {
                    ivAddTodo!!.isClickable = true
                    ivAddTodo!!.setImageResource(R.drawable.todo_send_sel)
                } else {
                    ivAddTodo!!.isClickable = false
                    ivAddTodo!!.setImageResource(R.drawable.todo_send_nor)
                }
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })
        // The text watcher above uses ivAddTodo only when the text changes, after this lookup has
        // run.
        ivAddTodo = findViewById(R.id.iv_add_todo)
        ivAddTodo!!.setOnClickListener {
            // trim { it <= ' ' } drops spaces and control characters at both ends, so
            // whitespace-only input is refused.
            if (!TextUtils.isEmpty(editText!!.text.toString().trim { it <= ' ' })) {
                addMemoTodo()
            } else {
                toast("请输入待办内容", Toast.LENGTH_SHORT)
            }
        }
        editText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 按下完成键时添加待办
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!TextUtils.isEmpty(editText!!.text.toString().trim { it <= ' ' })) {
                        addMemoTodo()
                    } else {
                        toast("请输入待办内容", Toast.LENGTH_SHORT)
                    }
                    // Consumes the done action; every other action returns false and keeps its
                    // default handling.
                    return true
                }
                return false
            }
        })
        viewRepeat!!.setOnClickListener {
            // Hides the keyboard before opening the repeat dialog, which receives the current
            // rule.
            KeyBoardUtils.hideInputMethod(activity)
            todoRepeatRuleDialogManage?.showRepeatRuleDialog(repeatRule, true)
        }
        viewChooseGroup!!.setOnClickListener { showTodoGroupChooseDialog() }
    }

    private fun addMemoTodo() {

        // Requires startAdd to have run first.
        val memoTodo = memoTodo!!
        memoTodo!!.content = editText!!.text.toString().trim { it <= ' ' }
        memoTodo!!.repeatType = repeatRule!!.ruleType
        if (repeatRule!!.ruleType == 1) {
            memoTodo!!.repeatRule = JSON.toJSONString(repeatRule)
        }
        if (operationListener != null) {
            operationListener!!.addTodo(memoTodo, selectMemoTodoGroup!!)
            reInit()
            resetRepeatRule()
            updateTvRepeat()
            updateChooseGroupView()
        }
        KeyBoardUtils.hideInputMethod(editText)
    }

    /**
     * Must run before startAdd or either dialog is used; activity is dereferenced with !! below,
     * so it must not be null.
     */
    fun initData(activity: Activity?, memoTodoGroup: MemoTodoGroup) {
        this.activity = activity
        this.memoTodoGroup = memoTodoGroup
        selectMemoTodoGroup = memoTodoGroup
        memoTodoGroupList = DBManager.getInstance().memoTodoGroups
        updateChooseGroupView()
        resetRepeatRule()
        val onRuleSetListener: TodoRepeatRuleDialogManager.OnRuleSetListener =
            object : TodoRepeatRuleDialogManager.OnRuleSetListener {
                // Stores whatever rule comes back for any type, but refreshes the repeat label
                // only when type is 2.
                override fun onRuleSet(type: Int, repeatRule: RepeatRule?) {
                    showSoftBoard()
                    this@AddTodoView.repeatRule = repeatRule
                    if (type == 2) {
                        updateTvRepeat()
                    }
                }

            }
        todoRepeatRuleDialogManage =
            TodoRepeatRuleDialogManager(activity!!, onRuleSetListener)
    }

    /**
     * Resets both the default and the selected group; with null, updateChooseGroupView leaves the
     * previous title and dot on screen.
     */
    fun setMemoTodoGroup(memoTodoGroup: MemoTodoGroup?) {
        this.memoTodoGroup = memoTodoGroup
        selectMemoTodoGroup = memoTodoGroup
        updateChooseGroupView()
    }

    fun startAdd(memoTodo: MemoTodo2?) {
        this.memoTodo = memoTodo
        if (memoTodo == null) {
            this.memoTodo = MemoTodo2()
            this.memoTodo!!.groupId = memoTodoGroup!!.id
            this.memoTodo!!.content = ""
            this.memoTodo!!.status = 0
            this.memoTodo!!.createDate = StringUtil.converToString(Date())
            this.memoTodo!!.startDate = StringUtil.converToString(Date())
        } else {
            if (memoTodo.repeatType == 1) {
                repeatRule = JSONObject.parseObject(memoTodo.repeatRule, RepeatRule::class.java) as RepeatRule
                updateTvRepeat()
            } else {
                resetRepeatRule()
            }
            editText!!.setText(memoTodo.content)
            // Puts the cursor at the end of the loaded text; for content "milk" the selection
            // index is 4.
            editText!!.setSelection(memoTodo.content.length)
            ivAddTodo!!.setImageResource(R.drawable.todo_send_sel)
        }
    }


    private fun showTodoGroupChooseDialog() {
        hideSoftBoard()
        if (groupsDialog != null) {
            groupsDialog!!.show()
            return
        }
        val adapter = TodoGroupChooseAdapter(activity, memoTodoGroupList)
        // groupIndex indexes memoTodoGroupList; only selectMemoTodoGroup changes, not the default
        // group used by startAdd.
        adapter.setCallback { groupIndex: Int ->
            selectMemoTodoGroup = memoTodoGroupList!![groupIndex]
            updateChooseGroupView()
            groupsDialog?.dismiss()
            showSoftBoard()
        }
        groupsDialog = MaterialDialog(activity!!)
            .title(text = "清单选择")
            .customListAdapter(adapter, LinearLayoutManager(activity))
            .negativeButton(text = "取消") {
                showSoftBoard()
            }
            .cancelOnTouchOutside(false)
            .cancelable(false)
        groupsDialog!!.show()
    }

    fun setOperationListener(operationListener: OperationListener) {
        this.operationListener = operationListener
    }

    fun reInit() {
        // Setting empty text fires the watcher, which also makes the send icon unclickable.
        editText!!.setText("")
        ivAddTodo!!.setImageResource(R.drawable.todo_send_nor)
    }

    fun showSoftBoard() {
        if (editText != null) {
            editText!!.requestFocus()
            KeyBoardUtils.showInputMethod(editText)
        }
    }

    fun hideSoftBoard() {
        if (editText != null) {
            KeyBoardUtils.hideInputMethod(editText)
        }
    }

    /**
     * With no selection the row keeps its previous content. The group color must be a string
     * Color.parseColor accepts, such as "#RRGGBB", or it throws.
     */
    fun updateChooseGroupView() {
        if (selectMemoTodoGroup != null) {
            tvGroupTitle!!.setText(selectMemoTodoGroup!!.content)
            // A round drawable with empty text serves as a plain colored dot.
            val drawable = TextDrawable.builder()
                .buildRound("", Color.parseColor(selectMemoTodoGroup!!.color))
            ivGroupDot!!.setImageDrawable(drawable)
        }
    }

    fun resetRepeatRule() {
        repeatRule = RepeatRule()
        repeatRule!!.weekCheckList = ArrayList<Int>()
        // Calendar counts Sunday as 1 to Saturday as 7; this maps Monday to 0 and Sunday to 6. For
        // example, Sunday 1 + 5 = 6, Monday 2 - 2 = 0 and Saturday 7 - 2 = 5.
        var week = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        if (week == 1) {
            week += 5
        } else {
            week -= 2
        }
        repeatRule!!.weekCheckList.add(week)
        repeatRule!!.monthCheckList = ArrayList<Int>()
        // Zero-based day of the month: the 15th is stored as 14.
        repeatRule!!.monthCheckList.add(Calendar.getInstance()[Calendar.DATE] - 1)
        // Start and end both default to today in the year-month-day pattern.
        repeatRule!!.startDate = StringUtil.converToString(Date(), "yyyy年MM月dd日")
        repeatRule!!.endDate = StringUtil.converToString(Date(), "yyyy年MM月dd日")
    }

    fun updateTvRepeat() {
        // Only ruleType 0 gets the grey "no repeat" look; any other value gets the blue "repeat"
        // look.
        if (repeatRule!!.ruleType == 0) {
            tvRepeat!!.setText("无重复")
            tvRepeat!!.setTextColor(resources.getColor(R.color.gray))
            ivRepeat!!.setImageResource(R.drawable.todo_ic_repeat_nor)
        } else {
            tvRepeat!!.setText("重复")
            tvRepeat!!.setTextColor(resources.getColor(R.color.todo_blue))
            ivRepeat!!.setImageResource(R.drawable.todo_ic_repeat_sel)
        }
    }

    /**
     * Returns false while either the repeat dialog or the group dialog is showing, and true
     * otherwise, including before either dialog exists.
     */
    fun isDialogShow(): Boolean {
        if (todoRepeatRuleDialogManage != null) {
            if (todoRepeatRuleDialogManage!!.getRepeatRuleDialog() != null && todoRepeatRuleDialogManage!!.getRepeatRuleDialog()!!
                    .isShowing
            )
                return false
        }
        if (groupsDialog != null) {
            if (groupsDialog!!.isShowing)
                return false
        }

        return true
    }

    public interface OperationListener {
        public fun addTodo(memoTodo: MemoTodo2, memoTodoGroup: MemoTodoGroup)

    }
}
