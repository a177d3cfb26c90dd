/*
 * Stores and reads the app's user settings, one-time guide flags, counters and saved timer state
 * as key/value pairs in a single private SharedPreferences file named "itime". Each getter looks
 * the file up again through the held Context and returns a fixed default when its key was never
 * written. Each setter takes a fresh Editor, puts one value and commits it before returning. Every
 * getter/setter pair must use the same key string and value type, because that key is the only
 * link between them. There is no in-memory cache and no call-order requirement: any method can be
 * called at any time.
 */
package com.jalvazo.liketime.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no state of its own apart from the Context, so any number of instances can coexist and
 * still see the same stored values.
 */
public class PreferenceManager {

    /**
     * Used only to look up the preference file. Its lifetime is whatever the caller passes in,
     * since the constructor keeps the reference as given.
     */
    private Context mContext;

    /**
     * No I/O happens here; the file is first touched by the first getter or setter call.
     */
    public PreferenceManager(Context context) {
        mContext = context;
    }

    /**
     * Public so callers can read or listen on the raw file. Android returns the same instance for
     * the same name within a process, so repeated lookups here are cheap and every
     * PreferenceManager shares one view of the data.
     */
    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("itime", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new Editor on every call. Each setter therefore commits exactly one key, and two
     * setters called one after the other are two separate writes, not one atomic batch.
     */
    private SharedPreferences.Editor getEditer() {
        return getSharedPreferences().edit();
    }

    /**
     * Defaults to true, so a fresh install reports first use until setFirstUse(false) is
     * committed.
     */
    public boolean getFirstUse() {
        return getSharedPreferences().getBoolean("isfirstuse", true);
    }

    /**
     * commit() writes to disk synchronously before returning. Its boolean result is ignored here,
     * so a failed write is not reported to the caller.
     */
    public void setFirstUse(boolean isUse) {
        getEditer().putBoolean("isfirstuse", isUse).commit();
    }

    /**
     * Same pattern as getFirstUse: true until explicitly cleared.
     */
    public boolean getFirstHasIToday() {
        return getSharedPreferences().getBoolean("isfirst_has_itoday", true);
    }

    public void setFirstHasIToday(boolean isUse) {
        getEditer().putBoolean("isfirst_has_itoday", isUse).commit();
    }

    /**
     * True until explicitly cleared, like the other first-time flags.
     */
    public boolean getFirstHasNutMedal() {
        return getSharedPreferences().getBoolean("isfirst_has_nut_medal", true);
    }

    public void setFirstHasNutMedal(boolean isUse) {
        getEditer().putBoolean("isfirst_has_nut_medal", isUse).commit();
    }

    /**
     * Unlike the first-use flags, this starts false, so the stored meaning is "already shown"
     * rather than "still pending".
     */
    public boolean getIsShowPrivacy() {
        return getSharedPreferences().getBoolean("privacy_show", false);
    }

    public void setIsShowPrivacy(boolean isUse) {
        getEditer().putBoolean("privacy_show", isUse).commit();
    }

    // 权限界面显示
    public boolean getIsShowPermission() {
        // Starts false, following the same "already shown" polarity as the privacy flag.
        return getSharedPreferences().getBoolean("permission_show", false);
    }

    public void setIsShowPermission(boolean isUse) {
        getEditer().putBoolean("permission_show", isUse).commit();
    }

    // location
    public float getFloatX() {
        // Reads half of a saved position together with getFloatY. The two keys are written by
        // separate commits, so a reader between setFloatX and setFloatY sees the new X with the
        // old Y.
        return getSharedPreferences().getFloat("float_x", 0f);
    }

    public void setFloatX(float x) {
        getEditer().putFloat("float_x", x).commit();
    }

    public float getFloatY() {
        // The default 250f differs from X's 0f, so an unset position reads as (0, 250).
        return getSharedPreferences().getFloat("float_y", 250f);
    }

    public void setFloatY(float y) {
        getEditer().putFloat("float_y", y).commit();
    }

    /**
     * Stored independently of the X/Y values; nothing here keeps the side and the coordinates
     * consistent.
     */
    public boolean isDisplayRight() {
        return getSharedPreferences().getBoolean("is_right", false);
    }

    public void setDisplayRight(boolean displayRight) {
        getEditer().putBoolean("is_right", displayRight).commit();
    }

    // 习惯的语音播报
    public void setHabitVoiceOpen(boolean showVoice) {
        getEditer().putBoolean("habit_voice", showVoice).commit();
    }

    public boolean getHabitVoiceOpen() {
        // Defaults to true, so the habit voice feature is on until turned off.
        return getSharedPreferences().getBoolean("habit_voice", true);
    }

    // 快速计时模式
    public void setFastMode(boolean fastMode) {
        getEditer().putBoolean("fast_mode", fastMode).commit();
    }

    public boolean getFastMode() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("fast_mode", false);
    }

