package com.jalvazo.liketime.db.dbhelper;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jalvazo.liketime.domain.ActionRecord;
import com.jalvazo.liketime.domain.ActionRecordDao;
import com.jalvazo.liketime.domain.DaoMaster;
import com.jalvazo.liketime.domain.DaoSession;
import com.jalvazo.liketime.domain.DayCard;
import com.jalvazo.liketime.domain.DayCardDao;
import com.jalvazo.liketime.domain.DecDay;
import com.jalvazo.liketime.domain.DecDayDao;
import com.jalvazo.liketime.domain.Memo;
import com.jalvazo.liketime.domain.MemoDao;
import com.jalvazo.liketime.domain.MemoItem;
import com.jalvazo.liketime.domain.MemoItemDao;
import com.jalvazo.liketime.domain.MemoTodo;
import com.jalvazo.liketime.domain.MemoTodo2;
import com.jalvazo.liketime.domain.MemoTodo2Dao;
import com.jalvazo.liketime.domain.MemoTodoDao;
import com.jalvazo.liketime.domain.MemoTodoGroup;
import com.jalvazo.liketime.domain.MemoTodoGroupDao;
import com.jalvazo.liketime.domain.MemoTodoRecord;
import com.jalvazo.liketime.domain.MemoTodoRecord2;
import com.jalvazo.liketime.domain.MemoTodoRecord2Dao;
import com.jalvazo.liketime.domain.MemoTodoRecordDao;
import com.jalvazo.liketime.domain.MemoWidget;
import com.jalvazo.liketime.domain.MemoWidgetDao;
import com.jalvazo.liketime.domain.Note;
import com.jalvazo.liketime.domain.Note2;
import com.jalvazo.liketime.domain.Note2Dao;
import com.jalvazo.liketime.domain.NoteDao;
import com.jalvazo.liketime.domain.NoteGroup;
import com.jalvazo.liketime.domain.NoteGroupDao;
import com.jalvazo.liketime.domain.NoteItem;
import com.jalvazo.liketime.domain.NoteItemDao;
import com.jalvazo.liketime.domain.NutMedal;
import com.jalvazo.liketime.domain.NutMedalDao;
import com.jalvazo.liketime.domain.Record;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.domain.RecordDao;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.domain.RecordSubTypeDao;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.domain.RecordTypeDao;
import com.jalvazo.liketime.domain.Reminder;
import com.jalvazo.liketime.domain.ReminderDao;
import com.jalvazo.liketime.domain.SchulteGridAccumulate;
import com.jalvazo.liketime.domain.SchulteGridRecord;
import com.jalvazo.liketime.domain.SchulteGridRecordDao;
import com.jalvazo.liketime.domain.TimePlan;
import com.jalvazo.liketime.domain.TimePlanDao;
import com.jalvazo.liketime.domain.TimePlanItem;
import com.jalvazo.liketime.domain.TimePlanItemDao;
import com.jalvazo.liketime.domain.TimeType;
import com.jalvazo.liketime.domain.TimeTypeDao;
import com.jalvazo.liketime.domain.TodoTarget;
import com.jalvazo.liketime.domain.TodoTargetDao;
import com.jalvazo.liketime.utils.CalendarReminderUtils;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.utils.TodoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * All state lives in static fields, so every instance, whether from getInstance or from new,
 * shares the same application and session.
 */
public class DBManager {
    /**
     * The same file name is used by initDB and by getSQLiteDatabase, so both open the same
     * database file.
     */
    public static final String DB_NAME = "my_time_db";

    /**
     * Set by init. It is the context for the open helper and for the calendar event calls in the
     * reminder methods.
     */
    private static Application mApplication;
    private static DBManager mInstance;
    /**
     * Stays null until init runs. Every data method dereferences it without a check, so each one
     * depends on init having been called first.
     */
    private static DaoSession mDaoSession;

    /**
     * Creates the instance lazily on the first call. The instance holds no state of its own, so
     * init still has to be called once to open the session.
     */
    public static DBManager getInstance(){
        if (mInstance == null) {
            mInstance = new DBManager();
        }
        return mInstance;
    }

    /**
     * 创建一个任务对象，开始日期与创建日期相同
     */
    public static MemoTodo getMemoTodo(long groupId, String content, int status, String createDate){
        MemoTodo todo = new MemoTodo();
        todo.groupId = groupId;
        todo.content = content;
        todo.status = status;
        todo.createDate = createDate;
        todo.startDate = createDate;
        return todo;
    }


    /**
     * Returns null if init has not run yet.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }


    /**
     * Makes a new MCDevOpenHelper on each call rather than reusing the helper behind the session.
     * It returns that helper's writable database for the same file.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        MCDevOpenHelper devOpenHelper = new MCDevOpenHelper(mApplication, DB_NAME);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        return db;
    }

    /**
     * Must run once, before any other instance method, so that the application context and the
     * session are in place for every later call.
     */
    public void init(Application application) {
        mApplication = application;
        initDB();
    }

    private void initDB() {
        MCDevOpenHelper helper = new MCDevOpenHelper(mApplication, DB_NAME);
        SQLiteDatabase db = helper.getWritableDatabase();
        // newSession gives a session with its own entity cache. Entities loaded through it are
        // reused on later queries until they are detached or the session is cleared, which is why
        // some readers below call detachAll or clear first.
        mDaoSession = new DaoMaster(db).newSession();
    }

    public long insertRecord(Record record) {
        //设置间隔时间
        int intervalMinites = StringUtils.getInterval(record.getStartTime(), record.getEndTime());
        record.setIntervalMinites(intervalMinites);
        // The one-millisecond pause means two inserts made back to back on the same thread read
        // different millisecond values. Without it, both records could get the same key.
        SystemClock.sleep(1);
        //设置主键为当前毫秒值
        record.setRecordId(Calendar.getInstance().getTimeInMillis());
        long id = mDaoSession.getRecordDao().insert(record);
        return id;
    }

    /**
     * 更新一条记录，同时重新计算间隔时间
     * @param record
     */
    public void updateRecord(Record record) {
        // The interval is recomputed on every update because the totals are read from
        // interval_minites, not from the time strings. If start or end were changed without this
        // step, the daily, weekly and monthly sums would keep the old length.
        record.setIntervalMinites(StringUtils.getInterval(record.getStartTime(), record.getEndTime()));
        mDaoSession.getRecordDao().update(record);
    }

    public DecDay findDecDayById(long id){
        // unique() returns null when no row has that id.
        return mDaoSession.getDecDayDao().queryBuilder().where(DecDayDao.Properties.Id.eq(id)).unique();
    }

    public ArrayList<Record> getAllRecords() {
        // Builds a yyyyMMdd sort key by zero-padding month and day. For month 3, '0'||3 is '03'
        // and substr('03',1,2) keeps '03'. For month 12, '012' read from position 2 keeps '12'. So
        // 2024, 3, 5 becomes '20240305', and the records come out oldest day first, then by
        // start_time within a day.
        String sql="year||substr(0||month,length(month),2)||substr(0||day,length(day),2), "
                +RecordDao.Properties.StartTime.columnName;
        ArrayList<Record> records = new ArrayList<>();
        // orderRaw places the string into the ORDER BY clause as it stands, so the expression must
        // be valid SQLite.
        List<Record> list = mDaoSession.getRecordDao().queryBuilder().orderRaw(sql).list();
        if (list != null) {
            records.addAll(list);
        }
        return records;
    }

    /**
     * 根据年月日获取一天中时间轴所示数据
     * @param year
     * @param month
     * @param day
     * @return
     */
    public ArrayList<Record> getTimeLineRecord(int year, int month, int day){
        // Drops this DAO's cached Record objects first, so the list is built from fresh rows.
        // Without it, the query could hand back instances that were altered in memory, for example
        // ones with a preRecord link set by getContinuityDayRecordWithType.
        mDaoSession.getRecordDao().detachAll();
        ArrayList<Record> records = new ArrayList<>();
        // start_time is compared as text, so times must be written with a fixed width such as
        // '09:30' for the ascending order to follow the clock.
        List<Record> list = mDaoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.Year.eq(year),
                        RecordDao.Properties.Month.eq(month),
                        RecordDao.Properties.Day.eq(day))
                .orderAsc(RecordDao.Properties.StartTime).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 根据年月日获取一天的记录，按结束时间倒序
     * @param year
     * @param month
     * @param day
     * @return
     */
    public ArrayList<Record> getDayRecord(int year, int month, int day){
        ArrayList<Record> records = new ArrayList<>();
        // Latest end time comes first. Because end_time is text, '24:00' sorts after '23:59' and
        // is listed at the very top.
        List<Record> list = mDaoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.Year.eq(year), RecordDao.Properties.Month.eq(month),RecordDao.Properties.Day.eq(day))
                .orderDesc(RecordDao.Properties.EndTime).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 根据年月日和类型查询数据
     * @param year
     * @param month
     * @param day
     * @return
     */
    public ArrayList<Record> getDayRecordWithType(int year, int month, int day, long typeId){
        ArrayList<Record> records = new ArrayList<>();
        // Same day filter as getTimeLineRecord, narrowed to one type and ordered by start time.
        // getContinuityDayRecordWithType relies on this order to treat the last element as the
        // day's final record and the first as its earliest.
        List<Record> list = mDaoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.Year.eq(year), RecordDao.Properties.Month.eq(month), RecordDao.Properties.Day.eq(day),RecordDao.Properties.TypeId.eq(typeId)).orderAsc(RecordDao.Properties.StartTime).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 已知type_id 求所有的连接上相邻天的record
     * @return
     */
    public ArrayList<Record> getContinuityDayRecordWithType(int year, int month, int day, long typeId){
        ArrayList<Record> records = new ArrayList<>();
        // Example for 1 March 2024. This type has records 00:00-01:00 and 23:00-24:00 that day.
        // The 24:00 record is dropped below. If 29 February ends with a same-type record at 24:00,
        // that record is linked as preRecord of the 00:00 record.
        List<Record> nowRecords = getDayRecordWithType(year, month, day, typeId);
        if (nowRecords.size() > 0){
            // Only the last record by start time is checked. A record ending at 24:00 is left out
            // of this day because it is counted as the lead-in of the next day.
            if ("24:00".equals(nowRecords.get(nowRecords.size()-1).getEndTime())){
                nowRecords.remove(nowRecords.size()-1);
            }
        }
        records.addAll(nowRecords);
        if (records.size() > 0){
            Record firstRecord = records.get(0);
            // A link to the previous day is sought only when the first record starts exactly at
            // '00:00', meaning it continues from midnight.
            if ("00:00".equals(firstRecord.getStartTime())){
                // Calendar months are zero-based, hence month-1 on the way in and +1 on the way
                // out. Adding -1 day rolls month and year back, so 1 March 2024 becomes 29
                // February 2024 and 1 January becomes 31 December of the previous year.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month-1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                List<Record> lastDays = getDayRecordWithType(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH), typeId);
                if (lastDays.size() > 0){
                    Record lastDayRecord = lastDays.get(lastDays.size()-1);
                    // The previous day's record is linked only if it is that day's last record by
                    // start time and ends at '24:00'.
                    if ("24:00".equals(lastDayRecord.getEndTime())){
                        // The link is set on the object in the returned list only; nothing is
                        // written to the database.
                        records.get(0).preRecord = lastDayRecord;
                    }
                }

            }
        }
        return records;
    }

    /**
     * 根据某天的数据，所有类型分类合计
     * @param year
     * @param month
     * @param day
     * @return
     */
    public ArrayList<RecordAccumulate> getDayAccumulation(int year, int month, int day){
        // Column 0 is the summed minutes and column 1 the type id. One row comes back per type
        // that has records on that day, largest total first.
        String sumCol = " sum("+RecordDao.Properties.IntervalMinites.columnName +") as totalMinites ,"+RecordDao.Properties.TypeId.columnName;
        String groupCol = " group by "+RecordDao.Properties.TypeId.columnName;
        ArrayList<RecordAccumulate> list = new ArrayList<>();
        String sql = "select" + sumCol +" from record where year=? and month=? and day=?"+groupCol+" order by totalMinites desc";
        // year, month and day are bound as string parameters. SQLite converts them to compare with
        // the numeric columns through type affinity.
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(month), String.valueOf(day)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            long typeId = cursor.getLong(1);
            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);

            // A group with type id -1 is not returned. Instead, every record with type id -1 is
            // deleted while the cursor is still open, so reading the day's totals can also change
            // the table.
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据某天的数据，所有类型分类合计，并按跨天连续的记录修正指定类型的合计
     * @param year
     * @param month
     * @param day
     * @return
     */
    public ArrayList<RecordAccumulate> getDayAccumulation(long startTypeId, int year, int month, int day){
        // The first half repeats getDayAccumulation's SQL and -1 purge. The part after the cursor
        // closes swaps one type's SQL sum for a total that follows records across midnight.
        String sumCol = " sum("+RecordDao.Properties.IntervalMinites.columnName +") as totalMinites ,"+RecordDao.Properties.TypeId.columnName;
        String groupCol = " group by "+RecordDao.Properties.TypeId.columnName;
        ArrayList<RecordAccumulate> list = new ArrayList<>();
        String sql = "select" + sumCol +" from record where year=? and month=? and day=?"+groupCol+" order by totalMinites desc";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(month), String.valueOf(day)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            long typeId = cursor.getLong(1);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);

            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();

