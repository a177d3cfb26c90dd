/*
 * Shows the Pomodoro timer settings screen from an XML resource and lets the user edit four
 * numeric values through input dialogs. onCreate first looks up the four Preference rows, then
 * fills their summaries from PreferenceManager. Clicking a row opens a MaterialDialog that parses
 * the number and checks that it is at least 1. A valid value is saved, the row summary is
 * refreshed and an EventTomatoSetting is posted on the default EventBus.
 */
package com.jalvazo.liketime.ui.time

import android.os.Bundle
import android.text.InputType
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.jalvazo.liketime.R
import com.jalvazo.liketime.event.time.EventTomatoSetting
import com.jalvazo.liketime.manager.PreferenceManager
import com.eldalin.base.extentions.toast
import org.greenrobot.eventbus.EventBus

class TomatoSettingFragment : PreferenceFragmentCompat() {

    /**
     * These rows stay null until initView runs, and the later `!!` accesses throw if a key is
     * missing from the XML.
     */
    internal var pfTomatoWorkSessionsUtilBigBreak: Preference? = null
    internal var pfTomatoBigBreakDuration: Preference? = null
    internal var pfTomatoSmallBreakDuration: Preference? = null
    internal var pfTomatoWorkSessionDuration: Preference? = null

    /**
     * Created on first access because requireContext() fails before the fragment is attached.
     */
    internal val pm: PreferenceManager by lazy { PreferenceManager(requireContext()) }

    /**
     * initView must run first, or each `!!` throws; the session count uses format_count while the
     * three durations use format_minite_time.
     */
    private fun initData() {
        pfTomatoWorkSessionDuration!!.summary = getString(R.string.format_minite_time, pm.tomatoWorkSessionDuration)
        pfTomatoSmallBreakDuration!!.summary = getString(R.string.format_minite_time, pm.tomatoSmallBreakDuration)
        pfTomatoBigBreakDuration!!.summary = getString(R.string.format_minite_time, pm.tomatoBigBreakDuration)
        pfTomatoWorkSessionsUtilBigBreak!!.summary = getString(R.string.format_count, pm.tomatoWorkSettionsUntilBigBreak)
    }