    // 计时结束震动
    public void setTimeOutVibrateOpen(boolean showVibrate) {
        getEditer().putBoolean("time_out_vibrate", showVibrate).commit();
    }

    public boolean getTimeOutVibrateOpen() {
        // Defaults to false. The related duration below is kept under a separate key and is read
        // even while this flag is off.
        return getSharedPreferences().getBoolean("time_out_vibrate", false);
    }

    // 计时结束震动周期
    public void setVibrateDuration(int duration) {
        getEditer().putInt("time_out_vibrate_duration", duration).commit();
    }

    public int getVibrateDuration() {
        // Defaults to 10 when unset. The unit is decided by the caller, not here.
        return getSharedPreferences().getInt("time_out_vibrate_duration", 10);
    }

    // 计时结束语音播报
    public void setTimeOutVoiceOpen(boolean showVoice) {
        getEditer().putBoolean("time_out_voice", showVoice).commit();
    }

    public boolean getTimeOutVoiceOpen() {
        // Defaults to true, unlike the time-out vibrate flag, which defaults to false.
        return getSharedPreferences().getBoolean("time_out_voice", true);
    }

    // 主题
    public void setTheme(int theme) {
        getEditer().putInt("app_theme", theme).commit();
    }

    public int getTheme() {
        // Returns 0 when no theme was saved. The meaning of each int is defined by callers.
        return getSharedPreferences().getInt("app_theme", 0);
    }

    public void setShakeScreencut(boolean shach) {
        // The stored key is spelled "shack_screencut". Renaming the string would orphan values
        // already saved on devices, and the getter below must keep the identical spelling.
        getEditer().putBoolean("shack_screencut", shach).commit();
    }

    public boolean getShakeScreencut() {
        return getSharedPreferences().getBoolean("shack_screencut", false);
    }

    public void setBackUpCode(int time) {
        // The parameter is named time but is stored as an int under "buckup_code". The key
        // spelling must match the getter exactly.
        getEditer().putInt("buckup_code", time).commit();
    }

    public int getBackUpCode() {
        return getSharedPreferences().getInt("buckup_code", 0);
    }

    public void setIsMainActivityAlive(boolean alive) {
        // The value lives on disk, so it survives process death. It only changes when this setter
        // is called again.
        getEditer().putBoolean("isMainActivityAlive", alive).commit();
    }

    public boolean getIsMainActivityAlive() {
        return getSharedPreferences().getBoolean("isMainActivityAlive", false);
    }

    // 广告开关
    public void setOpenAd(boolean show) {
        // "open_ad" is independent of "remote_open_ad" and "show_ad". Each has its own default and
        // is never derived from the others here.
        getEditer().putBoolean("open_ad", show).commit();
    }

    public boolean getOpenAd() {
        // Defaults to true, while the remote flag below defaults to false.
        return getSharedPreferences().getBoolean("open_ad", true);
    }

    public void setRemoteAdOpen(boolean show) {
        getEditer().putBoolean("remote_open_ad", show).commit();
    }

    public boolean getRemoteAdOpen() {
        return getSharedPreferences().getBoolean("remote_open_ad", false);
    }

    public void setJDBOpen(boolean show) {
        // Defaults to false via the getter below.
        getEditer().putBoolean("jdb_open", show).commit();
    }

    public boolean getJDBOpen() {
        return getSharedPreferences().getBoolean("jdb_open", false);
    }

    /**
     * The setter name spells Moeny and the getter spells Money, but both use the key
     * "free_money_show_times", so they stay paired.
     */
    public void setFreeMoenyShowTimes(int show) {
        getEditer().putInt("free_money_show_times", show).commit();
    }

    public int getFreeMoneyShowTimes() {
        // Counter with default 0. Incrementing is a read then a separate write by the caller, so
        // it is not atomic.
        return getSharedPreferences().getInt("free_money_show_times", 0);
    }

    public void setTodayStartDate(String date) {
        // Passing null to putString removes the key, after which the getter falls back to its
        // default.
        getEditer().putString("today_start_date", date).commit();
    }

    public String getTodayStartDate() {
        // Never returns null unless a caller passes a null default elsewhere. An unset or removed
        // key yields the fixed literal default.
        return getSharedPreferences().getString("today_start_date", "2021-08-01");
    }

