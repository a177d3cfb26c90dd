/*
 * Builds one database session that owns a DAO for each of 25 entity types, each DAO with its own
 * copy of the shared per-DAO configuration and an identity scope of the requested type. The
 * constructor clones each config from the supplied map and initializes its identity scope. It then
 * constructs the DAO over that config with this session and registers the DAO under its entity
 * class, so the generic entity methods inherited from AbstractDaoSession can find it. Callers
 * reach individual DAOs through the getters. clear() empties every identity cache at once, so
 * later loads read rows again.
 */
package com.jalvazo.liketime.domain;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration, each holding the identity scope that caches
     * entities loaded through this session; clear() acts on these configs rather than on the DAOs
     * for that reason.
     */
    private final DaoConfig timePlanItemDaoConfig;
    private final DaoConfig noteGroupDaoConfig;
    private final DaoConfig todoTargetDaoConfig;
    private final DaoConfig dayCardDaoConfig;
    private final DaoConfig recordTypeDaoConfig;
    private final DaoConfig timePlanDaoConfig;
    private final DaoConfig actionRecordDaoConfig;
    private final DaoConfig reminderDaoConfig;
    private final DaoConfig memoTodoRecordDaoConfig;
    private final DaoConfig recordSubTypeDaoConfig;
    private final DaoConfig nutMedalDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig memoTodoGroupDaoConfig;
    private final DaoConfig decDayDaoConfig;
    private final DaoConfig memoTodoDaoConfig;
    private final DaoConfig timeTypeDaoConfig;
    private final DaoConfig recordDaoConfig;
    private final DaoConfig schulteGridRecordDaoConfig;

    /**
     * One DAO per entity table, built once in the constructor and shared by every caller of the
     * matching getter for the life of the session.
     */
    private final TimePlanItemDao timePlanItemDao;
    private final NoteGroupDao noteGroupDao;
    private final TodoTargetDao todoTargetDao;
    private final DayCardDao dayCardDao;
    private final RecordTypeDao recordTypeDao;
    private final TimePlanDao timePlanDao;
    private final ActionRecordDao actionRecordDao;
    private final ReminderDao reminderDao;
    private final MemoTodoRecordDao memoTodoRecordDao;
    private final RecordSubTypeDao recordSubTypeDao;
    private final NutMedalDao nutMedalDao;
    private final NoteDao noteDao;
    private final MemoTodoGroupDao memoTodoGroupDao;
    private final DecDayDao decDayDao;
    private final MemoTodoDao memoTodoDao;
    private final TimeTypeDao timeTypeDao;
    private final RecordDao recordDao;
    private final SchulteGridRecordDao schulteGridRecordDao;
    /**
     * The remaining seven entity types use the same config-then-DAO pairing as above; they are set
     * up in a second pass at the end of the constructor but are otherwise handled the same way.
     */
    private final DaoConfig memoItemDaoConfig;
    private final MemoItemDao memoItemDao;
    private final DaoConfig memoDaoConfig;
    private final MemoDao memoDao;
    private final DaoConfig memoWidgetDaoConfig;
    private final MemoWidgetDao memoWidgetDao;
    private final DaoConfig noteItemDaoConfig;
    private final NoteItemDao noteItemDao;
    private final DaoConfig note2DaoConfig;
    private final Note2Dao note2Dao;
    private final DaoConfig memoTodo2DaoConfig;
    private final MemoTodo2Dao memoTodo2Dao;
    private final DaoConfig memoTodoRecord2DaoConfig;
    private final MemoTodoRecord2Dao memoTodoRecord2Dao;

    /**
     * type chooses how entities are cached, for example one instance per key for the session or no
     * caching. daoConfigMap must hold an entry for every DAO class used below: a missing entry
     * makes get return null, and the clone call then throws NullPointerException and aborts
     * construction.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession, which the registered DAOs and its generic
        // insert, load and delete helpers work against.
        super(db);

        // Cloning keeps the map's config as a template, so the identity scope initialized next
        // belongs to this session only; two sessions built from the same map therefore do not
        // share cached entities.
        timePlanItemDaoConfig = daoConfigMap.get(TimePlanItemDao.class).clone();
        timePlanItemDaoConfig.initIdentityScope(type);

        noteGroupDaoConfig = daoConfigMap.get(NoteGroupDao.class).clone();
        noteGroupDaoConfig.initIdentityScope(type);

        todoTargetDaoConfig = daoConfigMap.get(TodoTargetDao.class).clone();
        todoTargetDaoConfig.initIdentityScope(type);

        dayCardDaoConfig = daoConfigMap.get(DayCardDao.class).clone();
        dayCardDaoConfig.initIdentityScope(type);

        recordTypeDaoConfig = daoConfigMap.get(RecordTypeDao.class).clone();
        recordTypeDaoConfig.initIdentityScope(type);

        timePlanDaoConfig = daoConfigMap.get(TimePlanDao.class).clone();
        timePlanDaoConfig.initIdentityScope(type);

        actionRecordDaoConfig = daoConfigMap.get(ActionRecordDao.class).clone();
        actionRecordDaoConfig.initIdentityScope(type);

        reminderDaoConfig = daoConfigMap.get(ReminderDao.class).clone();
        reminderDaoConfig.initIdentityScope(type);

        memoTodoRecordDaoConfig = daoConfigMap.get(MemoTodoRecordDao.class).clone();
        memoTodoRecordDaoConfig.initIdentityScope(type);

        recordSubTypeDaoConfig = daoConfigMap.get(RecordSubTypeDao.class).clone();
        recordSubTypeDaoConfig.initIdentityScope(type);

        nutMedalDaoConfig = daoConfigMap.get(NutMedalDao.class).clone();
        nutMedalDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        memoTodoGroupDaoConfig = daoConfigMap.get(MemoTodoGroupDao.class).clone();
        memoTodoGroupDaoConfig.initIdentityScope(type);

        decDayDaoConfig = daoConfigMap.get(DecDayDao.class).clone();
        decDayDaoConfig.initIdentityScope(type);

        memoTodoDaoConfig = daoConfigMap.get(MemoTodoDao.class).clone();
        memoTodoDaoConfig.initIdentityScope(type);

        timeTypeDaoConfig = daoConfigMap.get(TimeTypeDao.class).clone();
        timeTypeDaoConfig.initIdentityScope(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);

        schulteGridRecordDaoConfig = daoConfigMap.get(SchulteGridRecordDao.class).clone();
        schulteGridRecordDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config above has its identity scope, because
        // AbstractDao takes the scope from the config when it is constructed; building a DAO first
        // would leave it without the cache. Passing this gives each DAO a back-reference to the
        // session.
        timePlanItemDao = new TimePlanItemDao(timePlanItemDaoConfig, this);
        noteGroupDao = new NoteGroupDao(noteGroupDaoConfig, this);
        todoTargetDao = new TodoTargetDao(todoTargetDaoConfig, this);
        dayCardDao = new DayCardDao(dayCardDaoConfig, this);
        recordTypeDao = new RecordTypeDao(recordTypeDaoConfig, this);
        timePlanDao = new TimePlanDao(timePlanDaoConfig, this);
        actionRecordDao = new ActionRecordDao(actionRecordDaoConfig, this);
        reminderDao = new ReminderDao(reminderDaoConfig, this);
        memoTodoRecordDao = new MemoTodoRecordDao(memoTodoRecordDaoConfig, this);
        recordSubTypeDao = new RecordSubTypeDao(recordSubTypeDaoConfig, this);
        nutMedalDao = new NutMedalDao(nutMedalDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        memoTodoGroupDao = new MemoTodoGroupDao(memoTodoGroupDaoConfig, this);
        decDayDao = new DecDayDao(decDayDaoConfig, this);
        memoTodoDao = new MemoTodoDao(memoTodoDaoConfig, this);
        timeTypeDao = new TimeTypeDao(timeTypeDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        schulteGridRecordDao = new SchulteGridRecordDao(schulteGridRecordDaoConfig, this);

        // registerDao maps an entity class to its DAO, so session-level calls such as
        // insert(entity) or load(Class, key) dispatch on the entity's class; an entity class not
        // registered here cannot be handled through those calls.
        registerDao(TimePlanItem.class, timePlanItemDao);
        registerDao(NoteGroup.class, noteGroupDao);
        registerDao(TodoTarget.class, todoTargetDao);
        registerDao(DayCard.class, dayCardDao);
        registerDao(RecordType.class, recordTypeDao);
        registerDao(TimePlan.class, timePlanDao);
        registerDao(ActionRecord.class, actionRecordDao);
        registerDao(Reminder.class, reminderDao);
        registerDao(MemoTodoRecord.class, memoTodoRecordDao);
        registerDao(RecordSubType.class, recordSubTypeDao);
        registerDao(NutMedal.class, nutMedalDao);
        registerDao(Note.class, noteDao);
        registerDao(MemoTodoGroup.class, memoTodoGroupDao);
        registerDao(DecDay.class, decDayDao);
        registerDao(MemoTodo.class, memoTodoDao);
        registerDao(TimeType.class, timeTypeDao);
        registerDao(Record.class, recordDao);
        registerDao(SchulteGridRecord.class, schulteGridRecordDao);
        // Second pass for seven more entity types, repeating the same clone, scope, construct and
        // register order.
        memoItemDaoConfig = daoConfigMap.get(MemoItemDao.class).clone();
        memoItemDaoConfig.initIdentityScope(type);

        memoDaoConfig = daoConfigMap.get(MemoDao.class).clone();
        memoDaoConfig.initIdentityScope(type);

        memoWidgetDaoConfig = daoConfigMap.get(MemoWidgetDao.class).clone();
        memoWidgetDaoConfig.initIdentityScope(type);

        noteItemDaoConfig = daoConfigMap.get(NoteItemDao.class).clone();
        noteItemDaoConfig.initIdentityScope(type);

        note2DaoConfig = daoConfigMap.get(Note2Dao.class).clone();
        note2DaoConfig.initIdentityScope(type);

        memoTodo2DaoConfig = daoConfigMap.get(MemoTodo2Dao.class).clone();
        memoTodo2DaoConfig.initIdentityScope(type);

        memoTodoRecord2DaoConfig = daoConfigMap.get(MemoTodoRecord2Dao.class).clone();
        memoTodoRecord2DaoConfig.initIdentityScope(type);

        memoItemDao = new MemoItemDao(memoItemDaoConfig, this);
        memoDao = new MemoDao(memoDaoConfig, this);
        memoWidgetDao = new MemoWidgetDao(memoWidgetDaoConfig, this);
        noteItemDao = new NoteItemDao(noteItemDaoConfig, this);
        note2Dao = new Note2Dao(note2DaoConfig, this);
        memoTodo2Dao = new MemoTodo2Dao(memoTodo2DaoConfig, this);
        memoTodoRecord2Dao = new MemoTodoRecord2Dao(memoTodoRecord2DaoConfig, this);

        // Each entity class appears once across both registration blocks, so no registration
        // replaces another.
        registerDao(MemoItem.class, memoItemDao);
        registerDao(Memo.class, memoDao);
        registerDao(MemoWidget.class, memoWidgetDao);
        registerDao(NoteItem.class, noteItemDao);
        registerDao(Note2.class, note2Dao);
        registerDao(MemoTodo2.class, memoTodo2Dao);
        registerDao(MemoTodoRecord2.class, memoTodoRecord2Dao);
    }

    /**
     * Empties the identity scope of all 25 configs, dropping cached entities without touching any
     * database row. Afterwards a load by key builds a new object from the row instead of returning
     * the earlier cached instance, so objects callers still hold are no longer the ones the
     * session hands out.
     */
    public void clear() {
        timePlanItemDaoConfig.clearIdentityScope();
        noteGroupDaoConfig.clearIdentityScope();
        todoTargetDaoConfig.clearIdentityScope();
        dayCardDaoConfig.clearIdentityScope();
        recordTypeDaoConfig.clearIdentityScope();
        timePlanDaoConfig.clearIdentityScope();
        actionRecordDaoConfig.clearIdentityScope();
        reminderDaoConfig.clearIdentityScope();
        memoTodoRecordDaoConfig.clearIdentityScope();
        recordSubTypeDaoConfig.clearIdentityScope();
        nutMedalDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        memoTodoGroupDaoConfig.clearIdentityScope();
        decDayDaoConfig.clearIdentityScope();
        memoTodoDaoConfig.clearIdentityScope();
        timeTypeDaoConfig.clearIdentityScope();
        recordDaoConfig.clearIdentityScope();
        schulteGridRecordDaoConfig.clearIdentityScope();
        memoItemDaoConfig.clearIdentityScope();
        memoDaoConfig.clearIdentityScope();
        memoWidgetDaoConfig.clearIdentityScope();
        noteItemDaoConfig.clearIdentityScope();
        note2DaoConfig.clearIdentityScope();
        memoTodo2DaoConfig.clearIdentityScope();
        memoTodoRecord2DaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance on every call; that instance uses this session's
     * identity scope, so entities fetched through it stay cached until clear().
     */
    public ActionRecordDao getActionRecordDao() {
        return actionRecordDao;
    }

    public DayCardDao getDayCardDao() {
        return dayCardDao;
    }

    public DecDayDao getDecDayDao() {
        return decDayDao;
    }

    public MemoTodoDao getMemoTodoDao() {
        return memoTodoDao;
    }

    public MemoTodoGroupDao getMemoTodoGroupDao() {
        return memoTodoGroupDao;
    }

    public MemoTodoRecordDao getMemoTodoRecordDao() {
        return memoTodoRecordDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public NoteGroupDao getNoteGroupDao() {
        return noteGroupDao;
    }

    public NutMedalDao getNutMedalDao() {
        return nutMedalDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public RecordSubTypeDao getRecordSubTypeDao() {
        return recordSubTypeDao;
    }

    public RecordTypeDao getRecordTypeDao() {
        return recordTypeDao;
    }

    public ReminderDao getReminderDao() {
        return reminderDao;
    }

    public SchulteGridRecordDao getSchulteGridRecordDao() {
        return schulteGridRecordDao;
    }

    public TimePlanDao getTimePlanDao() {
        return timePlanDao;
    }

    public TimePlanItemDao getTimePlanItemDao() {
        return timePlanItemDao;
    }

    public TimeTypeDao getTimeTypeDao() {
        return timeTypeDao;
    }

    public TodoTargetDao getTodoTargetDao() {
        return todoTargetDao;
    }

    public MemoItemDao getMemoItemDao() {
        return memoItemDao;
    }

    public MemoDao getMemoDao() {
        return memoDao;
    }

    public MemoWidgetDao getMemoWidgetDao() {
        return memoWidgetDao;
    }

    public NoteItemDao getNoteItemDao() {
        return noteItemDao;
    }

    public Note2Dao getNote2Dao() {
        return note2Dao;
    }

    public MemoTodo2Dao getMemoTodo2Dao() {
        return memoTodo2Dao;
    }

    /**
     * Like every getter here, returns the instance fixed in the constructor, which is never null
     * once construction has finished.
     */
    public MemoTodoRecord2Dao getMemoTodoRecord2Dao() {
        return memoTodoRecord2Dao;
    }

}