    /**
     * Each key comes from a string resource, so the XML keys must match those strings exactly.
     */
    fun initView() {
        pfTomatoWorkSessionDuration = findPreference<Preference>(getString(R.string.pf_tomato_work_session_duration))
        pfTomatoSmallBreakDuration = findPreference<Preference>(getString(R.string.pf_tomato_small_break_duration))
        pfTomatoBigBreakDuration = findPreference<Preference>(getString(R.string.pf_tomato_big_session_duration))
        pfTomatoWorkSessionsUtilBigBreak = findPreference<Preference>(getString(R.string.pf_tomato_work_sessions_until_big_break))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.tomato_prefs, rootKey)
    }

    /**
     * super.onCreate triggers onCreatePreferences, so the hierarchy exists before initView
     * searches it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Keys are compared one by one; a null or unknown key opens no dialog, and super still handles
     * the click.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        if (key == getString(R.string.pf_tomato_work_session_duration)) {
            showWorkSessionDurationDialog()
        }
        if (key == getString(R.string.pf_tomato_big_session_duration)) {
            showBigBreakDurationDialog()
        }
        if (key == getString(R.string.pf_tomato_small_break_duration)) {
            showSmallBreakDurationDialog()
        }
        if (key == getString(R.string.pf_tomato_work_sessions_until_big_break)) {
            showWorkSessionsUtilBigBreakDialog()
        }
        return super.onPreferenceTreeClick(preference)
    }

    private fun showBigBreakDurationDialog() {
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.tomato_big_break_duration))
            // Holds the last parsed number and stays 0 if nothing parses, which the positive
            // button then rejects.
            var t = 0
            input(
                hint = getString(R.string.dialog_big_break_duration_hint),
                prefill = "${pm.tomatoBigBreakDuration}",
                inputType = InputType.TYPE_CLASS_NUMBER,
                maxLength = 2
            ) { _, text ->
                try {
                    // Empty text makes toInt() throw NumberFormatException; it is swallowed, so t
                    // keeps its earlier value.
                    t = text.toString().toInt()
                } catch (e: Exception) {

                }
            }
            positiveButton(text = "确定") {
                // Entering "0" or leaving the field empty gives t = 0, so the toast appears and
                // nothing is saved.
                if (t >= 1) {
                    pm.tomatoBigBreakDuration = t
                    // The summary reads the value back from pm instead of using t, so it shows
                    // what was stored.
                    pfTomatoBigBreakDuration!!.summary =
                        getString(R.string.format_minite_time, pm.tomatoBigBreakDuration)
                    // Subscribers to EventTomatoSetting can reload the stored settings after the
                    // change.
                    EventBus.getDefault().post(EventTomatoSetting())
                } else {
                    toast("时长不能少于1分钟")
                }
            }
        }
    }

    /**
     * Works like showBigBreakDurationDialog but reads and writes tomatoSmallBreakDuration.
     */
    private fun showSmallBreakDurationDialog() {
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.tomato_small_break_duration))
            var t = 0
            input(
                hint = getString(R.string.dialog_small_break_duration_hint),
                prefill = "${pm.tomatoSmallBreakDuration}",
                inputType = InputType.TYPE_CLASS_NUMBER,
                maxLength = 2
            ) { _, text ->
                try {
                    t = text.toString().toInt()
                } catch (e: Exception) {

                }
            }
            positiveButton(text = "确定") {
                if (t >= 1) {
                    pm.tomatoSmallBreakDuration = t
                    pfTomatoSmallBreakDuration!!.summary =
                        getString(R.string.format_minite_time, pm.tomatoSmallBreakDuration)
                    EventBus.getDefault().post(EventTomatoSetting())
                } else {
                    toast("时长不能少于1分钟")
                }
            }
        }
    }

    /**
     * Works like the break dialogs except that maxLength is 3, which allows durations up to 999
     * minutes.
     */
    private fun showWorkSessionDurationDialog() {
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.tomato_work_session_duration))
            var t = 0
            input(
                hint = getString(R.string.dialog_work_session_duration_hint),
                prefill = "${pm.tomatoWorkSessionDuration}",
                inputType = InputType.TYPE_CLASS_NUMBER,
                maxLength = 3
            ) { _, text ->
                try {
                    t = text.toString().toInt()
                } catch (e: Exception) {}
            }
            positiveButton(text = "确定") {
                if (t >= 1) {
                    pm.tomatoWorkSessionDuration = t
                    pfTomatoWorkSessionDuration!!.summary =
                        getString(R.string.format_minite_time, pm.tomatoWorkSessionDuration)
                    EventBus.getDefault().post(EventTomatoSetting())
                } else {
                    toast("时长不能少于1分钟")
                }
            }
        }
    }

    /**
     * Works like the duration dialogs but stores a count, so the summary uses format_count.
     */
    private fun showWorkSessionsUtilBigBreakDialog() {
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.tomato_work_sessions_until_big_break))
            var t = 0
            input(
                hint = getString(R.string.dialog_btomato_work_sessions_until_big_break_hint),
                prefill = "${pm.tomatoWorkSettionsUntilBigBreak}",
                inputType = InputType.TYPE_CLASS_NUMBER,
                maxLength = 2
            ) { _, text ->
                try {
                    t = text.toString().toInt()
                } catch (e: Exception) {}
            }
            positiveButton(text = "确定") {
                // Every value from 1 to 99 is accepted; for example, entering 4 stores 4 and shows
                // it through format_count.
                if (t >= 1) {
                    pm.tomatoWorkSettionsUntilBigBreak = t
                    pfTomatoWorkSessionsUtilBigBreak!!.summary =
                        getString(R.string.format_count, pm.tomatoWorkSettionsUntilBigBreak)
                    EventBus.getDefault().post(EventTomatoSetting())
                } else {
                    // The message differs from the duration dialogs because this value is a count,
                    // not a time.
                    toast("不能少于1个番茄")
                }
            }
        }

    }
}