    // 使用过的邀请码
    public void setInviteCode(int code) {
        getEditer().putInt("invite_code", code).commit();
    }

    /**
     * Int code stored here is separate from the boolean "enter_invite_code" flag further down.
     * Setting one does not update the other.
     */
    public int getInviteCode() {
        return getSharedPreferences().getInt("invite_code", 0);
    }

    public String getUserName() {
        // Returns an empty string, not null, when no name was saved.
        return getSharedPreferences().getString("user_name", "");
    }

    public void setUserName(String userName) {
        getEditer().putString("user_name", userName).commit();
    }

    public void setOpenVipCode(int code) {
        getEditer().putInt("open_vip_code", code).commit();
    }

    public int getOpenVipCode() {
        return getSharedPreferences().getInt("open_vip_code", 0);
    }

    // 显示分享标签
    public void setShowShareTip(boolean show) {
        getEditer().putBoolean("share_tip", show).commit();
    }

    public boolean getShowShareTip() {
        return getSharedPreferences().getBoolean("share_tip", true);
    }

    // 设置首页显示开始结束按钮
    public void setShowStartEnd(boolean show) {
        getEditer().putBoolean("show_start_end", show).commit();
    }

    public boolean getShowStartEnd() {
        return getSharedPreferences().getBoolean("show_start_end", false);
    }

    // 登录日期
    public void setLoginDate(String date) {
        // The date is stored as an opaque string. Its format is whatever the caller writes, and
        // nothing here parses or validates it.
        getEditer().putString("login_date", date).commit();
    }

    public String getLoginDate() {
        // Empty string means no login date has been recorded yet.
        return getSharedPreferences().getString("login_date", "");
    }

    public void setAddTimeDate(String date) {
        // Same opaque-string rule as the login date.
        getEditer().putString("add_time_date", date).commit();
    }

    public String getAddTimeDate() {
        return getSharedPreferences().getString("add_time_date", "");
    }

    // 设置自动早晨计划开关
    public void setAutoMorning(boolean open) {
        getEditer().putBoolean("auto_morning", open).commit();
    }

    public boolean getAutoMorning() {
        // Defaults to true.
        return getSharedPreferences().getBoolean("auto_morning", true);
    }


    // 查看启动次数
    public void setOpenTimes(int times) {
        // Callers increment by reading getOpenTimes and writing back the result. For example, the
        // first launch reads 0 and stores 1, and the next launch reads 1 and stores 2.
        getEditer().putInt("open_times", times).commit();
    }

    public int getOpenTimes() {
        return getSharedPreferences().getInt("open_times", 0);
    }

    // 广告显示次数
    public void setAdShowTimes(int times) {
        getEditer().putInt("ad_show_times", times).commit();
    }

    public int getAdShowTimes() {
        // Counter starting at 0 with the same read-then-write increment pattern as the open count.
        return getSharedPreferences().getInt("ad_show_times", 0);
    }

    // 关闭广告地址
    public void setCloseAdUrl(String url) {
        getEditer().putString("close_ad_url", url).commit();
    }

    public String getCloseAdUrl() {
        // Falls back to a fixed literal when no value was stored, so callers always receive a
        // non-empty string unless an empty one was saved.
        return getSharedPreferences().getString("close_ad_url", "http://mp.weixin.qq.com/s?__biz=MjM5NTU3NTkxMQ==&mid=207732798&idx=1&sn=265f1564fdcc3766ba71e80551ed8637#rd");
    }

    // 时钟是否显示秒
    public boolean getClockShowSecond() {
        return getSharedPreferences().getBoolean("clock_show_second", true);
    }

    public void setClockShowSecond(boolean isCircle) {
        // The parameter is named isCircle but is stored as the show-seconds flag. The getter
        // defaults this flag to true.
        getEditer().putBoolean("clock_show_second", isCircle).commit();
    }

    // 时间轴类型
    public int getTimeLineType() {
        // Default 2 means an unset install starts on type 2, not 0.
        return getSharedPreferences().getInt("time_line_type", 2);
    }

    public void setTimeLineType(int timz) {
        getEditer().putInt("time_line_type", timz).commit();
    }

    public int getTimeTabIndex() {
        // Tab index defaults to 0.
        return getSharedPreferences().getInt("time_tab_index", 0);
    }

    public void setTimeTabIndex(int index) {
        getEditer().putInt("time_tab_index", index).commit();
    }

    // 是否只在桌面显示
    public boolean onlyDisplayOnHome() {
        // The getter name reads as "only on home", while the setter is setDisplayOnHome. Both use
        // "display_on_home", which defaults to true.
        return getSharedPreferences().getBoolean("display_on_home", true);
    }