        // The correction runs only when a start type is given and the day has any totals. Passing
        // -1 returns the plain SQL sums in SQL order.
        if (list.size() > 0 && startTypeId != -1){
            int resultIndex = -1;
            int totalTimes = 0;
            // Finds where startTypeId sits among the grouped rows. If that type has no records
            // today, resultIndex stays -1, no total changes, and the list is only re-sorted.
            for (int i=0;i<list.size();i++){
                if (startTypeId == list.get(i).getTypeId()){
                    resultIndex = i;
                    break;
                }
            }
            if (resultIndex > -1){
                // The type's total is recomputed from the continuity list: today's records,
                // without one ending at 24:00, plus any linked record from the previous day.
                // Example: today has 00:00-01:00 (60) and 23:00-24:00 (60), so the SQL sum is 120.
                // Yesterday's 22:30-24:00 (90) is linked, so the total becomes 60 + 90 = 150.
                ArrayList<Record> records = DBManager.getInstance().getContinuityDayRecordWithType(year, month, day, startTypeId);
                for (Record childRecord : records){
                    totalTimes += childRecord.getIntervalMinites();
                    if (childRecord.preRecord != null){
                        totalTimes += childRecord.preRecord.getIntervalMinites();
                    }
                }
                // A corrected total of 0 removes the type from the list. This happens, for
                // example, when its only record today ends at 24:00 and nothing links in from the
                // previous day.
                if (totalTimes == 0){
                    list.remove(resultIndex);
                }else {
                    list.get(resultIndex).setTotalMinites(totalTimes);
                }
            }
            // Re-sorting is needed because the corrected total can move the type away from the
            // place the SQL order gave it. The comparison o2 - o1 puts larger totals first, so 150
            // lands before 90.
            Collections.sort(list, new Comparator<RecordAccumulate>() {
                @Override
                public int compare(RecordAccumulate o1, RecordAccumulate o2) {
                    return o2.getTotalMinites()-o1.getTotalMinites();
                }
            });
        }
        return list;
    }

    public RecordAccumulate getCorrectDayAccumulate(RecordAccumulate oldAccumulate, long startTypeId){

        // Any type other than startTypeId, or no start type (-1), comes back unchanged.
        if (startTypeId == -1 || oldAccumulate.getTypeId()!=startTypeId){
            return oldAccumulate;
        }
        int totalMinutes = 0;
        // Uses the accumulate's own year, month and day, so those fields must be set on it.
        // Otherwise the continuity lookup runs against whatever values they hold.
        ArrayList<Record> records = DBManager.getInstance().getContinuityDayRecordWithType(oldAccumulate.getYear(), oldAccumulate.getMonth(), oldAccumulate.getDay(), startTypeId);
        for (Record childRecord : records){
            totalMinutes += childRecord.getIntervalMinites();
            if (childRecord.preRecord != null){
                totalMinutes += childRecord.preRecord.getIntervalMinites();
            }
        }
        // Overwrites the total in place and returns the same object, so the caller's instance
        // changes as well. The new total can be 0.
        oldAccumulate.setTotalMinites(totalMinutes);
        return oldAccumulate;
    }

    /**
     * 根据某天的数据，所有子类型分类合计
     * @param year
     * @param month
     * @param day
     * @param typeId
     * @return
     */
    public ArrayList<RecordAccumulate> getDaySubAccumulation(int year, int month, int day, long typeId){
        // Same day filter as getDayAccumulation, but it groups by sub_type_id within one type.
        // Records with no sub type form a group of their own.
        String sumCol = " sum("+RecordDao.Properties.IntervalMinites.columnName +") as totalMinites ,"+RecordDao.Properties.SubTypeId.columnName;
        String whereCol = " where year=? and month=? and day=? and "+RecordDao.Properties.TypeId.columnName+"=?";
        String groupCol = " group by "+RecordDao.Properties.SubTypeId.columnName;
        ArrayList<RecordAccumulate> list = new ArrayList<>();
        String sql = "select" + sumCol +" from record"+whereCol+groupCol+" order by totalMinites desc";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(month), String.valueOf(day),String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            // sub_type_id was added as a text column in version5to6, so it is read as a string.
            String subTypeId = cursor.getString(1);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            // A null or empty sub type is reported as -1. Any other value must parse as a long, or
            // parseLong throws while the cursor is open.
            if (TextUtils.isEmpty(subTypeId)){
                accumulate.setTypeId(-1);
            }else {
                accumulate.setTypeId(Long.parseLong(subTypeId));
            }

            list.add(accumulate);

        }
        cursor.close();
        return list;
    }

    /**
     * 更新某条日常目标的完成时间
     * @param timPlan
     */
    public void updateTimePlan(TimePlan timPlan){
        mDaoSession.getTimePlanDao().update(timPlan);
    }

    /**
     * 增加一个日常目标
     * @param timPlan
     * @return
     */
    public Long insertTimePlan(TimePlan timPlan){
        // insertOrReplace overwrites a row with the same key instead of failing, and returns that
        // row's id.
        return mDaoSession.getTimePlanDao().insertOrReplace(timPlan);
    }

    /**
     * 查询所有可用的日常目标
     * @return
     */
    public ArrayList<TimePlan> getAllTimePlans(){
        ArrayList<TimePlan> timePlans = new ArrayList<>();
        // Only plans whose active column equals 0 are returned, ordered by orderNum.
        List<TimePlan> list= mDaoSession.getTimePlanDao().queryBuilder().where(TimePlanDao.Properties.Active.eq(0)).orderAsc(TimePlanDao.Properties.OrderNum).list();
        if (list != null){
            timePlans.addAll(list);
        }
        return timePlans;
    }

    /**
     * 获取某个日常目标下面的所有项
     * @param timePlanId
     * @return
     */
    public ArrayList<TimePlanItem> getAllTimePlanItems(Long timePlanId){
        ArrayList<TimePlanItem> items = new ArrayList<>();
        // Items of one plan, earliest start time first.
        List<TimePlanItem> temList= mDaoSession.getTimePlanItemDao().queryBuilder().where(TimePlanItemDao.Properties.TimePlanId.eq(timePlanId)).orderAsc(TimePlanItemDao.Properties.StartTime).list();
        if (temList != null){
            items.addAll(temList);
        }
        return items;
    }

    /**
     * 删除某条日常目标某项
     * @param itemId
     */
    public void deleteTimePlanItem(Long itemId){
        mDaoSession.getTimePlanItemDao().deleteByKey(itemId);
    }

    /**
     * 删除某条日常目标
     * @param planId
     */
    public void deleteTimePlan(Long planId){
        // Deletes the plan row, then all of its items in one DELETE statement.
        // executeDeleteWithoutDetachingEntities leaves any item objects already cached in the
        // session as they are.
        mDaoSession.getTimePlanDao().deleteByKey(planId);
        mDaoSession.getTimePlanItemDao().queryBuilder().where(TimePlanItemDao.Properties.TimePlanId.eq(planId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 增加日常目标子项
     * @param timPlanItem
     */
    public Long insertTimePlanItem(TimePlanItem timPlanItem){
        return mDaoSession.getTimePlanItemDao().insertOrReplace(timPlanItem);
    }

    /**
     * 修改日常目标子项
     * @param timPlanItem
     */
    public void updateTimePlanItem(TimePlanItem timPlanItem){
        mDaoSession.getTimePlanItemDao().update(timPlanItem);
    }

    /**
     * 获取所有进行中的目标
     * @return
     */
    public List<TodoTarget> getAllTodoTargets(){
        List<TodoTarget> targets = new ArrayList<>();
        // Only targets with status 0 are returned, ordered by orderNum, copied into a new list.
        List<TodoTarget> temList = mDaoSession.getTodoTargetDao().queryBuilder().where(TodoTargetDao.Properties.Status.eq(0)).orderAsc(TodoTargetDao.Properties.OrderNum).list();
        targets.addAll(temList);
        return targets;
    }

    /**
     * 增加一个目标，如果存在就覆盖
     * @param todoTarget
     * @return
     */
    public Long insertTodoTarget(TodoTarget todoTarget){
        mDaoSession.getTodoTargetDao().insertInTx(new TodoTarget[0]);
        // A target whose key already exists is replaced, so this call also works as an update.
        return mDaoSession.getTodoTargetDao().insertOrReplace(todoTarget);
    }

    public void updateTodoTarget(TodoTarget todoTarget){
        mDaoSession.getTodoTargetDao().update(todoTarget);
    }

    public void deleteTodoTarget(long targetId){
        mDaoSession.getTodoTargetDao().deleteByKey(targetId);
    }

    /**
     * 某天指定类型和子类型的累计
     * @param typeId
     * @param startTypeId
     * @return
     */
    public RecordAccumulate getDaySubAccumulationByTypeId(int year, int month, int day, long typeId, long startTypeId){
        // startTypeId is matched against sub_type_id here, not type_id. Without GROUP BY, the
        // aggregate always yields one row, so moveToNext succeeds even when nothing matches.
        String sumCol = " sum("+RecordDao.Properties.IntervalMinites.columnName +") as totalMinites ,"+RecordDao.Properties.SubTypeId.columnName;
        String whereCol = " where year=? and month=? and day=? and "+RecordDao.Properties.TypeId.columnName+"=? and "+RecordDao.Properties.SubTypeId.columnName+"=?";
        RecordAccumulate resultAccumulate = new RecordAccumulate();
        String sql = "select" + sumCol +" from record"+whereCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(month), String.valueOf(day),String.valueOf(typeId),String.valueOf(startTypeId)});
        if (cursor.moveToNext()){
            // Only the total is copied; the result's type id keeps RecordAccumulate's default.
            int totalMinites = cursor.getInt(0);
            resultAccumulate.setTotalMinites(totalMinites);
        }
        cursor.close();
        return resultAccumulate;
    }

    /**
     * 删除某条记录
     * @param recordId
     */
    public void deleteRecord(long recordId) {
        // Deletes by primary key, which insertRecord set to the insert-time millisecond.
        mDaoSession.getRecordDao().deleteByKey(recordId);
    }

    /**
     * 增加一条动作记录，如果存在就覆盖
     * @param actionRecord
     * @return
     */
    public Long insertActionRecord(ActionRecord actionRecord){
        return mDaoSession.getActionRecordDao().insertOrReplace(actionRecord);
    }

    /**
     * 获取当前用户在时间范围内的该动作
     * @param actionType
     * @return
     */
    public List<ActionRecord> getActionRecords(String userId, int actionType, String startTime, String endTime){
        List<ActionRecord> actionRecordList = new ArrayList<>();
        // The actionDate bounds are inclusive and compared as strings. Dates must share one
        // fixed-width format for this range to follow calendar order.
        List<ActionRecord> actions = mDaoSession.getActionRecordDao().queryBuilder().where(ActionRecordDao.Properties.UserId.eq(userId),
                ActionRecordDao.Properties.Type.eq(actionType),ActionRecordDao.Properties.ActionDate.ge(startTime),
                ActionRecordDao.Properties.ActionDate.le(endTime)).list();
        actionRecordList.addAll(actions);
        return actionRecordList;
    }

    /**
     * 获取当前用户的该动作，按日期倒序
     * @param actionType
     * @return
     */
    public List<ActionRecord> getAllActionRecords(String userId, int actionType){

        List<ActionRecord> actionRecordList = new ArrayList<>();
        // Newest action date first, by descending string order.
        List<ActionRecord> actions = mDaoSession.getActionRecordDao().queryBuilder().where(ActionRecordDao.Properties.UserId.eq(userId),
                ActionRecordDao.Properties.Type.eq(actionType)).orderDesc(ActionRecordDao.Properties.ActionDate).list();
        actionRecordList.addAll(actions);
        return actionRecordList;
    }

    /**
     * 获取同一天的动作
     * @param actionType
     * @param actionDate
     * @return
     */
    public List<ActionRecord> getAllActionRecords(String userId, int actionType, String actionDate){

        List<ActionRecord> actionRecordList = new ArrayList<>();
        // Matches actionDate exactly as a string, so the caller's date must use the stored format.
        List<ActionRecord> actions = mDaoSession.getActionRecordDao().queryBuilder().where(ActionRecordDao.Properties.UserId.eq(userId),
                ActionRecordDao.Properties.Type.eq(actionType),ActionRecordDao.Properties.ActionDate.eq(actionDate)).list();
        actionRecordList.addAll(actions);
        return actionRecordList;
    }

    /**
     * 根据typeId删除所有记录
     * @param typeId
     */
    public void deleteByTypeId(long typeId) {
        // Removes every record of a type in one DELETE. The statistics readers call it to purge
        // type -1, and findRecordTypeById calls it when the type row is missing.
        mDaoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.TypeId.eq(typeId)).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 根据子类型删除所有数据
     * @param subTypeId
     */
    public void deleteBySubTypeId(String subTypeId) {
       // subTypeId is passed as a string to match the text column sub_type_id.
       mDaoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.SubTypeId.eq(subTypeId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 查询所有的记录分类，默认按照序号排序
     * @return
     */
    public ArrayList<RecordType> getRecordTypes(){
        ArrayList<RecordType> records = new ArrayList<>();
        // Returns types of every status, ordered by orderId.
        List<RecordType> list= mDaoSession.getRecordTypeDao().queryBuilder().orderAsc(RecordTypeDao.Properties.OrderId).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    public ArrayList<RecordType> getUnClassifyRecordTypes(){
        ArrayList<RecordType> recordTypes = new ArrayList<>();
        // Types with no time category (time_type_id is null) whose status is null, empty or "0".
        // Rows created before version5to6 added the status column hold null there, so they count
        // as active.
        List<RecordType> list= mDaoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.TimeTypeId.isNull()).orderAsc(RecordTypeDao.Properties.OrderId).list();
        if (list != null){
            for (RecordType type : list){
                if (TextUtils.isEmpty(type.getStatus()) || type.getStatus().equals("0")){
                    recordTypes.add(type);
                }

            }
        }
        return recordTypes;
    }

    /**
     * 查询所有记录分类，根据时间分类id
     * @return
     */
    public ArrayList<RecordType> getRecordTypes(long timeTypeId){
        ArrayList<RecordType> records = new ArrayList<>();
        // time_type_id is a text column (added in version3to4), so the id is turned into a string
        // before comparing.
        List<RecordType> list= mDaoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.TimeTypeId.eq(String.valueOf(timeTypeId))).orderAsc(RecordTypeDao.Properties.OrderId).list();
        if (list != null){
            for (RecordType type : list){
                if (TextUtils.isEmpty(type.getStatus()) || type.getStatus().equals("0")){
                    records.add(type);
                }

            }
        }
        return records;
    }

    /**
     * 根据id查询时间分类
     * @param timeTypeId
     * @return
     */
    public TimeType getTimeType(long timeTypeId){
        // unique() returns null when no category has this id.
        return mDaoSession.getTimeTypeDao().queryBuilder().where(TimeTypeDao.Properties.Id.eq(timeTypeId)).orderAsc(TimeTypeDao.Properties.OrderNum).unique();
    }

    /**
     * 获取时间分类列表，默认按照序号排序
     * @return
     */
    public ArrayList<TimeType> getTimeTypes(){
        ArrayList<TimeType> records = new ArrayList<>();
        List<TimeType> list= mDaoSession.getTimeTypeDao().queryBuilder().orderAsc(TimeTypeDao.Properties.OrderNum).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 插入一个时间分类
     * @param timeType
     * @return
     */
    public long insertTimeType(TimeType timeType) {
        // Only a missing id (0 or less) is replaced with the current millisecond after the
        // one-millisecond pause. Passing an existing id with insertOrReplace overwrites that
        // category.
        if (timeType.getId() <= 0){
            SystemClock.sleep(1);

            timeType.setId(Calendar.getInstance().getTimeInMillis());
        }
        long id = mDaoSession.getTimeTypeDao().insertOrReplace(timeType);
        return id;
    }

    /**
     * 删除一个时间分类
     * @param timeTypeId
     */
    public void deleteTimeType(long timeTypeId) {
        mDaoSession.getTimeTypeDao().deleteByKey(timeTypeId);
    }


    /**
     * 获取所有的已经创建的习惯对应的勋章
     * @return
     */
    public ArrayList<NutMedal> getNutMedals(){
        ArrayList<NutMedal> records = new ArrayList<>();
        // Higher status comes first, then ascending id within each status.
        List<NutMedal> list= mDaoSession.getNutMedalDao().queryBuilder().orderDesc(NutMedalDao.Properties.Status).orderAsc(NutMedalDao.Properties.Id).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 获取所有的已经创建的习惯对应的勋章
     * @return
     */
    public ArrayList<NutMedal> getNutMedalsMultiTickHabit(){
        ArrayList<NutMedal> records = new ArrayList<>();
        // Status 0 and type 2 select this set, ordered by id.
        List<NutMedal> list= mDaoSession.getNutMedalDao().queryBuilder().where(NutMedalDao.Properties.Status.eq(0), NutMedalDao.Properties.Type.eq(2)).orderAsc(NutMedalDao.Properties.Id).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 获取所有的已经创建的习惯对应的勋章
     * @return
     */
    public ArrayList<NutMedal> getNutMedalsSingleTickHabit(int timesCount){
        ArrayList<NutMedal> records = new ArrayList<>();
        // Status 0 and type 1, limited to medals whose conditionTimes is at most timesCount. With
        // timesCount 5, medals needing 3 or 5 are returned and one needing 6 is not.
        List<NutMedal> list= mDaoSession.getNutMedalDao().queryBuilder().where(NutMedalDao.Properties.Status.eq(0), NutMedalDao.Properties.Type.eq(1), NutMedalDao.Properties.ConditionTimes.le(timesCount)).orderAsc(NutMedalDao.Properties.Id).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 获取所有的已经创建的习惯对应的勋章
     * @return
     */
    public ArrayList<NutMedal> getNutMedalsAddTimeDays(){
        ArrayList<NutMedal> records = new ArrayList<>();
        // Status 0 and type 0, ordered by id.
        List<NutMedal> list= mDaoSession.getNutMedalDao().queryBuilder().where(NutMedalDao.Properties.Status.eq(0), NutMedalDao.Properties.Type.eq(0)).orderAsc(NutMedalDao.Properties.Id).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 添加一个习惯
     * @param nutMedal
     * @return
     */
    public long insertNutMedal(NutMedal nutMedal){
        // Same id rule as insertTimeType: the timestamp key is assigned only when the medal has no
        // positive id, so a medal with an id replaces its stored row.
        if (nutMedal.getId() <= 0){
            SystemClock.sleep(1);
            nutMedal.setId(Calendar.getInstance().getTimeInMillis());
        }
        long id = mDaoSession.getNutMedalDao().insertOrReplace(nutMedal);
        return id;
    }

    /**
     * 更新习惯
     * @param nutMedal
     */
    public void updateNutMedal(NutMedal nutMedal){
        mDaoSession.getNutMedalDao().update(nutMedal);
    }

    /**
     * 升级数据库
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    public void upgradeDB(Database db, int oldVersion, int newVersion){
        // Steps run only when the version goes up. newVersion is used for that comparison and
        // nothing else.
        if (newVersion > oldVersion){
            // There is no break between cases. Starting at oldVersion, every later step runs in
            // order. From version 9, version9to10, version10to11 and version11to12 run; from
            // version 1, all eleven run. An oldVersion below 1 or above 11 reaches only default
            // and changes nothing.
            switch (oldVersion){
                case 1:
                    version1to2(db);
                case 2:
                    version2to3(db);
                case 3:
                    version3to4(db);
                case 4:
                    version4to5(db);
                case 5:
                    version5to6(db);
                case 6:
                    version6to7(db);
                case 7:
                    version7to8(db);
                case 8:
                    version8to9(db);
                case 9:
                    version9to10(db);
                case 10:
                    version10to11(db);
                case 11:
                    version11to12(db);
                default:
                    break;
            }
        }
    }

    private void version11to12(Database db) {
        // createTable with true issues CREATE TABLE IF NOT EXISTS, so an existing table is left as
        // it is rather than causing an error.
        MemoItemDao.createTable(db, true);
        MemoDao.createTable(db, true);
        MemoWidgetDao.createTable(db, true);
        NoteItemDao.createTable(db, true);
        Note2Dao.createTable(db, true);
        MemoTodo2Dao.createTable(db, true);
        MemoTodoRecord2Dao.createTable(db, true);
    }

    private void version10to11(Database db) {
        ActionRecordDao.createTable(db, true);
    }

    private void version1to2(Database db){
        ReminderDao.createTable(db, true);
        MemoTodoGroupDao.createTable(db, true);
        MemoTodoDao.createTable(db, true);
        MemoTodoRecordDao.createTable(db, true);
    }

    private void version2to3(Database db){
        NutMedalDao.createTable(db, true);
    }

    private void version3to4(Database db){
        // Adds time_type_id as text, which is why getRecordTypes(long) compares it with a string.
        // A plain ALTER TABLE ADD COLUMN errors if the column is already there, unlike
        // createTable(db, true).
        String sql = "alter table record_type add time_type_id text";
        db.execSQL(sql);
        TimeTypeDao.createTable(db, true);
    }

    private void version4to5(Database db){
        DecDayDao.createTable(db, true);
    }

    private void version5to6(Database db){
        // status and sub_type_id are both added as text. That is why record type status is
        // compared with the strings "0" and "1", and why sub type ids are read and parsed as
        // strings elsewhere in this class.
        String colume = "alter table record_type add status text";
        db.execSQL(colume);

        String colume1 = "alter table record add sub_type_id text";
        db.execSQL(colume1);

        RecordSubTypeDao.createTable(db, true);
    }

    private void version6to7(Database db){
        TimePlanDao.createTable(db, true);
        TimePlanItemDao.createTable(db, true);
    }

    private void version7to8(Database db){
        NoteGroupDao.createTable(db, true);
        NoteDao.createTable(db, true);
        DayCardDao.createTable(db, true);
    }

    private void version8to9(Database db){
        TodoTargetDao.createTable(db, true);
    }

    private void version9to10(Database db){
        SchulteGridRecordDao.createTable(db, true);
    }

    /**
     * 增加一条日常目标的记录
     * @param todoRecord
     * @return
     */
    public long insertTodoRecord(MemoTodoRecord todoRecord) {
        // The id is always replaced with the current millisecond, then the row is inserted with
        // insert rather than insertOrReplace.
        todoRecord.id = (Calendar.getInstance().getTimeInMillis());
        long id = mDaoSession.getMemoTodoRecordDao().insert(todoRecord);
        return id;
    }

    /**
     * 获取所有的
     * @param page
     * @param page_size
     * @return
     */
    public ArrayList<MemoTodoRecord> getMemoTodoRecords(int page, int page_size){
        ArrayList<MemoTodoRecord> todoRecords = new ArrayList<>();
        // page is 1-based: page 2 with page_size 20 skips 20 rows and returns at most 20. Records
        // are ordered by newest execution date, then newest creation date.
        List<MemoTodoRecord> temList = mDaoSession.getMemoTodoRecordDao().queryBuilder()
                .orderDesc(MemoTodoRecordDao.Properties.ExcuteDate).
                        orderDesc(MemoTodoRecordDao.Properties.CreateDate).
                        offset((page-1) * page_size).
                        limit(page_size).
                        list();
        if (temList != null){
            todoRecords.addAll(temList);
        }
        return todoRecords;
    }

    /**
     * 获取所有的
     * @return
     */
    public ArrayList<MemoTodoRecord> getMemoTodoRecords(long todoId){
        ArrayList<MemoTodoRecord> todoRecords = new ArrayList<>();
        List<MemoTodoRecord> temList = mDaoSession.getMemoTodoRecordDao().queryBuilder()
                .where(MemoTodoRecordDao.Properties.TodoId.eq(todoId), MemoTodoRecordDao.Properties.Minites.eq(0))
                .orderDesc(MemoTodoRecordDao.Properties.CreateDate).
                        orderDesc(MemoTodoRecordDao.Properties.Id).list();
        if (temList != null){
            todoRecords.addAll(temList);
        }
        return todoRecords;
    }

    /**
     * 获取所有的
     * @return
     */
    public ArrayList<MemoTodoRecord> getMemoTodoRecords(long todoId, String excuteDate){
        ArrayList<MemoTodoRecord> todoRecords = new ArrayList<>();
        // Same as the overload above, limited to one execution date string.
        List<MemoTodoRecord> temList = mDaoSession.getMemoTodoRecordDao().queryBuilder()
                .where(MemoTodoRecordDao.Properties.TodoId.eq(todoId), MemoTodoRecordDao.Properties.ExcuteDate.eq(excuteDate), MemoTodoRecordDao.Properties.Minites.eq(0))
                .orderDesc(MemoTodoRecordDao.Properties.CreateDate).
                        orderDesc(MemoTodoRecordDao.Properties.Id).list();
        if (temList != null){
            todoRecords.addAll(temList);
        }
        return todoRecords;
    }

    /**
     * 获取所有任务记录的条数
     * @return
     */
    public long getMemoTodoSize(){
        return mDaoSession.getMemoTodoDao().queryBuilder().count();
    }

    /**
     * 根据组id获取任务信息
     * @param groupId
     * @return
     */
    public ArrayList<MemoTodo> getMemoTodos(Context context, long groupId, int callType){
        ArrayList<MemoTodo> todos = new ArrayList<>();
        List<MemoTodo> temList = mDaoSession.getMemoTodoDao().queryBuilder().where(MemoTodoDao.Properties.GroupId.eq(groupId), MemoTodoDao.Properties.Active.eq(callType))
                .orderAsc(MemoTodoDao.Properties.OrderNum).orderDesc(MemoTodoDao.Properties.UpdateDate).list();
        if (temList != null){
            todos.addAll(temList);
        }
        return todos;
    }

    public ArrayList<MemoTodo> getMemoTodos(Context context, Calendar calendar, boolean needStrick){
        ArrayList<MemoTodo> todos = new ArrayList<>();
        List<MemoTodo> temList = mDaoSession.getMemoTodoDao().queryBuilder()
                .orderAsc(MemoTodoDao.Properties.GroupId)
                .orderAsc(MemoTodoDao.Properties.Status)
                .orderAsc(MemoTodoDao.Properties.OrderNum)
                .orderDesc(MemoTodoDao.Properties.CreateDate)
                .orderDesc(MemoTodoDao.Properties.Id)
                .list();

        ArrayList<MemoTodoGroup> groups = getCompliteMemoTodoGroups();
        if (temList != null){
            for (MemoTodo todo : temList){
                boolean hasGroup = false;
                for (MemoTodoGroup group : groups){
                    if (todo.groupId == group.id){
                        hasGroup = true;
                        break;
                    }
                }

                if (hasGroup == false && TodoUtils.needShow(context, calendar, todo, needStrick)){
                    todos.add(todo);
                }
            }
        }
        return todos;
    }

    /**
     * 根据组id获取可用的任务，不包含已完成分组中的任务
     * @param groupId
     * @return
     */
    public ArrayList<MemoTodo> getMemoTodos(Context context, Calendar calendar, long groupId, boolean needStrick){
        ArrayList<MemoTodo> todos = new ArrayList<>();
        // Limited to one group and to active 0, then filtered by completed group and needShow in
        // the same way as the overload above.
        List<MemoTodo> temList = mDaoSession.getMemoTodoDao().queryBuilder()
                .where(MemoTodoDao.Properties.GroupId.eq(groupId), MemoTodoDao.Properties.Active.eq(0))
                .orderAsc(MemoTodoDao.Properties.OrderNum)
                .orderDesc(MemoTodoDao.Properties.UpdateDate)
                .list();

        ArrayList<MemoTodoGroup> groups = getCompliteMemoTodoGroups();
        if (temList != null){
            for (MemoTodo todo : temList){
                boolean hasGroup = false;
                for (MemoTodoGroup group : groups){
                    if (todo.groupId == group.id){
                        hasGroup = true;
                        break;
                    }
                }

                if (hasGroup == false && TodoUtils.needShow(context, calendar, todo, needStrick)){
                    todos.add(todo);
                }
            }
        }
        return todos;
    }

    public ArrayList<MemoTodo2> getMemoTodos2(Context context, Calendar calendar, boolean needStrick){
        ArrayList<MemoTodo2> todos = new ArrayList<>();
        // The MemoTodo2 counterpart of getMemoTodos(context, calendar, needStrick), with the same
        // sort and the same two filters.
        List<MemoTodo2> temList = mDaoSession.getMemoTodo2Dao().queryBuilder()
                .orderAsc(MemoTodo2Dao.Properties.GroupId)
                .orderAsc(MemoTodo2Dao.Properties.Status)
                .orderAsc(MemoTodo2Dao.Properties.OrderNum)
                .orderDesc(MemoTodo2Dao.Properties.CreateDate)
                .orderDesc(MemoTodo2Dao.Properties.Id)
                .list();

        ArrayList<MemoTodoGroup> groups = getCompliteMemoTodoGroups();
        if (temList != null){
            for (MemoTodo2 todo : temList){
                boolean hasGroup = false;
                for (MemoTodoGroup group : groups){
                    if (todo.groupId == group.id){
                        hasGroup = true;
                        break;
                    }
                }

                if (hasGroup == false && TodoUtils.needShow(context, calendar, todo, needStrick)){
                    todos.add(todo);
                }
            }
        }
        return todos;
    }

    /**
     * 根据组id获取需要显示的任务，不包含已完成分组中的任务
     * @param groupId
     * @return
     */
    public ArrayList<MemoTodo2> getMemoTodos2(Context context, Calendar calendar, long groupId, boolean needStrick){
        ArrayList<MemoTodo2> todos = new ArrayList<>();
        // Unlike the MemoTodo version for one group, there is no active filter; only the
        // completed-group check and needShow narrow the list.
        List<MemoTodo2> temList = mDaoSession.getMemoTodo2Dao().queryBuilder()
                .where(MemoTodo2Dao.Properties.GroupId.eq(groupId))
                .orderAsc(MemoTodo2Dao.Properties.Status)
                .orderAsc(MemoTodo2Dao.Properties.OrderNum)
                .orderDesc(MemoTodo2Dao.Properties.CreateDate)
                .orderDesc(MemoTodo2Dao.Properties.Id)
                .list();

        ArrayList<MemoTodoGroup> groups = getCompliteMemoTodoGroups();
        if (temList != null){
            for (MemoTodo2 todo : temList){
                boolean hasGroup = false;
                for (MemoTodoGroup group : groups){
                    if (todo.groupId == group.id){
                        hasGroup = true;
                        break;
                    }
                }

                if (hasGroup == false && TodoUtils.needShow(context, calendar, todo, needStrick)){
                    todos.add(todo);
                }
            }
        }
        return todos;
    }

    /**
     * 根据组id获取任务信息
     * @param groupId
     * @return
     */
    public ArrayList<MemoTodo2> getMemoTodos2(Context context, long groupId, boolean needStrick){
        ArrayList<MemoTodo2> todos = new ArrayList<>();
        // No completed-group or needShow filtering: every MemoTodo2 in the group, by status,
        // orderNum and most recently updated.
        List<MemoTodo2> temList = mDaoSession.getMemoTodo2Dao().queryBuilder().where(MemoTodo2Dao.Properties.GroupId.eq(groupId))
                .orderAsc(MemoTodo2Dao.Properties.Status).orderAsc(MemoTodo2Dao.Properties.OrderNum).orderDesc(MemoTodo2Dao.Properties.UpdateDate).list();

        if (temList != null)
            todos.addAll(temList);

        return todos;
    }

    /**
     * 根据组id获取任务信息
     * @param groupId
     * @return
     */
    public ArrayList<MemoTodo> getMemoTodos(Context context, long groupId,boolean needStrick){
        ArrayList<MemoTodo> todos = new ArrayList<>();
        // Every MemoTodo in the group with no display filtering, by orderNum and most recently
        // updated.
        List<MemoTodo> temList = mDaoSession.getMemoTodoDao().queryBuilder().where(MemoTodoDao.Properties.GroupId.eq(groupId))
                .orderAsc(MemoTodoDao.Properties.OrderNum).orderDesc(MemoTodoDao.Properties.UpdateDate).list();

        if (temList != null){
            todos.addAll(temList);
        }
        return todos;
    }

    /**
     * 根据id查询唯一的任务
     * @param id
     * @return
     */
    public MemoTodo getMemoTodo(Long id){
        return mDaoSession.getMemoTodoDao().queryBuilder().where(MemoTodoDao.Properties.Id.eq(id)).orderAsc(MemoTodoDao.Properties.OrderNum)
                .orderAsc(MemoTodoDao.Properties.CreateDate).unique();
    }

    /**
     * 根据id获取分组
     * @param id
     * @return
     */
    public MemoTodoGroup getMemoTodoGroup(Long id){
        return mDaoSession.getMemoTodoGroupDao().queryBuilder().where(MemoTodoGroupDao.Properties.Id.eq(id)).orderAsc(MemoTodoGroupDao.Properties.OrderNum)
                .orderAsc(MemoTodoGroupDao.Properties.CreateDate).unique();
    }

    /**
     * 创建分组
     * @return
     */
    public long insertTodoGroup(MemoTodoGroup group) {
        // Same pause-and-timestamp key scheme as insertTodo; any id already on the group is
        // replaced.
        SystemClock.sleep(1);
        group.id = Calendar.getInstance().getTimeInMillis();
        long id = mDaoSession.getMemoTodoGroupDao().insert(group);
        return id;
    }

    /**
     * 查询出来所有未完成的分组
     * @return
     */
    public ArrayList<MemoTodoGroup> getMemoTodoGroups(){
        ArrayList<MemoTodoGroup> todoGroups = new ArrayList<>();
        // Status 0 groups only, by orderNum and then creation date.
        List<MemoTodoGroup> temList = mDaoSession.getMemoTodoGroupDao().queryBuilder()
                .where(MemoTodoGroupDao.Properties.Status.eq(0))
                .orderAsc(MemoTodoGroupDao.Properties.OrderNum).orderAsc(MemoTodoGroupDao.Properties.CreateDate).list();
        if (temList != null){
            todoGroups.addAll(temList);
        }
        return todoGroups;
    }

    /**
     * 查询出来所有已完成的分组
     * @return
     */
    public ArrayList<MemoTodoGroup> getCompliteMemoTodoGroups(){
        ArrayList<MemoTodoGroup> todoGroups = new ArrayList<>();
        List<MemoTodoGroup> temList = mDaoSession.getMemoTodoGroupDao().queryBuilder()
                .where(MemoTodoGroupDao.Properties.Status.eq(1))
                .orderAsc(MemoTodoGroupDao.Properties.OrderNum).orderAsc(MemoTodoGroupDao.Properties.CreateDate).list();
        if (temList != null){
            todoGroups.addAll(temList);
        }
        return todoGroups;
    }

    /**
     * 删除分组下的所有任务及其提醒
     * @param id
     */
    public void deleteMemoTodoByGroupId(long id) {
        removeMemoGroupReminder(id);

        mDaoSession.getMemoTodoDao().queryBuilder().where(MemoTodoDao.Properties.GroupId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteMemoTodoByGroupId2(long id) {
        removeMemoGroupReminder2(id);

        mDaoSession.getMemoTodo2Dao().queryBuilder().where(MemoTodo2Dao.Properties.GroupId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteMemoTodo2ByGroupId(long id) {
        // Performs the same two steps as deleteMemoTodoByGroupId2.
        removeMemoGroupReminder2(id);

        mDaoSession.getMemoTodo2Dao().queryBuilder().where(MemoTodo2Dao.Properties.GroupId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void removeMemoGroupReminder(long groupId){
        List<MemoTodo> todos = mDaoSession.getMemoTodoDao().queryBuilder().where(MemoTodoDao.Properties.GroupId.eq(groupId)).list();
        if (todos != null){
            for (MemoTodo todo : todos){
                removeMemoTodoReminder(todo.id);
            }
        }

    }

    /**
     * 移除任务对应的提醒
     * @param todoId
     */
    public void removeMemoTodoReminder(long todoId){
        Reminder reminder = DBManager.getInstance().getReminder(todoId, 0);
        if (reminder != null){
            DBManager.getInstance().deleteReminder(reminder);
            CalendarReminderUtils.deleteCalendarEvent(mApplication, reminder.title);
        }
    }


    public void stopMemoGroupReminer(long groupId){
        List<MemoTodo> todos = mDaoSession.getMemoTodoDao().queryBuilder().where(MemoTodoDao.Properties.GroupId.eq(groupId)).list();
        if (todos != null){
            for (MemoTodo todo : todos){
                stopMemoTodoReminder(todo.id);
            }
        }

    }

    /**
     * 停止任务的提醒
     * @param todoId
     */
    public void stopMemoTodoReminder(long todoId){
        Reminder reminder = DBManager.getInstance().getReminder(todoId, 0);
        if (reminder != null){
            // Setting status 1 keeps the reminder row so resumeMemoTodoReminder can turn it back
            // on. Only the calendar event is removed.
            reminder.status = 1;
            DBManager.getInstance().updateReminder(reminder);
            CalendarReminderUtils.deleteCalendarEvent(mApplication, reminder.title);
        }
    }

    public void resumeMemoGroupReminder(long groupId){
        List<MemoTodo> todos = mDaoSession.getMemoTodoDao().queryBuilder().where(MemoTodoDao.Properties.GroupId.eq(groupId)).list();
        if (todos != null){
            for (MemoTodo todo : todos){
                resumeMemoTodoReminder(todo);
            }
        }
    }

    /**
     * 重新开启任务的提醒
     * @param todo
     */
    public void resumeMemoTodoReminder(MemoTodo todo){
        Reminder reminder = DBManager.getInstance().getReminder(todo.id, 0);
        if (reminder != null){
            reminder.status = 0;
            DBManager.getInstance().updateReminder(reminder);
            CalendarReminderUtils.addCalendarEvent(mApplication, reminder.title, reminder.content,
                    CalendarReminderUtils.getStartTime(todo, reminder), reminder.priDay, CalendarReminderUtils.getFreq(todo.repeatRule));
        }
    }

    /**
     * 删除一个任务
     * @param id
     */
    public void deleteMemoTodo(long id) {
        removeMemoTodoReminder(id);
        mDaoSession.getMemoTodoDao().queryBuilder().where(MemoTodoDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteMemoTodo2(long id) {
        removeMemoTodoReminder(id);
        mDaoSession.getMemoTodo2Dao().queryBuilder().where(MemoTodo2Dao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 插入一个任务
     * @param todo
     * @return
     */
    public long insertTodo(MemoTodo todo) {
        SystemClock.sleep(1);
        todo.id = Calendar.getInstance().getTimeInMillis();
        long id = mDaoSession.getMemoTodoDao().insert(todo);
        return id;
    }

    public long insertTodo2(MemoTodo2 todo) {
        // Same key scheme as insertTodo, for the MemoTodo2 table.
        SystemClock.sleep(1);
        todo.id = Calendar.getInstance().getTimeInMillis();
        long id = mDaoSession.getMemoTodo2Dao().insert(todo);
        return id;
    }

    /**
     * 获取最早创建的一条任务记录
     * @return
     */
    public MemoTodoRecord getFirstMemoTodoRecord(){
        ArrayList<MemoTodoRecord> todoRecords = new ArrayList<>();
        // Earliest creation date first with limit 1. Returns null when the table is empty.
        List<MemoTodoRecord> temList = mDaoSession.getMemoTodoRecordDao().queryBuilder()
                .orderAsc(MemoTodoRecordDao.Properties.CreateDate).limit(1).list();
        if (temList != null){
            todoRecords.addAll(temList);
        }

        if (todoRecords.size() > 0){
            return todoRecords.get(0);
        }
        return null;
    }

    /**
     * 获取分组中开始日期最早的任务
     * @param todoId 分组id
     * @return
     */
    public MemoTodo getFirstMemoTodo(long todoId){
        List<MemoTodo> temList = mDaoSession.getMemoTodoDao().queryBuilder()
                .where(MemoTodoDao.Properties.GroupId.eq(todoId)).orderAsc(MemoTodoDao.Properties.StartDate)
                .limit(1).list();
        if (temList.size() > 0){
            return temList.get(0);
        }
        return null;
    }


    /**
     * 更新一个组
     * @param group
     */
    public void updateMemoTodoGroup(MemoTodoGroup group) {
        mDaoSession.getMemoTodoGroupDao().update(group);
    }

    public void resumeMemoGroupReminder2(long groupId){
        List<MemoTodo2> todos = mDaoSession.getMemoTodo2Dao().queryBuilder().where(MemoTodo2Dao.Properties.GroupId.eq(groupId)).list();
        if (todos != null){
            for (MemoTodo2 todo : todos){
                resumeMemoTodoReminder2(todo);
            }
        }
    }

    /**
     * 重新开启任务的提醒
     * @param todo
     */
    public void resumeMemoTodoReminder2(MemoTodo2 todo){
        // Same as resumeMemoTodoReminder, except the start time comes from
        // CalendarReminderUtils.getStartTime2 for the MemoTodo2 type.
        Reminder reminder = DBManager.getInstance().getReminder(todo.id, 0);
        if (reminder != null){
            reminder.status = 0;
            DBManager.getInstance().updateReminder(reminder);
            CalendarReminderUtils.addCalendarEvent(mApplication, reminder.title, reminder.content,
                    CalendarReminderUtils.getStartTime2(todo, reminder), reminder.priDay, CalendarReminderUtils.getFreq(todo.repeatRule));
        }
    }

    /**
     * 根据类型和关联id查找提醒，需要保证同一个记录只有一条提醒
     * @param typeId
     * @param type
     * @return
     */
    public Reminder getReminder(long typeId, int type){
        // greenDAO's unique() returns null when nothing matches and throws when more than one
        // reminder shares this owner and type.
        Reminder reminder = mDaoSession.getReminderDao().queryBuilder().where(ReminderDao.Properties.OwnerId.eq(typeId), ReminderDao.Properties.Type.eq(type)).unique();
        return reminder;
    }

    /**
     * 新增一个提醒
     * @param reminder
     * @return
     */
    public long insertReminder(Reminder reminder) {
        // The millisecond id is assigned only when the reminder has none (0 or less). With
        // insertOrReplace, a reminder carrying an id overwrites its stored row.
        if (reminder.id <= 0){
            reminder.id = Calendar.getInstance().getTimeInMillis();
        }
        long id = mDaoSession.getReminderDao().insertOrReplace(reminder);
        return id;
    }


    /**
     * 更新一个提醒
     * @param reminder
     */
    public void updateReminder(Reminder reminder) {
        mDaoSession.getReminderDao().update(reminder);
    }

    /**
     * 删除一个提醒
     * @param reminder
     */
    public void deleteReminder(Reminder reminder) {
        mDaoSession.getReminderDao().delete(reminder);
    }

    /**
     * 根据名字查询typeId
     * @param typeName
     * @return
     */
    public long findRecordTypeByName(String typeName){
        // Returns the first matching type's id, or -1 when no type has that name. The statistics
        // readers treat -1 as a type whose records are purged.
        List<RecordType> list= mDaoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.TypeName.eq(typeName)).list();
        if (list != null && list.size()>0){
            return list.get(0).getTypeId();
        }
        return -1;
    }

    /**
     * 根据typeId查找类型
     * @param typeId
     * @return
     */
    public RecordType findRecordTypeById(long typeId){
        // If no type row has this id, every record pointing at that id is deleted before null is
        // returned, so a lookup also removes orphaned records.
        RecordType type = mDaoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.TypeId.eq(typeId)).unique();
        if (type == null){
            deleteByTypeId(typeId);
        }
        return type;
    }

    /**
     * 查询所有可用的记录分类
     * @return
     */
    public ArrayList<RecordType> getActiveRecordTypes(){
        ArrayList<RecordType> records = new ArrayList<>();
        List<RecordType> list= mDaoSession.getRecordTypeDao().queryBuilder().orderAsc(RecordTypeDao.Properties.OrderId).list();
        if (list != null){
            for (RecordType type : list){
                // All types with status null, empty or "0", regardless of time category, by
                // orderId.
                if (TextUtils.isEmpty(type.getStatus()) || type.getStatus().equals("0")){
                    records.add(type);
                }

            }
        }
        return records;
    }

    /**
     * 查询所有已完成的记录分类
     * @return
     */
    public ArrayList<RecordType> getCompliteRecordTypes(){
        ArrayList<RecordType> records = new ArrayList<>();
        // status is stored as text, so completed types are matched with the string "1".
        List<RecordType> list= mDaoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.Status.eq("1")).orderAsc(RecordTypeDao.Properties.OrderId).list();
        if (list != null){
            records.addAll(list);
        }
        return records;
    }

    /**
     * 增加记录分类
     * @param recordType
     * @return
     */
    public long insertRecordType(RecordType recordType) {
        SystemClock.sleep(1);

        // The type id is always replaced with the current millisecond after the pause, then
        // inserted with insert rather than insertOrReplace.
        recordType.setTypeId(Calendar.getInstance().getTimeInMillis());
        long id = mDaoSession.getRecordTypeDao().insert(recordType);
        return id;
    }

    /**
     * 更新类型
     * @param recordType
     */
    public void updateRecordType(RecordType recordType){
        mDaoSession.getRecordTypeDao().update(recordType);
    }

    /**
     * 删除记录分类
     * @param id
     */
    public void deleteRecordType(long id) {
        mDaoSession.getRecordTypeDao().deleteByKey(id);
    }

    /**
     * 获取指定类型的总数
     * @param typeId
     * @return
     */
    public long getRecordSizeById(long typeId){
        // Counts records of one type, for example to see whether a type is still in use.
        return mDaoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.TypeId.eq(typeId)).count();
    }

    /**
     * 获取指定子类型的总数
     * @param typeId
     * @param subTypeId
     * @return
     */
    public long getRecordSubSizeById(long typeId, long subTypeId){
        // subTypeId is compared with the text column sub_type_id, so SQLite's affinity rules
        // decide the match.
        return mDaoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.TypeId.eq(typeId), RecordDao.Properties.SubTypeId.eq(subTypeId)).count();
    }

    /**
     * 根据记录分类id查找子类型
     * @param typeId
     * @return
     */
    public ArrayList<RecordSubType> getRecordSubTypes(long typeId){
        ArrayList<RecordSubType> recordSubTypes = new ArrayList<>();
        // Every sub-type of the type, any status, by orderNum.
        List<RecordSubType> temList = mDaoSession.getRecordSubTypeDao().queryBuilder().where(RecordSubTypeDao.Properties.TypeId.eq(typeId)).orderAsc(RecordSubTypeDao.Properties.OrderNum).list();
        if (temList != null)
            recordSubTypes.addAll(temList);
        return recordSubTypes;
    }

    public ArrayList<RecordSubType> getAllRecordSubTypes(){
        ArrayList<RecordSubType> recordSubTypes = new ArrayList<>();
        List<RecordSubType> temList = mDaoSession.getRecordSubTypeDao().queryBuilder().orderAsc(RecordSubTypeDao.Properties.OrderNum).list();
        if (temList != null)
            recordSubTypes.addAll(temList);
        return recordSubTypes;
    }
    /**
     * 查找所有可用的子类型
     * @param typeId
     * @return
     */
    public ArrayList<RecordSubType> getActiveRecordSubTypes(long typeId){
        ArrayList<RecordSubType> recordSubTypes = new ArrayList<>();
        // Unlike record types, sub-type status is compared as the number 0 here and 1 in
        // getCompliteRecordSubTypes.
        List<RecordSubType> temList = mDaoSession.getRecordSubTypeDao().queryBuilder().where(RecordSubTypeDao.Properties.TypeId.eq(typeId), RecordSubTypeDao.Properties.Status.eq(0)).orderAsc(RecordSubTypeDao.Properties.OrderNum).list();
        if (temList != null)
            recordSubTypes.addAll(temList);
        return recordSubTypes;
    }

    /**
     * 查找所有已完成的子类型
     * @param typeId
     * @return
     */
    public ArrayList<RecordSubType> getCompliteRecordSubTypes(long typeId){
        ArrayList<RecordSubType> recordSubTypes = new ArrayList<>();
        List<RecordSubType> temList = mDaoSession.getRecordSubTypeDao().queryBuilder().where(RecordSubTypeDao.Properties.TypeId.eq(typeId), RecordSubTypeDao.Properties.Status.eq(1)).orderAsc(RecordSubTypeDao.Properties.OrderNum).list();
        if (temList != null)
            recordSubTypes.addAll(temList);
        return recordSubTypes;
    }

    public RecordSubType getRecordSubTypeById(long id){
        // limit(1) with list() takes the first row instead of calling unique(), so the call
        // returns null when nothing matches and does not throw when more than one row does.
        List<RecordSubType> objects = mDaoSession.getRecordSubTypeDao().queryBuilder().where(RecordSubTypeDao.Properties.Id.eq(id)).limit(1).list();
        if (objects != null && objects.size()>0){
            return objects.get(0);
        }
        return null;
    }

    /**
     * 删除单个记录分类的子项目
     * @param id
     */
    public void deleteRecordSubType(long id) {
        mDaoSession.getRecordSubTypeDao().deleteByKey(id);
    }

    public long insertRecordSubType(RecordSubType recordSubType){
        // The id is always replaced with the current millisecond before insertOrReplace.
        recordSubType.setId(Calendar.getInstance().getTimeInMillis());
        long id = mDaoSession.getRecordSubTypeDao().insertOrReplace(recordSubType);
        return id;
    }

    public void updateRecordSubType(RecordSubType recordSubType){
        mDaoSession.getRecordSubTypeDao().update(recordSubType);
    }

    /**
     * 获取需要上传的值
     * @return
     */
    public Observable<List<DecDay>> getNeedUploadDecDays(){
        // Nothing runs until subscription. The query then runs on an io thread, and the list is
        // delivered on the Android main thread as one onNext followed by onComplete.
        return Observable.create(new ObservableOnSubscribe<List<DecDay>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DecDay>> emitter) throws Exception {
                List<DecDay> decDays = new ArrayList<>();
                // clear() empties the session's entity caches so rows changed elsewhere, such as a
                // sync flag, are read fresh. It also detaches every other cached entity in the
                // session, on whatever thread that session is used.
                mDaoSession.clear();
                // Any exception is swallowed, and the list emitted is whatever was collected so
                // far, usually empty, instead of an error.
                try {
                    // Matches day entries with bgType 1 and sync 0.
                    List<DecDay> list= mDaoSession.getDecDayDao().queryBuilder().where(DecDayDao.Properties.BgType.eq(1), DecDayDao.Properties.Sync.eq(0)).list();
                    if (list != null && list.size()>0){
                        decDays.addAll(list);
                    }
                }catch (Exception e){

                }
                emitter.onNext(decDays);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除一条纪念日
     * @param decId
     */
    public void deleteDecDay(long decId) {
        mDaoSession.getDecDayDao().deleteByKey(decId);
    }

    /**
     * 添加一条纪念日,返回标识
     * @param decDay
     * @return
     */
    public long insertDecDay(DecDay decDay){
        // Every call gives the entry a new millisecond id, so this always adds a row rather than
        // replacing one.
        decDay.id = Calendar.getInstance().getTimeInMillis();
        long id = mDaoSession.getDecDayDao().insertOrReplace(decDay);
        return id;
    }

    /**
     * 更新一条纪念日
     * @param decDay
     */
    public void updateDecday(DecDay decDay){
        mDaoSession.getDecDayDao().update(decDay);
    }

    /**
     * 获取一定范围的纪念日
     * @param page
     * @param pageSize
     * @return
     */
    public ArrayList<DecDay> getDecDays(int page, int pageSize){
        ArrayList<DecDay> decDay = new ArrayList<>();
        // page is 1-based: page 3 with pageSize 10 skips 20 entries and returns at most 10,
        // ordered by orderNum.
        List<DecDay> list= mDaoSession.getDecDayDao().queryBuilder().orderAsc(DecDayDao.Properties.OrderNum).offset((page-1)*pageSize).limit(pageSize).list();
        if (list != null){
            decDay.addAll(list);
        }
        return decDay;
    }


    /**
     * 获取所有的纪念日
     * @return
     */
    public ArrayList<DecDay> getAllDecDays(){
        ArrayList<DecDay> decDay = new ArrayList<>();
        List<DecDay> list= mDaoSession.getDecDayDao().queryBuilder().orderAsc(DecDayDao.Properties.OrderNum).list();
        if (list != null){
            decDay.addAll(list);
        }
        return decDay;
    }

    /**
     * 根据类型id获取某天的累计时长
     * @param subTypeId
     * @return
     */
    public RecordAccumulate getDayAccumulationByTypeId(long subTypeId, int year, int month, int day){
        // The value passed as subTypeId is bound to type_id and also stored as the result's type
        // id. The aggregate always returns one row, so the type id is set even on a day with no
        // records.
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(")").append(" as totalMinites");
        RecordAccumulate record = new RecordAccumulate();
        StringBuilder sql = new StringBuilder();
        sql.append("select").append(sumCol).append(" from record where year=? ").append("and month=? ").append("and day=? ").append("and type_id=?");
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql.toString(),new String[]{String.valueOf(year), String.valueOf(month),String.valueOf(day), String.valueOf(subTypeId)});
        if (cursor.moveToNext()){
            record.setTotalMinites(cursor.getInt(0));
            record.setTypeId(subTypeId);
        }
        cursor.close();
        return record;
    }

    /**
     * 根据日期获取日卡
     * @param day
     * @return
     */
    public DayCard getDayCardByDate(String day){
        // First card whose targetDate equals the string, or null.
        List<DayCard> objects = mDaoSession.getDayCardDao().queryBuilder().where(DayCardDao.Properties.TargetDate.eq(day)).limit(1).list();
        if (objects != null && objects.size() > 0){
            return objects.get(0);
        }
        return null;
    }

    /**
     * 获取最大的日卡序号，没有日卡时返回0
     * @return
     */
    public int getLastDayCardOrdNum(){
        // Highest orderNum first with limit 1. Returns 0 when there are no cards, so a caller
        // adding 1 starts numbering at 1.
        List<DayCard> objects = mDaoSession.getDayCardDao().queryBuilder().orderDesc(DayCardDao.Properties.OrderNum).limit(1).list();
        if (objects != null && objects.size() > 0){
            return objects.get(0).orderNum;
        }
        return 0;
    }

    /**
     * 更新一个日卡
     * @param dayCard
     */
    public void updateDayCard(DayCard dayCard){
        mDaoSession.getDayCardDao().update(dayCard);
    }

    /**
     * 增加一个日卡，如果存在就覆盖
     * @param dayCard
     */
    public Long insertDayCard(DayCard dayCard){
        return mDaoSession.getDayCardDao().insertOrReplace(dayCard);
    }

    public void insertDayCards(List<DayCard> dayCards){
        // insertInTx writes all the cards in one transaction.
        mDaoSession.getDayCardDao().insertInTx(dayCards);
    }

    /**
     * 更新笔记
     * @param note
     */
    public void updateNote(Note note){
        mDaoSession.getNoteDao().update(note);
    }

    /**
     * 增加一个笔记分组
     * @param noteGroup
     */
    public Long insertNoteGroup(NoteGroup noteGroup){
        return mDaoSession.getNoteGroupDao().insertOrReplace(noteGroup);
    }


    /**
     * 增加一个笔记
     * @param note
     */
    public Long insertNote(Note note){
        return mDaoSession.getNoteDao().insertOrReplace(note);
    }


    /**
     * 获取最新创建的分组
     * @return
     */
    public List<NoteGroup> getNoteGroups(){
        List<NoteGroup> groups = new ArrayList<>();
        // Sorted newest first with limit 1, so the list holds at most the single most recently
        // created group.
        List<NoteGroup> groupList = mDaoSession.getNoteGroupDao().queryBuilder().orderDesc(NoteGroupDao.Properties.CreateDate).limit(1).list();
        if (groupList != null){
            groups.addAll(groupList);
        }
        return groups;
    }

    /**
     * 获取笔记
     * @param offset 页码
     * @param limit
     * @return
     */
    public Observable<List<Note>> getNotes(final int offset, final int limit){
        // Runs on an io thread and delivers on the main thread, like the upload queries. There is
        // no try here, so a query failure reaches the subscriber through onError.
        return Observable.create(new ObservableOnSubscribe<List<Note>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Note>> emitter) throws Exception {
                List<Note> notes = new ArrayList<>();
                // offset is used as a 1-based page number: offset 3 with limit 20 skips 40 notes.
                // Only status 0 notes are returned, newest first.
                List<Note> temNodes = mDaoSession.getNoteDao().queryBuilder().where(NoteDao.Properties.Status.eq(0)).orderDesc(NoteDao.Properties.CreateDate).offset((offset-1) * limit).limit(limit).list();
                if (temNodes != null){
                    notes.addAll(temNodes);
                }
                emitter.onNext(notes);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取有图片且未同步的笔记
     * @return
     */
    public Observable<List<Note>> getNeedUploadNotes(){
        return Observable.create(new ObservableOnSubscribe<List<Note>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Note>> emitter) throws Exception {
                List<Note> notes = new ArrayList<>();
                // Clears the session caches so the sync flags are read from the database.
                mDaoSession.clear();
                try {
                    // Needs a non-null, non-empty imgUrl and sync 0. Errors are swallowed and
                    // leave the list empty.
                    List<Note> list= mDaoSession.getNoteDao().queryBuilder().where(NoteDao.Properties.ImgUrl.isNotNull(), NoteDao.Properties.ImgUrl.notEq(""), NoteDao.Properties.Sync.eq(0)).list();
                    if (list != null && list.size()>0){
                        notes.addAll(list);
                    }
                }catch (Exception e){

                }
                emitter.onNext(notes);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取不同类别的累计记录情况
     * @return
     */
    public ArrayList<RecordAccumulate> getRecordAccumulationForExcel(){
        // Each result row is one type on one day. Column 0 holds the minutes, column 1 the type id
        // and column 2 the yyyyMMdd key; for example, 2024, 3, 5 gives '20240305'.
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.TypeId.columnName).append(",");
        sumCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ");
        groupCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");
        groupCol.append(",").append(RecordDao.Properties.TypeId.columnName);

        StringBuilder orderCol = new StringBuilder();
        orderCol.append(" order by ");
        // Latest day first. The order among types within the same day is whatever SQLite returns.
        orderCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");
        orderCol.append(" desc");

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select" + sumCol.toString() +" from record"+groupCol+orderCol;
        // The query has no parameters, so it covers every record in the table.
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,null);
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            long typeId = cursor.getLong(1);
            String date = cursor.getString(2);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
            accumulate.setDate(date);
            // Type -1 groups are deleted from the table rather than returned, as in the daily
            // statistics.
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据typeId查找所有的累计数据,主要是excel使用
     * @param typeId
     * @return
     */
    public ArrayList<RecordAccumulate> getRecordDayAccumulationById(long typeId){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.TypeId.columnName).append(",");
        sumCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");


        StringBuilder whereCol = new StringBuilder();
        // Same per-day rows as getRecordAccumulationForExcel, limited to one type by a bound
        // parameter.
        whereCol.append(" where ").append(RecordDao.Properties.TypeId.columnName).append("=?");

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ");
        groupCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");
        groupCol.append(",").append(RecordDao.Properties.TypeId.columnName);

        StringBuilder orderCol = new StringBuilder();
        orderCol.append(" order by ");
        orderCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");
        orderCol.append(" desc");

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select"+sumCol +" from record"+whereCol+groupCol+orderCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            long typeId1 = cursor.getLong(1);
            String date = cursor.getString(2);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId1);
            accumulate.setDate(date);
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据子类型id查找所有的累计数据,主要是excel使用
     * @param typeId
     * @return
     */
    public ArrayList<RecordAccumulate> getSubRecordDayAccumulationById(long typeId, long subTypeId){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.TypeId.columnName).append(",");
        sumCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");


        StringBuilder whereCol = new StringBuilder();
        // Filters on both type and sub type. Grouping is still by day and type, so each row is one
        // day's total for that sub type.
        whereCol.append(" where ").append(RecordDao.Properties.TypeId.columnName).append("=? and ").append(RecordDao.Properties.SubTypeId.columnName).append("=?");

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ");
        groupCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");
        groupCol.append(",").append(RecordDao.Properties.TypeId.columnName);

        StringBuilder orderCol = new StringBuilder();
        orderCol.append(" order by ");
        orderCol.append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)");
        orderCol.append(" desc");

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select"+sumCol +" from record"+whereCol+groupCol+orderCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(typeId),String.valueOf(subTypeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            long typeId1 = cursor.getLong(1);
            String date = cursor.getString(2);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId1);
            accumulate.setDate(date);
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据时间段查询所有类型分类合计
     * @return
     */
    public ArrayList<RecordAccumulate> getWeekAccumulation(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay){
        StringBuilder whereCol = new StringBuilder();
        // The range is inclusive and compared as text between the yyyyMMdd key and the bounds from
        // StringUtils.makeSqlDateString. Those bounds must be in the same eight-digit form for the
        // comparison to follow calendar order; for example, 20240301 to 20240307 covers 1 to 7
        // March.
        whereCol.append(" where ").append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append(">=? and ")
                .append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append("<=?");

        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.TypeId.columnName);

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ").append(RecordDao.Properties.TypeId.columnName);

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        // One row per type over the whole range, largest total first, with type -1 groups purged
        // below.
        String sql = "select" + sumCol +" from record"+whereCol+groupCol+" order by totalMinites desc";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{
                StringUtils.makeSqlDateString(startYear, startMonth, startDay),
                StringUtils.makeSqlDateString(endYear, endMonth, endDay)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            long typeId = cursor.getLong(1);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据时间段和类型id查询累计
     * @return
     */
    public RecordAccumulate getWeekAccumulationByTypeId(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, long typeId){
        StringBuilder whereCol = new StringBuilder();
        // Same inclusive text range, limited to one type and without GROUP BY, so exactly one row
        // comes back.
        whereCol.append(" where ").append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append(">=? and ")
                .append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append("<=? and ")
                .append(RecordDao.Properties.TypeId.columnName).append("=?");

        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites");

        RecordAccumulate accumulate = new RecordAccumulate();

        String sql = "select" + sumCol +" from record"+whereCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{
                StringUtils.makeSqlDateString(startYear, startMonth, startDay),
                StringUtils.makeSqlDateString(endYear, endMonth, endDay),
                String.valueOf(typeId)});
        // The loop body runs once for the single aggregate row, so the type id is set even when
        // the range has no records.
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
        }
        cursor.close();
        return accumulate;
    }

    /**
     * 根据时间段和类型id查询每日累计
     * @return
     */
    public ArrayList<RecordAccumulate> getWeekDayAccumulation(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, long typeId){
        StringBuilder whereCol = new StringBuilder();
        // Same inclusive text range, limited by the literal column name type_id.
        whereCol.append(" where ").append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append(">=? and ")
                .append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append("<=?  and ")
                .append("type_id").append("=?");

        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,")
                .append(RecordDao.Properties.TypeId.columnName).append(",")
                .append(RecordDao.Properties.Year.columnName).append(",")
                .append(RecordDao.Properties.Month.columnName).append(",")
                .append(RecordDao.Properties.Day.columnName);

        StringBuilder groupCol = new StringBuilder();
        // Groups on the day column alone, so each row holds one day-of-month value. The year and
        // month read from it come from a record in that group.
        groupCol.append(" group by ").append(RecordDao.Properties.Day.columnName);

        StringBuilder orderCol = new StringBuilder();
        orderCol.append(" order by ").append(RecordDao.Properties.Year.columnName).append(" asc,")
                .append(RecordDao.Properties.Month.columnName).append(" asc,")
                .append(RecordDao.Properties.Day.columnName).append(" asc");

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select" + sumCol +" from record"+whereCol+groupCol+orderCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{
                StringUtils.makeSqlDateString(startYear, startMonth, startDay),
                StringUtils.makeSqlDateString(endYear, endMonth, endDay),
                String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
            // Columns 2, 3 and 4 are year, month and day. Column 1 is selected but not read,
            // because the type id comes from the argument.
            int year = cursor.getInt(2);
            int month = cursor.getInt(3);
            int day = cursor.getInt(4);
            accumulate.setYear(year);
            accumulate.setMonth(month);
            accumulate.setDay(day);
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据时间段和子类型id查询每日累计
     * @return
     */
    public ArrayList<RecordAccumulate> getWeekDaySubAccumulation(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, long subTypeId){
        StringBuilder whereCol = new StringBuilder();
        // Like getWeekDayAccumulation, but filtered on sub_type_id only. There is no -1 purge, and
        // the sub-type id from the argument is stored as the result's type id.
        whereCol.append(" where ").append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append(">=? and ")
                .append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append("<=?  and ")
                .append(RecordDao.Properties.SubTypeId.columnName).append("=?");

        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,")
                .append(RecordDao.Properties.SubTypeId.columnName).append(",")
                .append(RecordDao.Properties.Year.columnName).append(",")
                .append(RecordDao.Properties.Month.columnName).append(",")
                .append(RecordDao.Properties.Day.columnName);

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ").append(RecordDao.Properties.Day.columnName);

        StringBuilder orderCol = new StringBuilder();
        orderCol.append(" order by ").append(RecordDao.Properties.Year.columnName).append(" asc,")
                .append(RecordDao.Properties.Month.columnName).append(" asc,")
                .append(RecordDao.Properties.Day.columnName).append(" asc");

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select" + sumCol +" from record"+whereCol+groupCol+orderCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{
                StringUtils.makeSqlDateString(startYear, startMonth, startDay),
                StringUtils.makeSqlDateString(endYear, endMonth, endDay),
                String.valueOf(subTypeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(subTypeId);
            int year = cursor.getInt(2);
            int month = cursor.getInt(3);
            int day = cursor.getInt(4);
            accumulate.setYear(year);
            accumulate.setMonth(month);
            accumulate.setDay(day);
            list.add(accumulate);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据时间段和类型id查询所有子类型分类合计
     * @return
     */
    public ArrayList<RecordAccumulate> getWeekSubAccumulation(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, long typeId){
        StringBuilder whereCol = new StringBuilder();
        // One row per sub-type of the type within the inclusive range, largest total first.
        whereCol.append(" where ").append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append(">=? and ")
                .append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append("<=? and ")
                .append(RecordDao.Properties.TypeId.columnName).append("=?");

        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.SubTypeId.columnName);

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ").append(RecordDao.Properties.SubTypeId.columnName);

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select" + sumCol +" from record"+whereCol+groupCol+" order by totalMinites desc";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{
                StringUtils.makeSqlDateString(startYear, startMonth, startDay),
                StringUtils.makeSqlDateString(endYear, endMonth, endDay),
                String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            String subTypeId = cursor.getString(1);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            // A null or empty sub type becomes -1. Other values must parse as a long.
            if (TextUtils.isEmpty(subTypeId)){
                accumulate.setTypeId(-1);
            }else {
                accumulate.setTypeId(Long.parseLong(subTypeId));
            }

            list.add(accumulate);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据时间段、类型id和子类型id查询累计
     * @return
     */
    public RecordAccumulate getWeekSubAccumulationById(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, long typeId, long subTypeId){
        StringBuilder whereCol = new StringBuilder();
        // One total for a type and sub-type over the range. The result's type id is left at its
        // default.
        whereCol.append(" where ").append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append(">=? and ")
                .append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append("<=? and ")
                .append(RecordDao.Properties.TypeId.columnName).append("=? and ")
                .append(RecordDao.Properties.SubTypeId.columnName).append("=?");

        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites");

        RecordAccumulate accumulate = new RecordAccumulate();

        String sql = "select" + sumCol +" from record"+whereCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{
                StringUtils.makeSqlDateString(startYear, startMonth, startDay),
                StringUtils.makeSqlDateString(endYear, endMonth, endDay),
                String.valueOf(typeId), String.valueOf(subTypeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            accumulate.setTotalMinites(totalMinites);
        }
        cursor.close();
        return accumulate;
    }

    /**
     * 根据时间段、类型id和子类型id查询累计，结果带类型id
     * @return
     */
    public RecordAccumulate getWeekSubAccumulationByTypeId(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, long typeId, long subTypeId){
        StringBuilder whereCol = new StringBuilder();
        // The same query as getWeekSubAccumulationById, except that the result also carries the
        // type id from the argument.
        whereCol.append(" where ").append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append(">=? and ")
                .append("year||substr(0||month,length(month),2)||substr(0||day,length(day),2)").append("<=? and ")
                .append(RecordDao.Properties.TypeId.columnName).append("=? and ")
                .append(RecordDao.Properties.SubTypeId.columnName).append("=?");

        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites");

        RecordAccumulate accumulate = new RecordAccumulate();

        String sql = "select" + sumCol +" from record"+whereCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{
                StringUtils.makeSqlDateString(startYear, startMonth, startDay),
                StringUtils.makeSqlDateString(endYear, endMonth, endDay),
                String.valueOf(typeId), String.valueOf(subTypeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
        }
        cursor.close();
        return accumulate;
    }

    /**
     * 根据年和类型id获取每月累计
     * @param year
     * @param typeId
     * @return
     */
    public ArrayList<RecordAccumulate> getYearMonthAccumulation(int year, long typeId){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,")
                .append(RecordDao.Properties.TypeId.columnName).append(",")
                .append(RecordDao.Properties.Month.columnName);


        StringBuilder whereCol = new StringBuilder();
        // Limited to one year and one type. The grouping below gives one row per month, latest
        // month first.
        whereCol.append(" where ").append(RecordDao.Properties.Year.columnName).append("=? and ").append(RecordDao.Properties.TypeId.columnName).append("=?");


        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ");
        groupCol.append(RecordDao.Properties.Month.columnName);

        StringBuilder orderCol = new StringBuilder();
        orderCol.append(" order by ");
        orderCol.append(RecordDao.Properties.Month.columnName);
        orderCol.append(" desc");

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select"+sumCol +" from record"+whereCol+groupCol+orderCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            // Column 2 is the month. The type id comes from the argument, so the -1 purge below
            // runs only when a caller passes -1, and it then deletes all records of that type.
            int month = cursor.getInt(2);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
            accumulate.setMonth(month);

            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据年月和类型id获取月累计图
     * @param month
     * @param typeId
     * @return
     */
    public RecordAccumulate getMonthAccumulationByTypeId(int year, int month , long typeId){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites");


        RecordAccumulate accumulate = new RecordAccumulate();

        // One row for the month's total of a type. The type id is set even when the month is
        // empty, since the aggregate always returns a row.
        String sql = "select"+sumCol +" from record where year=? and month=? and type_id=?";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(month),String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);


        }
        cursor.close();
        return accumulate;
    }

    /**
     * 根据年月获取月累计图
     * @param month
     * @return
     */
    public ArrayList<RecordAccumulate> getMonthAccumulation(int year, int month){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.TypeId.columnName);


        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ").append(RecordDao.Properties.TypeId.columnName);

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        // One row per type for the month, largest total first, with type -1 groups purged.
        String sql = "select" + sumCol.toString() +" from record where year=? and month=?"+groupCol+ " order by totalMinites desc";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(month)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            long typeId = cursor.getLong(1);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 查询每一天的累计图，用着月累计图的每日累计图
     * @param month
     * @param typeId
     * @return
     */
    public ArrayList<RecordAccumulate> getMonthDayAccumulation(int year, int month ,long typeId){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,")
                .append(RecordDao.Properties.TypeId.columnName).append(",")
                .append(RecordDao.Properties.Day.columnName);


        StringBuilder whereCol = new StringBuilder();
        // Limited to one year, month and type. Each row is one day of that month, latest day
        // first, and year and month are copied from the arguments.
        whereCol.append(" where ").append(RecordDao.Properties.Year.columnName).append("=? and ")
                .append(RecordDao.Properties.Month.columnName).append("=? and ")
                .append(RecordDao.Properties.TypeId.columnName).append("=?");

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ").append(RecordDao.Properties.Day.columnName);

        StringBuilder orderCol = new StringBuilder();
        orderCol.append(" order by ").append(RecordDao.Properties.Day.columnName).append(" desc");

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select" + sumCol +" from record"+whereCol+groupCol+orderCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(month),String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            int day = cursor.getInt(2);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
            accumulate.setYear(year);
            accumulate.setMonth(month);
            accumulate.setDay(day);
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据年、月id和子类型查询月累计统计细则
     * @param month
     * @param typeId
     * @return
     */
    public RecordAccumulate getMonthSubAccumulationByTypeId(int year, int month, long typeId, long subId){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.SubTypeId.columnName);


        StringBuilder whereCol = new StringBuilder();
        // One total for a type and sub-type in a month. sub_type_id is selected but not read, and
        // the type id keeps its default.
        whereCol.append(" where year=? and month=? and ").append(RecordDao.Properties.TypeId.columnName).append("=? and ").append(RecordDao.Properties.SubTypeId.columnName).append("=?");
        RecordAccumulate accumulate = new RecordAccumulate();

        String sql = "select"+sumCol +" from record"+whereCol;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year), String.valueOf(month),String.valueOf(typeId),String.valueOf(subId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);

            accumulate.setTotalMinites(totalMinites);
        }
        cursor.close();
        return accumulate;
    }

    /**
     * 根据年、月id和查询月累计统计细则
     * @param month
     * @return
     */
    public ArrayList<RecordAccumulate> getMonthSubAccumulation(int year, int month, long typeId){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.SubTypeId.columnName);


        StringBuilder whereCol = new StringBuilder();
        // One row per sub-type of the type in the month, with null or empty sub types reported as
        // -1.
        whereCol.append(" where year=? and month=? and ").append(RecordDao.Properties.TypeId.columnName).append("=?");

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ").append(RecordDao.Properties.SubTypeId.columnName);

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select"+sumCol +" from record"+whereCol+groupCol+ " order by totalMinites desc";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year), String.valueOf(month),String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            String subTypeId = cursor.getString(1);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            if (TextUtils.isEmpty(subTypeId)){
                accumulate.setTypeId(-1);
            }else {
                accumulate.setTypeId(Long.parseLong(subTypeId));
            }

            list.add(accumulate);

        }
        cursor.close();
        return list;
    }

    /**
     * 根据年获取所有类型分类合计
     * @param year
     * @return
     */
    public ArrayList<RecordAccumulate> getYearAccumulation(int year){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.TypeId.columnName);

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ").append(RecordDao.Properties.TypeId.columnName);

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        // One row per type for the whole year, largest total first, with type -1 groups purged.
        String sql = "select"+sumCol +" from record where year=?"+groupCol+ " order by totalMinites desc";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            long typeId = cursor.getLong(1);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            accumulate.setTypeId(typeId);
            if (accumulate.getTypeId() == -1){
                deleteByTypeId(accumulate.getTypeId());
            }else {
                list.add(accumulate);
            }
        }
        cursor.close();
        return list;
    }


    /**
     * 根据年查询累计统计细则
     * @param year
     * @return
     */
    public ArrayList<RecordAccumulate> getYearSubAccumulation(int year, long typeId){
        StringBuilder sumCol = new StringBuilder();
        sumCol.append(" sum(").append(RecordDao.Properties.IntervalMinites.columnName).append(") as totalMinites ,").append(RecordDao.Properties.SubTypeId.columnName);


        StringBuilder whereCol = new StringBuilder();
        // One row per sub-type of the type for the year. Non-empty sub type text must parse as a
        // long.
        whereCol.append(" where year=? and ").append(RecordDao.Properties.TypeId.columnName).append("=?");

        StringBuilder groupCol = new StringBuilder();
        groupCol.append(" group by ").append(RecordDao.Properties.SubTypeId.columnName);

        ArrayList<RecordAccumulate> list = new ArrayList<>();

        String sql = "select" + sumCol.toString() +" from record"+whereCol+groupCol+ " order by totalMinites desc";
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(year),String.valueOf(typeId)});
        while (cursor.moveToNext()){
            int totalMinites = cursor.getInt(0);
            String subTypeId = cursor.getString(1);

            RecordAccumulate accumulate = new RecordAccumulate();
            accumulate.setTotalMinites(totalMinites);
            if (TextUtils.isEmpty(subTypeId)){
                accumulate.setTypeId(-1);
            }else {
                accumulate.setTypeId(Long.parseLong(subTypeId));
            }


            list.add(accumulate);

        }
        cursor.close();
        return list;
    }

    /**
     * 根据日期和舒尔特类型查找记录
     * @param recordDate
     * @param schulteType
     * @return
     */
    public SchulteGridRecord findSchulteGridRecordByDate(String recordDate, String schulteType){
        // unique() returns null when no record has this date and type, and throws if more than one
        // does.
        return mDaoSession.getSchulteGridRecordDao().queryBuilder().where(SchulteGridRecordDao.Properties.RecordDate.eq(recordDate), SchulteGridRecordDao.Properties.SchulteType.eq(schulteType)).unique();
    }

    public long insertSchulteGridRecord(SchulteGridRecord record){
        // A record whose key already exists is replaced.
        return mDaoSession.getSchulteGridRecordDao().insertOrReplace(record);
    }

    public void updateSchulteGridRecord(SchulteGridRecord record){
        mDaoSession.getSchulteGridRecordDao().update(record);
    }

    /**
     * 某种舒尔特类型的累计：天数、次数、平均用时、最佳用时
     * @param schulteType
     * @return
     */
    public SchulteGridAccumulate getSchulteGridRecordAccumulate(String schulteType){
        // Over all rows of one Schulte type, it computes the row count, the sum of times, the
        // average of the per-row average times and the lowest best time.
        String sumCol = " count (*) as totalDays ,  sum(" + SchulteGridRecordDao.Properties.Times.columnName
                + ") as totalTimes , avg(" + SchulteGridRecordDao.Properties.AvgCostTime.columnName
                + ") as totalAvgCostTime , min(" + SchulteGridRecordDao.Properties.BestCostTime.columnName
                + ") as totalBestCostTime ";
        String whereCol = " where " + SchulteGridRecordDao.Properties.SchulteType.columnName + "=?";
        String sql = "select" + sumCol + " from SCHULTE_GRID_RECORD" + whereCol;
        // schulteType is bound as a parameter. The aggregate always returns one row, so moveToNext
        // succeeds even when no rows exist.
        Cursor cursor = mDaoSession.getDatabase().rawQuery(sql, new String[]{schulteType});
        SchulteGridAccumulate accumulate = new SchulteGridAccumulate();
        if (cursor.moveToNext()){
            accumulate.totalDays = cursor.getInt(0);
            accumulate.totalTimes = cursor.getInt(1);
            // The average is read with getLong, which drops any fraction: per-row averages of 12
            // and 15 give 13.5, which is stored as 13.
            accumulate.totalAvgCostTime = cursor.getLong(2);
            accumulate.totalBestCostTime = cursor.getLong(3);
        }
        cursor.close();
        return accumulate;
    }

    public Note findNoteById(Long noteId){
        // unique() returns null when no note has this id.
        return mDaoSession.getNoteDao().queryBuilder().where(NoteDao.Properties.Id.eq(noteId)).unique();
    }

    /**
     * 获取需要上传的图片
     * @return
     */
    public Observable<List<NoteItem>> getNeedUploadNoteItems(){
        return Observable.create(new ObservableOnSubscribe<List<NoteItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NoteItem>> emitter) throws Exception {
                List<NoteItem> needUploads = new ArrayList<>();
                // Clears the session caches so the sync flags are read fresh. Exceptions are
                // printed and an empty list is emitted.
                mDaoSession.clear();
                try {
                    // Matches note items with type 1 and sync 0.
                    List<NoteItem> list= mDaoSession.getNoteItemDao().queryBuilder().where(NoteItemDao.Properties.Type.eq(1), NoteItemDao.Properties.Sync.eq(0)).list();

                    if (list != null && list.size()>0){
                        needUploads.addAll(list);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                emitter.onNext(needUploads);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取需要上传的图片和音频
     * @return
     */
    public Observable<List<MemoItem>> getNeedUploadMemoItem(){
        return Observable.create(new ObservableOnSubscribe<List<MemoItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MemoItem>> emitter) throws Exception {
                List<MemoItem> needUploads = new ArrayList<>();
                mDaoSession.clear();
                try {
                    // Matches memo items of type 1 or 2 with sync 0.
                    List<MemoItem> list= mDaoSession.getMemoItemDao().queryBuilder().where(MemoItemDao.Properties.Type.in(1, 2), MemoItemDao.Properties.Sync.eq(0)).list();

                    if (list != null && list.size()>0){
                        needUploads.addAll(list);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                emitter.onNext(needUploads);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 统计需要上传的文件数量，出错时返回0
     * @return
     */
    public Observable<Long> getNeedUploadImageNums(){
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Adds up the three pending counts. For example, 3 memo items, 1 day background
                // and 2 note items give 6. If any query throws, 0 is emitted instead, and
                // onComplete follows in both cases.
                try {
                    mDaoSession.clear();
                    long memoItemCount = mDaoSession.getMemoItemDao().queryBuilder().where(MemoItemDao.Properties.Type.in(1, 2), MemoItemDao.Properties.Sync.eq(0)).count();
                    long decDayCount = mDaoSession.getDecDayDao().queryBuilder().where(DecDayDao.Properties.BgType.eq(1), DecDayDao.Properties.Sync.eq(0)).count();
                    long noteItemCount = mDaoSession.getNoteItemDao().queryBuilder().where(NoteItemDao.Properties.Type.eq(1), NoteItemDao.Properties.Sync.eq(0)).count();
                    emitter.onNext(memoItemCount + decDayCount + noteItemCount);
                }catch (Exception e){
                    e.printStackTrace();
                    emitter.onNext(0L);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public MemoItem getFirstImageMemoItem(long noteId){
        // Returns the item of type 1 or 2 with sync 1 and the lowest id for that memo, or null.
        List<MemoItem> memoItems = mDaoSession.getMemoItemDao().queryBuilder().where(MemoItemDao.Properties.MemoId.eq(noteId), MemoItemDao.Properties.Type.in(1, 2), MemoItemDao.Properties.Sync.eq(1)).orderAsc(MemoItemDao.Properties.Id).list();
        if (memoItems != null && memoItems.size()>0){
            return memoItems.get(0);
        }
        return null;
    }

    public NoteItem getFirstImageNoteItem(long noteId) {
        // Returns the note item of type 1 with sync 1 and the lowest id for that note, or null.
        List<NoteItem> noteItems = mDaoSession.getNoteItemDao().queryBuilder().where(NoteItemDao.Properties.NoteId.eq(noteId), NoteItemDao.Properties.Type.eq(1), NoteItemDao.Properties.Sync.eq(1)).orderAsc(NoteItemDao.Properties.Id).list();
        if (noteItems != null && noteItems.size()>0){
            return noteItems.get(0);
        }
        return null;
    }

    public void deleteNote(Long noteId){
        mDaoSession.getNoteDao().deleteByKey(noteId);
    }
    public void deleteNote2Logic(Note2 note){
        // Deletes the note row by its id, then every item with that note id.
        mDaoSession.getNote2Dao().deleteByKey(note.id);
        deleteNoteItemByNoteId(note.id);
    }

    public void deleteNoteItemByNoteId(long noteId){
        // One DELETE for all items of the note. Any item objects already cached in the session are
        // not detached.
        mDaoSession.getNoteItemDao().queryBuilder().where(NoteItemDao.Properties.NoteId.eq(noteId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void updateNoteItem(NoteItem noteItem){
        mDaoSession.getNoteItemDao().update(noteItem);
    }

    public void updateMemoItem(MemoItem memoItem){
        mDaoSession.getMemoItemDao().update(memoItem);
    }

    public void stopMemoGroupReminer2(long groupId){
        // Pauses the reminder of every MemoTodo2 in the group without deleting any reminder rows.
        List<MemoTodo2> todos = mDaoSession.getMemoTodo2Dao().queryBuilder().where(MemoTodo2Dao.Properties.GroupId.eq(groupId)).list();
        if (todos != null){
            for (MemoTodo2 todo : todos){
                stopMemoTodoReminder2(todo.id);
            }
        }

    }

    /**
     * 停止任务的提醒
     * @param todoId
     */
    public void stopMemoTodoReminder2(long todoId){
        Reminder reminder = DBManager.getInstance().getReminder(todoId, 0);
        if (reminder != null){
            // Setting status 1 keeps the reminder row for a later resume. Only the calendar event
            // is deleted.
            reminder.status = 1;
            DBManager.getInstance().updateReminder(reminder);
            CalendarReminderUtils.deleteCalendarEvent(mApplication, reminder.title);
        }
    }

    public void removeMemoGroupReminder2(long groupId){
        // Removes the reminder and calendar event of every MemoTodo2 in the group.
        List<MemoTodo2> todos = mDaoSession.getMemoTodo2Dao().queryBuilder().where(MemoTodo2Dao.Properties.GroupId.eq(groupId)).list();
        if (todos != null){
            for (MemoTodo2 todo : todos){
                removeMemoTodoReminder2(todo.id);
            }
        }

    }

    /**
     * 移除任务对应的提醒
     * @param todoId
     */
    public void removeMemoTodoReminder2(long todoId){
        Reminder reminder = DBManager.getInstance().getReminder(todoId, 0);
        if (reminder != null){
            // Deletes the type 0 reminder linked to this id, then the calendar event with the same
            // title.
            DBManager.getInstance().deleteReminder(reminder);
            CalendarReminderUtils.deleteCalendarEvent(mApplication, reminder.title);
        }
    }

    public void deleteMemoPhysics(Memo memo){
        // Deletes the memo row, then every item with that memo id. memo.id must be set for the
        // second step to find them.
        mDaoSession.getMemoDao().delete(memo);
        deleteMemoItemByMemoId(memo.id);
    }

    public void deleteMemoLogic(Memo memo){
        // Performs the same two deletes as deleteMemoPhysics.
        mDaoSession.getMemoDao().delete(memo);
        deleteMemoItemByMemoId(memo.id);
    }

    public void deleteMemoItemByMemoId(long memoId){
        mDaoSession.getMemoItemDao().queryBuilder().where(MemoItemDao.Properties.MemoId.eq(memoId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public long insertMemo(Memo memo){
        // The pause keeps timestamps from back-to-back saves apart.
        SystemClock.sleep(1);
        // Stamps the memo before writing: created and updated times as millisecond strings, sync
        // status 1, and status "common". getAllMemo filters on "common", so every memo saved here
        // appears there. The two time reads can differ by a millisecond.
        memo.setMCreatedTime(String.valueOf(System.currentTimeMillis()));
        memo.setMSyncStatus(1);
        memo.setMStatus("common");
        memo.setMUpdatedTime(String.valueOf(System.currentTimeMillis()));
        return mDaoSession.getMemoDao().insertOrReplace(memo);
    }

    public Observable<List<Memo>> getAllMemo(final String content){
        return Observable.create(new ObservableOnSubscribe<List<Memo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Memo>> emitter) throws Exception {
                List<Memo> needUploads = new ArrayList<>();
                mDaoSession.clear();
                try {
                    // content is used as the LIKE pattern as it stands, so the caller supplies the
                    // % wildcards. '%plan%' matches any content containing 'plan', while 'plan'
                    // alone matches only that exact content, ignoring ASCII case.
                    List<Memo> list= mDaoSession.getMemoDao().queryBuilder().where(
                            MemoDao.Properties.MStatus.eq("common"), MemoDao.Properties.MContent.like(content))
                            .orderAsc(MemoDao.Properties.MOrder)
                            .orderDesc(MemoDao.Properties.MUpdatedTime)
                            .list();

                    if (list != null && list.size()>0){
                        needUploads.addAll(list);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                emitter.onNext(needUploads);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public List<MemoWidget> getMemoWidget(long memoId){
        List<MemoWidget> memoWidgets = mDaoSession.getMemoWidgetDao().queryBuilder().where(MemoWidgetDao.Properties.MemoId.eq(memoId)).list();
        // A null result is turned into an empty list, so callers can iterate without a check.
        if (memoWidgets == null){
            return new ArrayList<>();
        }
        return memoWidgets;
    }

    public List<MemoWidget> getAllMemoWidget(){
        List<MemoWidget> memoWidgets = mDaoSession.getMemoWidgetDao().queryBuilder().list();
        if (memoWidgets == null){
            return new ArrayList<>();
        }
        return memoWidgets;
    }

    public Memo findMemoById(Long id){
        return mDaoSession.getMemoDao().queryBuilder().where(MemoDao.Properties.Id.eq(id)).unique();
    }

    public long insertMemoWidget(MemoWidget memoWidget){
        // The id is always replaced with the current millisecond, then inserted with insert.
        memoWidget.id = Calendar.getInstance().getTimeInMillis();
        return mDaoSession.getMemoWidgetDao().insert(memoWidget);
    }

    public long insertMemoItem(MemoItem memoItem){
        // The millisecond id is assigned only when the item has none. An item carrying an id
        // replaces its stored row.
        if (memoItem.id <= 0){
            memoItem.id = Calendar.getInstance().getTimeInMillis();
        }
        return mDaoSession.getMemoItemDao().insertOrReplace(memoItem);
    }

    public List<MemoItem> getMemoItems(long memoId){
        List<MemoItem> memoItems = mDaoSession.getMemoItemDao().queryBuilder().where(MemoItemDao.Properties.MemoId.eq(memoId)).list();
        if (memoItems == null){
            return new ArrayList<>();
        }
        return memoItems;
    }

    public void deleteMemoItem(long itemId){
        mDaoSession.getMemoItemDao().deleteByKey(itemId);
    }

    public ArrayList<Note2> getNotes2(int page, int pageSize){
        ArrayList<Note2> notes = new ArrayList<>();
        // page is 1-based: page 2 with pageSize 15 skips 15 notes. Only status 0 notes are
        // returned, newest first.
        List<Note2> temNodes = mDaoSession.getNote2Dao().queryBuilder().where(Note2Dao.Properties.Status.eq(0)).orderDesc(Note2Dao.Properties.CreateDate).offset((page-1) * pageSize).limit(pageSize).list();
        if (temNodes != null){
            notes.addAll(temNodes);
        }
        return notes;
    }

    public void updateNote2(Note2 note2){
        mDaoSession.getNote2Dao().update(note2);
    }

    public long insertTodoRecord2(MemoTodoRecord2 todoRecord) {
        // The id is always replaced with the current millisecond before the insert.
        todoRecord.id = (Calendar.getInstance().getTimeInMillis());
        long id = mDaoSession.getMemoTodoRecord2Dao().insert(todoRecord);
        return id;
    }



    /**
     * 获取所有的
     * @return
     */
    public ArrayList<MemoTodoRecord2> getMemoTodoRecords2(long todoId){
        ArrayList<MemoTodoRecord2> todoRecords = new ArrayList<>();
        List<MemoTodoRecord2> temList = mDaoSession.getMemoTodoRecord2Dao().queryBuilder()
                .where(MemoTodoRecord2Dao.Properties.TodoId.eq(todoId), MemoTodoRecord2Dao.Properties.Minites.eq(0))
                .orderDesc(MemoTodoRecord2Dao.Properties.CreateDate).
                        orderDesc(MemoTodoRecord2Dao.Properties.Id).list();
        if (temList != null){
            todoRecords.addAll(temList);
        }
        return todoRecords;
    }

    /**
     * 获取所有的
     * @return
     */
    public ArrayList<MemoTodoRecord2> getMemoTodoRecords2(long todoId, String excuteDate){
        ArrayList<MemoTodoRecord2> todoRecords = new ArrayList<>();
        // Same as the overload above, limited to one execution date string.
        List<MemoTodoRecord2> temList = mDaoSession.getMemoTodoRecord2Dao().queryBuilder()
                .where(MemoTodoRecord2Dao.Properties.TodoId.eq(todoId), MemoTodoRecord2Dao.Properties.ExcuteDate.eq(excuteDate), MemoTodoRecord2Dao.Properties.Minites.eq(0))
                .orderDesc(MemoTodoRecord2Dao.Properties.CreateDate).
                        orderDesc(MemoTodoRecord2Dao.Properties.Id).list();
        if (temList != null){
            todoRecords.addAll(temList);
        }
        return todoRecords;
    }

    /**
     * 获取所有的
     * @param page
     * @param page_size
     * @return
     */
    public ArrayList<MemoTodoRecord2> getMemoTodoRecords2(int page, int page_size){
        ArrayList<MemoTodoRecord2> todoRecords = new ArrayList<>();
        // page is 1-based, ordered by newest execution date and then newest creation date, as in
        // getMemoTodoRecords.
        List<MemoTodoRecord2> temList = mDaoSession.getMemoTodoRecord2Dao().queryBuilder()
                .orderDesc(MemoTodoRecord2Dao.Properties.ExcuteDate).
                        orderDesc(MemoTodoRecord2Dao.Properties.CreateDate).
                        offset((page-1) * page_size).
                        limit(page_size).
                        list();
        if (temList != null){
            todoRecords.addAll(temList);
        }
        return todoRecords;
    }

    public List<NoteItem> getNoteItems(long noteId){
        // A null result becomes an empty list.
        List<NoteItem> noteItems = mDaoSession.getNoteItemDao().queryBuilder().where(NoteItemDao.Properties.NoteId.eq(noteId)).list();
        if (noteItems == null){
            return new ArrayList<>();
        }
        return noteItems;
    }

    public Note2 findNote2ById(long noteId){
        return mDaoSession.getNote2Dao().queryBuilder().where(Note2Dao.Properties.Id.eq(noteId)).unique();
    }
    public long insertNote2(Note2 note){
        // Every call gives the note a new millisecond id, so it is added as a new row.
        note.id = Calendar.getInstance().getTimeInMillis();
        return mDaoSession.getNote2Dao().insertOrReplace(note);
    }

    public long insertNote2(Note2 note, boolean isTest){
        // Keeps the id already on the note instead of assigning a timestamp, so an existing id
        // replaces its stored row.
        return mDaoSession.getNote2Dao().insertOrReplace(note);
    }

    public long insertNoteItem(NoteItem memoItem){
        // The id is always replaced with the current millisecond before insertOrReplace.
        memoItem.id = Calendar.getInstance().getTimeInMillis();
        return mDaoSession.getNoteItemDao().insertOrReplace(memoItem);
    }

    public long insertNoteItem(NoteItem node, boolean isTest){
        // Keeps the caller's id, so an item with an existing id overwrites its stored row.
        return mDaoSession.getNoteItemDao().insertOrReplace(node);
    }

    public MemoTodo2 getMemoTodo2(Long id){
        // unique() returns null when no MemoTodo2 has this id.
        return mDaoSession.getMemoTodo2Dao().queryBuilder().where(MemoTodo2Dao.Properties.Id.eq(id)).orderAsc(MemoTodo2Dao.Properties.OrderNum)
                .orderAsc(MemoTodo2Dao.Properties.CreateDate).unique();
    }

}
