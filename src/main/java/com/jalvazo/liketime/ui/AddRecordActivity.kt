/*
 * Carries the record-form arguments from start() to the fragment. start() packs the from flag, the
 * date and an optional Record into intent extras, and onCreate unpacks them into
 * AddTimeRecordDialogFragment.newInstance inside root_container. The title bar's top margin is set
 * to the status-bar height, which requires its layout params to be MarginLayoutParams.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.fragment.dialog.AddTimeRecordDialogFragment

/**
 * Adds a time record on its own screen: the record form of AddTimeRecordDialogFragment, put in
 * as a plain fragment.
 */
class AddRecordActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_record)
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        titleBar.setTitle("添加记录")
        titleBar.setTitleColor(R.color.black)
        // The left action closes the screen, and the right action does nothing.
        titleBar.setCLickListener({ finish() }, {})
        // After a recreation the fragment manager restores the form itself. Adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            // Missing extras fall back to from 1 (a new record), a year, month and day of 0, and
            // no record.
            val form = AddTimeRecordDialogFragment.newInstance(
                intent.getIntExtra(FROM, 1), intent.getIntExtra(YEAR, 0), intent.getIntExtra(MONTH, 0),
                intent.getIntExtra(DAY, 0), intent.getSerializableExtra(RECORD) as Record?
            )
            supportFragmentManager.beginTransaction().add(R.id.root_container, form).commit()
        }
    }

    /**
     * The extra keys are private, so intents for this screen are built through start().
     */
    companion object {
        private const val FROM = "from"
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"
        private const val RECORD = "record"

        /** from: 0 fills an empty span (record holds its times), 1 adds a new record. */
        fun start(context: Context, from: Int, year: Int, month: Int, day: Int, record: Record?) {
            val starter = Intent(context, AddRecordActivity::class.java)
            starter.putExtra(FROM, from)
            starter.putExtra(YEAR, year)
            starter.putExtra(MONTH, month)
            starter.putExtra(DAY, day)
            starter.putExtra(RECORD, record)
            context.startActivity(starter)
        }
    }
}