    public void setDisplayOnHome(boolean open) {
        getEditer().putBoolean("display_on_home", open).commit();
    }

    // 关闭活动是否不再显示
    public boolean getForeverCloseAd() {
        // Defaults to false, so the close action is not permanent until this flag is set.
        return getSharedPreferences().getBoolean("forever_close_ad", false);
    }

    public void setForeverCloseAd(boolean open) {
        getEditer().putBoolean("forever_close_ad", open).commit();
    }

    // 是否启用推送
    public boolean getPushState() {
        // Defaults to true.
        return getSharedPreferences().getBoolean("push_state", true);
    }

    public void setPushState(boolean open) {
        getEditer().putBoolean("push_state", open).commit();
    }

    // 是否显示笔记呢入口
    public boolean getNoteEntryOpen() {
        // Defaults to true.
        return getSharedPreferences().getBoolean("show_note_entry", true);
    }

    public void setNoteEntryOpen(boolean open) {
        getEditer().putBoolean("show_note_entry", open).commit();
    }

    // 查看计划布局
    public int getPlanShowType() {
        // The plan, accumulate, countdown-day and love-day types all default to 0 and are stored
        // under unrelated keys.
        return getSharedPreferences().getInt("plan_show_type", 0);
    }

    public void setPlanShowType(int type) {
        getEditer().putInt("plan_show_type", type).commit();
    }

    // 查看累计计算
    public int getAccumulateType() {
        return getSharedPreferences().getInt("accumulate_type", 0);
    }

    public void setAccumulateType(int type) {
        getEditer().putInt("accumulate_type", type).commit();
    }

    // 查看应用内倒数日显示样式
    public int getDecDayShowType() {
        return getSharedPreferences().getInt("decday_show_type", 0);
    }

    public void setDecDayShowType(int type) {
        getEditer().putInt("decday_show_type", type).commit();
    }

    public int getLoveToDayType() {
        return getSharedPreferences().getInt("love_today_type", 0);
    }

    public void setLoveToDayType(int type) {
        getEditer().putInt("love_today_type", type).commit();
    }

    // 舒尔特表音乐开关
    public boolean getSchulteMusicOn() {
        return getSharedPreferences().getBoolean("schulte_music_on", true);
    }

    public void setSchulteMusicOn(boolean isOpen) {
        getEditer().putBoolean("schulte_music_on", isOpen).commit();
    }

    public String getSchulteType() {
        // Stored as a string such as the default "5x5". No parsing happens here, so the caller
        // interprets the format.
        return getSharedPreferences().getString("schulte_type", "5x5");
    }

    public void setSchulteType(String type) {
        getEditer().putString("schulte_type", type).commit();
    }

    public String getTimerRecordComment() {
        // Defaults to an empty string.
        return getSharedPreferences().getString("timer_record_comment", "");
    }

    public void setTimerRecordComment(String comment) {
        getEditer().putString("timer_record_comment", comment).commit();
    }

    public int getTimerRecordType() {
        // -1 is the unset marker, which keeps "never chosen" distinct from a real type 0.
        return getSharedPreferences().getInt("timer_record_type", -1);
    }

    public void setTimerRecordType(int type) {
        getEditer().putInt("timer_record_type", type).commit();
    }

    public long getTimerRecordTypeId() {
        // Long counterpart with the same -1 unset marker.
        return getSharedPreferences().getLong("timer_record_type_id", -1);
    }

    public void setTimerRecordTypeId(long type) {
        getEditer().putLong("timer_record_type_id", type).commit();
    }

    public String getTimerTime() {
        // Empty string when no timer time was saved.
        return getSharedPreferences().getString("timer_time", "");
    }

    public void setTimerTime(String time) {
        getEditer().putString("timer_time", time).commit();
    }

    public int getTimerStatus() {
        // The key "timer_status" is separate from "timgingStatus" used by getTimingStatus. The two
        // statuses never share a value.
        return getSharedPreferences().getInt("timer_status", 0);
    }

    public void setTimerStatus(int status) {
        getEditer().putInt("timer_status", status).commit();
    }

    public void setHasShowPlanSlideMenuGuide(boolean isOpen) {
        getEditer().putBoolean("plan_slide_menu_guide", isOpen).commit();
    }

    public boolean hasShowPlanSlideMenuGuide() {
        // The has-shown guide flags start false and are set to true once a guide has been
        // displayed.
        return getSharedPreferences().getBoolean("plan_slide_menu_guide", false);
    }

    public void setHasShowPlanPressSortGuide(boolean isOpen) {
        getEditer().putBoolean("plan_press_sort_guide", isOpen).commit();
    }

