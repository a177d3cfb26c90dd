/*
 * Wires the app's greenDAO schema together. The constructor registers each DAO class against one
 * database, newSession passes that configuration to a DaoSession, and OpenHelper creates every
 * table when the database file is first made. The same 25 DAO classes appear in createAllTables
 * and in the constructor, so a new entity must be added to both lists. A DAO that is registered
 * but has no table fails on its first query, and a table whose DAO is not registered gets no
 * config in daoConfigMap.
 */
package com.jalvazo.liketime.domain;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs. Version 1 held only the record and
 * record_type tables; DBManager.upgradeDB adds the later tables and columns step by step.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the Android open helper see an older stored version and run its
     * upgrade path instead of onCreate. A new table or column therefore needs both a bump here and
     * a matching upgrade step.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its execSQL throw, and the
        // calls below it never run.
        ActionRecordDao.createTable(db, ifNotExists);
        DayCardDao.createTable(db, ifNotExists);
        DecDayDao.createTable(db, ifNotExists);
        MemoDao.createTable(db, ifNotExists);
        MemoItemDao.createTable(db, ifNotExists);
        MemoTodoDao.createTable(db, ifNotExists);
        MemoTodo2Dao.createTable(db, ifNotExists);
        MemoTodoGroupDao.createTable(db, ifNotExists);
        MemoTodoRecordDao.createTable(db, ifNotExists);
        MemoTodoRecord2Dao.createTable(db, ifNotExists);
        MemoWidgetDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        Note2Dao.createTable(db, ifNotExists);
        NoteGroupDao.createTable(db, ifNotExists);
        NoteItemDao.createTable(db, ifNotExists);
        NutMedalDao.createTable(db, ifNotExists);
        RecordDao.createTable(db, ifNotExists);
        RecordSubTypeDao.createTable(db, ifNotExists);
        RecordTypeDao.createTable(db, ifNotExists);
        ReminderDao.createTable(db, ifNotExists);
        SchulteGridRecordDao.createTable(db, ifNotExists);
        TimePlanDao.createTable(db, ifNotExists);
        TimePlanItemDao.createTable(db, ifNotExists);
        TimeTypeDao.createTable(db, ifNotExists);
        TodoTargetDao.createTable(db, ifNotExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase so the rest of the master
     * works through the single Database type.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Passes SCHEMA_VERSION to the base class, then registers each DAO class. Registering builds
     * the per-DAO config held in daoConfigMap, from which every session is later created.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActionRecordDao.class);
        registerDaoClass(DayCardDao.class);
        registerDaoClass(DecDayDao.class);
        registerDaoClass(MemoDao.class);
        registerDaoClass(MemoItemDao.class);
        registerDaoClass(MemoTodoDao.class);
        registerDaoClass(MemoTodo2Dao.class);
        registerDaoClass(MemoTodoGroupDao.class);
        registerDaoClass(MemoTodoRecordDao.class);
        registerDaoClass(MemoTodoRecord2Dao.class);
        registerDaoClass(MemoWidgetDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(Note2Dao.class);
        registerDaoClass(NoteGroupDao.class);
        registerDaoClass(NoteItemDao.class);
        registerDaoClass(NutMedalDao.class);
        registerDaoClass(RecordDao.class);
        registerDaoClass(RecordSubTypeDao.class);
        registerDaoClass(RecordTypeDao.class);
        registerDaoClass(ReminderDao.class);
        registerDaoClass(SchulteGridRecordDao.class);
        registerDaoClass(TimePlanDao.class);
        registerDaoClass(TimePlanItemDao.class);
        registerDaoClass(TimeTypeDao.class);
        registerDaoClass(TodoTargetDao.class);
    }

    /**
     * Uses the session identity scope, so within one session a row loaded twice by key comes back
     * as the same object until that session's cache is cleared.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the scope, for example IdentityScopeType.None when each load should
     * give a fresh object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Opens the named database file at SCHEMA_VERSION. The class is abstract, so callers use a
         * subclass of it.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the file holds no database yet, so the tables are created without IF
            // NOT EXISTS.
            createAllTables(db, false);
        }
    }

}