    public boolean hasShowPlanPressSortGuide() {
        // Defaults to false, like the other has-shown guide flags.
        return getSharedPreferences().getBoolean("plan_press_sort_guide", false);
    }

    public void setHasShowSlideMenuGuide(boolean isOpen) {
        getEditer().putBoolean("slide_menu_guide", isOpen).commit();
    }

    public boolean hasShowSlideMenuGuide() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("slide_menu_guide", false);
    }

    public void setHasShowPressSortGuide(boolean isOpen) {
        getEditer().putBoolean("press_sort_guide", isOpen).commit();
    }

    public boolean hasShowPressSortGuide() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("press_sort_guide", false);
    }

    public void setHasTodoShowPressSortGuide(boolean isOpen) {
        getEditer().putBoolean("todo_press_sort_guide", isOpen).commit();
    }

    public boolean hasTodoShowPressSortGuide() {
        return getSharedPreferences().getBoolean("todo_press_sort_guide", false);
    }

    // 是否显示时间类型排序引导
    public void setNeedShowTimeSortGuide(boolean needShow) {
        getEditer().putBoolean("time_type_sort_guide", needShow).commit();
    }

    public boolean getNeedShowTimeSortGuide() {
        // The need-show flags have the opposite polarity: they start true, and the setter is
        // called with false to suppress the guide.
        return getSharedPreferences().getBoolean("time_type_sort_guide", true);
    }

    public void setNeedShowiTimeGuide(boolean isOpen) {
        getEditer().putBoolean("itime_guide", isOpen).commit();
    }

    public boolean getNeedShowiTimeGuide() {
        // Defaults to true, so the guide is pending until cleared.
        return getSharedPreferences().getBoolean("itime_guide", true);
    }

    // 设置开始时间
    public void setStartTime(String startTime) {
        // The key "fast_start_time" differs from the method name. Any new reader must use the key
        // string, not the name.
        getEditer().putString("fast_start_time", startTime).commit();
    }

    public String getStartTime() {
        return getSharedPreferences().getString("fast_start_time", "");
    }

    // 设置开始日期
    public void setTimingStartDate(String date) {
        // The timing start and end dates use camelCase keys and an empty-string default. Both are
        // independent commits, so a reader can see one updated without the other.
        getEditer().putString("timingStartDate", date).commit();
    }

    public String getTimingStartDate() {
        return getSharedPreferences().getString("timingStartDate", "");
    }

    // 设置结束日期
    public void setTimingEndDate(String date) {
        getEditer().putString("timingEndDate", date).commit();
    }

    public String getTimingEndDate() {
        // An empty string means no end date was saved.
        return getSharedPreferences().getString("timingEndDate", "");
    }

    public boolean getShowTodoTargetMoudle() {
        // Defaults to true. The habit and plan module flags below default to false.
        return getSharedPreferences().getBoolean("show_todo_target_moudle", true);
    }

    public void setShowTodoTargetMoudle(boolean isOpen) {
        getEditer().putBoolean("show_todo_target_moudle", isOpen).commit();
    }

    // 主页是否显示习惯模块
    public boolean getShowHabitMoudle() {
        return getSharedPreferences().getBoolean("show_habit_moudle", false);
    }

    public void setShowHabitMoudle(boolean isOpen) {
        getEditer().putBoolean("show_habit_moudle", isOpen).commit();
    }

    // 计划模块
    public boolean getShowPlanMoudle() {
        return getSharedPreferences().getBoolean("show_plan_moudle", false);
    }

    public void setShowPlanMoudle(boolean isOpen) {
        getEditer().putBoolean("show_plan_moudle", isOpen).commit();
    }

    // 目标
    public long getTodoTargetDecDayId() {
        // Returns -1 when no target was chosen. The setter's parameter is named isOpen but holds
        // the id.
        return getSharedPreferences().getLong("todo_target_decday_id", -1);
    }

    public void setTodoTargetDecDayId(long isOpen) {
        getEditer().putLong("todo_target_decday_id", isOpen).commit();
    }

    public long getTimedTime() {
        // Defaults to 0 when nothing was stored.
        return getSharedPreferences().getLong("timedTime", 0);
    }

    public void setTimedTime(long timing) {
        getEditer().putLong("timedTime", timing).commit();
    }

    // 计时状态
    public int getTimingStauts(int status) {
        // Returns the caller's argument when "timgingStatus" is unset. The misspelled key must
        // match setTimingStatus exactly, or the setter's writes would never be read.
        return getSharedPreferences().getInt("timgingStatus", status);
    }

    public int getTimingStatus() {
        // Delegates with default 0. For example, a fresh install returns 0, and after
        // setTimingStatus(2) it returns 2.
        return getTimingStauts(0);
    }

    public void setTimingStatus(int status) {
        // Writes the same "timgingStatus" key that both getters read.
        getEditer().putInt("timgingStatus", status).commit();
    }

    // 计时界面计时时间
    public long getTimingTime() {
        // Defaults to 0. The parameter named status holds the time value.
        return getSharedPreferences().getLong("timingTime", 0);
    }

    public void setTimingTime(long status) {
        getEditer().putLong("timingTime", status).commit();
    }

    // 计时的习惯id
    public long getTimingInvestId() {
        // -1 marks "no habit being timed". The sub-id below uses the same marker independently.
        return getSharedPreferences().getLong("timingInvestId", -1);
    }

    public void setTimingInvestId(long status) {
        getEditer().putLong("timingInvestId", status).commit();
    }

    // timingSubInvestId
    public long getTimingSubInvestId() {
        // Defaults to -1, independent of the parent id.
        return getSharedPreferences().getLong("timingSubInvestId", -1);
    }

    public void setTimingSubInvestId(long status) {
        getEditer().putLong("timingSubInvestId", status).commit();
    }

    // 倒计时时长
    public long getTimingCountDownTime() {
        // Defaults to 1500 under the key spelled "timngCountDown". The unit is set by callers.
        return getSharedPreferences().getLong("timngCountDown", 1500);
    }

    public void setTimingCountDownTime(long status) {
        getEditer().putLong("timngCountDown", status).commit();
    }

    // 计时背景音乐
    public int getTimingBgMusic() {
        // The music choice is an int defaulting to 0. The separate on/off switch is "timingMusic".
        return getSharedPreferences().getInt("timingBgMusic", 0);
    }

    public void setTimingBgMusic(int status) {
        getEditer().putInt("timingBgMusic", status).commit();
    }

    // 计时类型
    public int getTimingType() {
        // Defaults to 0.
        return getSharedPreferences().getInt("timingType", 0);
    }

    public void setTimingType(int status) {
        getEditer().putInt("timingType", status).commit();
    }

    // 是否显示计时背景图
    public void setTimingBgImageShow(boolean open) {
        getEditer().putBoolean("timing_image_bg_show", open).commit();
    }

    public boolean getTimingBgImageShow() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("timing_image_bg_show", false);
    }

    // 是否开启计时动画
    public void setTimingAnimation(boolean open) {
        getEditer().putBoolean("timing_animation", open).commit();
    }

    public boolean getTimingAnimation() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("timing_animation", false);
    }

    // 是否开启计时音乐
    public boolean getTimingMusic() {
        // Defaults to true, so timing music plays unless turned off. This holds even though the
        // background music index starts at 0.
        return getSharedPreferences().getBoolean("timingMusic", true);
    }

    public void setTimingMusic(boolean isopen) {
        getEditer().putBoolean("timingMusic", isopen).commit();
    }


    // 睡眠记录类型id
    public long getSleepRecordTypeId() {
        // -1 when no sleep record type was chosen.
        return getSharedPreferences().getLong("sleep_record_type_id", -1);
    }

    public void setSleepRecordTypeId(long id) {
        getEditer().putLong("sleep_record_type_id", id).commit();
    }

    // 是否需要区分休眠
    public boolean getNeedDistinguishSleep() {
        // Defaults to true. The setter's parameter is named id but is a boolean.
        return getSharedPreferences().getBoolean("need_distinguish", true);
    }

    public void setNeedDistinguishSleep(boolean id) {
        getEditer().putBoolean("need_distinguish", id).commit();
    }

    // 是否显示习惯添加引导
    public void setNeedShowHabitAddGuide(boolean isOpen) {
        getEditer().putBoolean("habit_guide_add", isOpen).commit();
    }

    public boolean getNeedShowHabitAddGuide() {
        // Both habit guides start true and are cleared by passing false.
        return getSharedPreferences().getBoolean("habit_guide_add", true);
    }

    // 是否显示习惯点击引导
    public void setNeedShowHabitClickGuide(boolean isOpen) {
        getEditer().putBoolean("habit_guide_click", isOpen).commit();
    }

    public boolean getNeedShowHabitClickGuide() {
        // Defaults to true, like the add guide.
        return getSharedPreferences().getBoolean("habit_guide_click", true);
    }

    public void setActiveClose(boolean active) {
        getEditer().putBoolean("active_close", active).commit();
    }

    public boolean getActiveClose() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("active_close", false);
    }

    // 小部件结束之后，直接退出
    public boolean getWidgetFinishSelf() {
        // Defaults to true.
        return getSharedPreferences().getBoolean("widget_finish_self", true);
    }

    public void setWidgetFinishSelf(boolean isShow) {
        getEditer().putBoolean("widget_finish_self", isShow).commit();
    }

    // 使用被邀请码
    public boolean getEnterInviteCode() {
        // Boolean that only records whether a code was entered. The code value itself is stored
        // separately as an int.
        return getSharedPreferences().getBoolean("enter_invite_code", false);
    }

    public void setEnterInviteCode(boolean isUse) {
        getEditer().putBoolean("enter_invite_code", isUse).commit();
    }

    // 获取QQ登录id
    public String getQQOpenId() {
        // An empty string means no id is stored.
        return getSharedPreferences().getString("qq_open_id", "");
    }

    public void setQQOpenId(String openId) {
        getEditer().putString("qq_open_id", openId).commit();
    }

    public boolean getTimelineHideUnRecord() {
        // The timeline flags all default to false. Their setters name the boolean parameter
        // openId.
        return getSharedPreferences().getBoolean("timeline_hide_un_record", false);
    }

    public void setTimelineHideUnRecord(boolean openId) {
        getEditer().putBoolean("timeline_hide_un_record", openId).commit();
    }

    public boolean getTimelineShowBottomEntry() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("timeline_show_bottom_entry", false);
    }

    public void setTimelineShowBottomEntry(boolean openId) {
        getEditer().putBoolean("timeline_show_bottom_entry", openId).commit();
    }

    public boolean getTimelineSort() {
        // The sort order is a single boolean, so only two orderings can be expressed.
        return getSharedPreferences().getBoolean("timeline_sort", false);
    }

    public void setTimelineSort(boolean sort) {
        getEditer().putBoolean("timeline_sort", sort).commit();
    }

    public boolean getShowAd() {
        // Defaults to false, unlike "open_ad", which defaults to true.
        return getSharedPreferences().getBoolean("show_ad", false);
    }

    public void setShowAd(boolean isShow) {
        getEditer().putBoolean("show_ad", isShow).commit();
    }

    // 番茄钟设置 工作时长
    public int getTomatoWorkSessionDuration() {
        // 返回默认值25分钟，如果没有设置过的话
        return getSharedPreferences().getInt("tomatoWorkSessionDuration", 25);
    }

    /**
     * The value is stored as given with no range check, so zero or negative durations persist as
     * written.
     */
    public void setTomatoWorkSessionDuration(int duration) {
        getEditer().putInt("tomatoWorkSessionDuration", duration).commit();
    }

    // 小休息时长
    public int getTomatoSmallBreakDuration() {
        // 返回默认值5分钟，如果没有设置过的话
        return getSharedPreferences().getInt("tomatoSmallBreakDuration", 5);
    }

    /**
     * No validation is applied, as with the work duration.
     */
    public void setTomatoSmallBreakDuration(int duration) {
        getEditer().putInt("tomatoSmallBreakDuration", duration).commit();
    }

    // 大休息时长
    public int getTomatoBigBreakDuration() {
        // 返回默认值15分钟，如果没有设置过的话
        return getSharedPreferences().getInt("tomatoBigBreakDuration", 15);
    }

    /**
     * No validation is applied.
     */
    public void setTomatoBigBreakDuration(int duration) {
        getEditer().putInt("tomatoBigBreakDuration", duration).commit();
    }

    // 番茄钟设置 大休息前的工作轮数
    public int getTomatoWorkSettionsUntilBigBreak() {
        // 返回默认值4轮，如果没有设置过的话
        return getSharedPreferences().getInt("tomatoWorkSettionsUntilBigBreak", 4);
    }

    /**
     * The parameter named duration actually holds a count of work rounds.
     */
    public void setTomatoWorkSettionsUntilBigBreak(int duration) {
        getEditer().putInt("tomatoWorkSettionsUntilBigBreak", duration).commit();
    }

    // 当前番茄钟模式
    public int getTomatoCurrentStatus() {
        // Mode defaults to 0. The parameter named duration holds the mode.
        return getSharedPreferences().getInt("tomatoCurrentStatus", 0);
    }

    public void setTomatoCurrentStatus(int duration) {
        getEditer().putInt("tomatoCurrentStatus", duration).commit();
    }

    // 当前番茄钟轮次
    public int getTomatoCurrentSession() {
        // The key is spelled "tomatoCurrentSettion" and defaults to 1, so round numbering starts
        // at 1, not 0.
        return getSharedPreferences().getInt("tomatoCurrentSettion", 1);
    }

    public void setTomatoCurrentSession(int duration) {
        // Must keep the same misspelled key as the getter.
        getEditer().putInt("tomatoCurrentSettion", duration).commit();
    }

    // 备忘录展示方式
    public int getMemoViewType() {
        // Defaults to 0.
        return getSharedPreferences().getInt("memo_view_type", 0);
    }

    public void setMemoViewType(int timz) {
        getEditer().putInt("memo_view_type", timz).commit();
    }

    // 是否隐藏已完成
    public boolean getIsHideDone() {
        // Defaults to false. The setter's parameter is named show but means "hide".
        return getSharedPreferences().getBoolean("is_hide_done", false);
    }

    public void setIsHideDone(boolean show) {
        getEditer().putBoolean("is_hide_done", show).commit();
    }

    public long getCurrentTodoGroupId() {
        return getSharedPreferences().getLong("todo_group_id", -1);
    }

    public void setCurrentTodoGroupId(long id) {
        getEditer().putLong("todo_group_id", id).commit();
    }

    public int getNegativeTimes() {
        // The negative and positive counters each start at 0. Callers increment them by reading,
        // adding and writing back.
        return getSharedPreferences().getInt("vip_negative_times", 0);
    }

    public void setNegativeTimes(int show) {
        getEditer().putInt("vip_negative_times", show).commit();
    }

    public int getPositiveTimes() {
        // Same read-then-write counter pattern.
        return getSharedPreferences().getInt("vip_positive_times", 0);
    }

    public void setPositiveTimes(int show) {
        getEditer().putInt("vip_positive_times", show).commit();
    }

    // 开通vip弹窗显示
    public int getShowOpenVipGuideTimes() {
        // Defaults to 0 and follows the same counter pattern.
        return getSharedPreferences().getInt("vip_open_guide_times", 0);
    }

    public void setShowOpenVipGuideTimes(int show) {
        getEditer().putInt("vip_open_guide_times", show).commit();
    }

    // 是否显示切换音乐引导
    public void setNeedShowSwitchMusicGuide(boolean isOpen) {
        getEditer().putBoolean("switch_music_guide", isOpen).commit();
    }

    public boolean getNeedShowSwitchMusicGuide() {
        // Defaults to true.
        return getSharedPreferences().getBoolean("switch_music_guide", true);
    }

    public boolean hasShowRecordSubTypePressSortGuide() {
        // The record type and subtype guides use four separate keys, all defaulting to false. Each
        // is marked shown on its own.
        return getSharedPreferences().getBoolean("press_sort_guide_record_subtype", false);
    }

    public void setHasShowRecordSubTypePressSortGuide(boolean isOpen) {
        getEditer().putBoolean("press_sort_guide_record_subtype", isOpen).commit();
    }

    public boolean hasShowRecordSubTypeSlideMenuGuide() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("slide_menu_guide_record_subtype", false);
    }

    public void setHasShowRecordSubTypeSlideMenuGuide(boolean isOpen) {
        getEditer().putBoolean("slide_menu_guide_record_subtype", isOpen).commit();
    }

    public boolean hasShowRecordTypePressSortGuide() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("press_sort_guide_record_type", false);
    }

    public void setHasShowRecordTypePressSortGuide(boolean isOpen) {
        getEditer().putBoolean("press_sort_guide_record_type", isOpen).commit();
    }

    public boolean hasShowRecordTypeSlideMenuGuide() {
        // Defaults to false.
        return getSharedPreferences().getBoolean("slide_menu_guide_record_type", false);
    }

    public void setHasShowRecordTypeSlideMenuGuide(boolean isOpen) {
        getEditer().putBoolean("slide_menu_guide_record_type", isOpen).commit();
    }

    public void setPinOpen(boolean open) {
        getEditer().putBoolean("pin_open", open).commit();
    }

    public boolean getPinOpen() {
        // Defaults to false. Whether a password must also exist is not checked here.
        return getSharedPreferences().getBoolean("pin_open", false);
    }

    // 密码
    public void setPassword(String openId) {
        // Stores the string exactly as passed. Passing null removes the key.
        getEditer().putString("password", openId).commit();
    }

    public String getPassword() {
        // Returns an empty string when no password is stored.
        return getSharedPreferences().getString("password", "");
    }

    // 悬浮窗开关
    public void setFloatWindowOpen(boolean open) {
        // Defaults to false via the getter below. It is independent of the saved position and side
        // keys.
        getEditer().putBoolean("float_window", open).commit();
    }

    public boolean getFloatWindowOpen() {
        return getSharedPreferences().getBoolean("float_window", false);
    }

}
