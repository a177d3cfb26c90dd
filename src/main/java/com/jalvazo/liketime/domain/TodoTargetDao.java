package com.jalvazo.liketime.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "todotarget".
*/
public class TodoTargetDao extends AbstractDao<TodoTarget, Long> {

    /**
     * The table name is also written out literally in createTable, dropTable and getSelectDeep, so
     * a rename must change all four places.
     */
    public static final String TABLENAME = "todotarget";

    /**
     * Properties of entity TodoTarget.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity. Id is the only property flagged as primary key, and it maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeId = new Property(1, long.class, "timeId", false, "TIME_ID");
        public final static Property SubTimeId = new Property(2, long.class, "subTimeId", false, "SUB_TIME_ID");
        public final static Property TimingType = new Property(3, int.class, "timingType", false, "TIMING_TYPE");
        public final static Property BgMusicType = new Property(4, int.class, "bgMusicType", false, "BG_MUSIC_TYPE");
        public final static Property BgImgUrl = new Property(5, int.class, "bgImgUrl", false, "BG_IMG_URL");
        public final static Property CountDownTime = new Property(6, int.class, "countDownTime", false, "COUNT_DOWN_TIME");
        public final static Property TomatoSession = new Property(7, int.class, "tomatoSession", false, "TOMATO_SESSION");
        public final static Property TomatoSmallBreak = new Property(8, int.class, "tomatoSmallBreak", false, "TOMATO_SMALL_BREAK");
        public final static Property TomatoBigBreak = new Property(9, int.class, "tomatoBigBreak", false, "TOMATO_BIG_BREAK");
        public final static Property TomatoWorkSession = new Property(10, int.class, "tomatoWorkSession", false, "TOMATO_WORK_SESSION");
        public final static Property TargetType = new Property(11, int.class, "targetType", false, "TARGET_TYPE");
        public final static Property MoreOrLessType = new Property(12, int.class, "moreOrLessType", false, "MORE_OR_LESS_TYPE");
        public final static Property TargetTotalTime = new Property(13, int.class, "targetTotalTime", false, "TARGET_TOTAL_TIME");
        /**
         * The three date properties are Strings and are the only nullable columns besides _id.
         * Every other column is a primitive stored as INTEGER NOT NULL.
         */
        public final static Property TargetStartDate = new Property(14, String.class, "targetStartDate", false, "TARGET_START_DATE");
        public final static Property TargetEndDate = new Property(15, String.class, "targetEndDate", false, "TARGET_END_DATE");
        public final static Property CreateDate = new Property(16, String.class, "createDate", false, "CREATE_DATE");
        public final static Property OrderNum = new Property(17, int.class, "orderNum", false, "ORDER_NUM");
        public final static Property Status = new Property(18, int.class, "status", false, "STATUS");
    }

    /**
     * Stays null when the single-argument constructor is used; getSelectDeep and loadCurrentDeep
     * dereference it, so deep loading needs the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT prefix, built on the first call to getSelectDeep and reused after that.
     */
    private String selectDeep;

    public TodoTargetDao(DaoConfig config) {
        super(config);
    }
    
    public TodoTargetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todotarget\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME_ID\" INTEGER NOT NULL ," + // 1: timeId
                "\"SUB_TIME_ID\" INTEGER NOT NULL ," + // 2: subTimeId
                "\"TIMING_TYPE\" INTEGER NOT NULL ," + // 3: timingType
                "\"BG_MUSIC_TYPE\" INTEGER NOT NULL ," + // 4: bgMusicType
                "\"BG_IMG_URL\" INTEGER NOT NULL ," + // 5: bgImgUrl
                "\"COUNT_DOWN_TIME\" INTEGER NOT NULL ," + // 6: countDownTime
                "\"TOMATO_SESSION\" INTEGER NOT NULL ," + // 7: tomatoSession
                "\"TOMATO_SMALL_BREAK\" INTEGER NOT NULL ," + // 8: tomatoSmallBreak
                "\"TOMATO_BIG_BREAK\" INTEGER NOT NULL ," + // 9: tomatoBigBreak
                "\"TOMATO_WORK_SESSION\" INTEGER NOT NULL ," + // 10: tomatoWorkSession
                "\"TARGET_TYPE\" INTEGER NOT NULL ," + // 11: targetType
                "\"MORE_OR_LESS_TYPE\" INTEGER NOT NULL ," + // 12: moreOrLessType
                "\"TARGET_TOTAL_TIME\" INTEGER NOT NULL ," + // 13: targetTotalTime
                "\"TARGET_START_DATE\" TEXT," + // 14: targetStartDate
                "\"TARGET_END_DATE\" TEXT," + // 15: targetEndDate
                "\"CREATE_DATE\" TEXT," + // 16: createDate
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 17: orderNum
                "\"STATUS\" INTEGER NOT NULL );"); // 18: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todotarget\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoTarget entity) {
        // Clearing is needed because the statement is reused between entities. A null id or date
        // leaves its parameter unbound, so SQLite stores NULL, and a NULL _id lets SQLite assign
        // the rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is the property ordinal plus one, since SQL parameters start at 1. For
        // example, TimeId has ordinal 1 and binds at index 2.
        stmt.bindLong(2, entity.getTimeId());
        stmt.bindLong(3, entity.getSubTimeId());
        // int getters are widened to long here; readEntity narrows them back with getInt.
        stmt.bindLong(4, entity.getTimingType());
        stmt.bindLong(5, entity.getBgMusicType());
        stmt.bindLong(6, entity.getBgImgUrl());
        stmt.bindLong(7, entity.getCountDownTime());
        stmt.bindLong(8, entity.getTomatoSession());
        stmt.bindLong(9, entity.getTomatoSmallBreak());
        stmt.bindLong(10, entity.getTomatoBigBreak());
        stmt.bindLong(11, entity.getTomatoWorkSession());
        stmt.bindLong(12, entity.getTargetType());
        stmt.bindLong(13, entity.getMoreOrLessType());
        stmt.bindLong(14, entity.getTargetTotalTime());
 
        // Strings are bound only when non-null, which keeps the nullable TEXT columns NULL instead
        // of failing on a null bind.
        String targetStartDate = entity.getTargetStartDate();
        if (targetStartDate != null) {
            stmt.bindString(15, targetStartDate);
        }
 
        String targetEndDate = entity.getTargetEndDate();
        if (targetEndDate != null) {
            stmt.bindString(16, targetEndDate);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(17, createDate);
        }
        stmt.bindLong(18, entity.getOrderNum());
        stmt.bindLong(19, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoTarget entity) {
        // Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // bodies must be kept identical when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimeId());
        stmt.bindLong(3, entity.getSubTimeId());
        stmt.bindLong(4, entity.getTimingType());
        stmt.bindLong(5, entity.getBgMusicType());
        stmt.bindLong(6, entity.getBgImgUrl());
        stmt.bindLong(7, entity.getCountDownTime());
        stmt.bindLong(8, entity.getTomatoSession());
        stmt.bindLong(9, entity.getTomatoSmallBreak());
        stmt.bindLong(10, entity.getTomatoBigBreak());
        stmt.bindLong(11, entity.getTomatoWorkSession());
        stmt.bindLong(12, entity.getTargetType());
        stmt.bindLong(13, entity.getMoreOrLessType());
        stmt.bindLong(14, entity.getTargetTotalTime());
 
        String targetStartDate = entity.getTargetStartDate();
        if (targetStartDate != null) {
            stmt.bindString(15, targetStartDate);
        }
 
        String targetEndDate = entity.getTargetEndDate();
        if (targetEndDate != null) {
            stmt.bindString(16, targetEndDate);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(17, createDate);
        }
        stmt.bindLong(18, entity.getOrderNum());
        stmt.bindLong(19, entity.getStatus());
    }

    @Override
    protected final void attachEntity(TodoTarget entity) {
        super.attachEntity(entity);
        // After the base attach, hands the stored session to the entity; the session is null if
        // the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block in the row; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TodoTarget readEntity(Cursor cursor, int offset) {
        // offset lets this read the table's columns from inside a wider joined row: offset + k
        // holds property k, and NULL dates become null.
        TodoTarget entity = new TodoTarget( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timeId
            cursor.getLong(offset + 2), // subTimeId
            cursor.getInt(offset + 3), // timingType
            cursor.getInt(offset + 4), // bgMusicType
            cursor.getInt(offset + 5), // bgImgUrl
            cursor.getInt(offset + 6), // countDownTime
            cursor.getInt(offset + 7), // tomatoSession
            cursor.getInt(offset + 8), // tomatoSmallBreak
            cursor.getInt(offset + 9), // tomatoBigBreak
            cursor.getInt(offset + 10), // tomatoWorkSession
            cursor.getInt(offset + 11), // targetType
            cursor.getInt(offset + 12), // moreOrLessType
            cursor.getInt(offset + 13), // targetTotalTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // targetStartDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // targetEndDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createDate
            cursor.getInt(offset + 17), // orderNum
            cursor.getInt(offset + 18) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodoTarget entity, int offset) {
        // Refills an existing instance with the same offset mapping as the constructor-based
        // readEntity, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeId(cursor.getLong(offset + 1));
        entity.setSubTimeId(cursor.getLong(offset + 2));
        entity.setTimingType(cursor.getInt(offset + 3));
        entity.setBgMusicType(cursor.getInt(offset + 4));
        entity.setBgImgUrl(cursor.getInt(offset + 5));
        entity.setCountDownTime(cursor.getInt(offset + 6));
        entity.setTomatoSession(cursor.getInt(offset + 7));
        entity.setTomatoSmallBreak(cursor.getInt(offset + 8));
        entity.setTomatoBigBreak(cursor.getInt(offset + 9));
        entity.setTomatoWorkSession(cursor.getInt(offset + 10));
        entity.setTargetType(cursor.getInt(offset + 11));
        entity.setMoreOrLessType(cursor.getInt(offset + 12));
        entity.setTargetTotalTime(cursor.getInt(offset + 13));
        entity.setTargetStartDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTargetEndDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrderNum(cursor.getInt(offset + 17));
        entity.setStatus(cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TodoTarget entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowid returned by the insert is the new id, and
        // it is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TodoTarget entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(TodoTarget entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    protected String getSelectDeep() {
        // Building the string once avoids rebuilding the column lists on every deep query.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in the order T, then T0, then T1; loadCurrentDeep computes its offsets
            // from this same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRecordTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRecordSubTypeDao().getAllColumns());
            builder.append(" FROM todotarget T");
            // LEFT JOIN keeps targets with no matching type row; the T0 or T1 columns of such rows
            // come back NULL.
            builder.append(" LEFT JOIN record_type T0 ON T.\"TIME_ID\"=T0.\"type_id\"");
            builder.append(" LEFT JOIN RECORD_SUB_TYPE T1 ON T.\"SUB_TIME_ID\"=T1.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TodoTarget loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns starting at offset 0; the lock flag is passed through to the
        // base loadCurrent.
        TodoTarget entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        RecordType recordType = loadCurrentOther(daoSession.getRecordTypeDao(), cursor, offset);
        // A null result, as with an unmatched join, leaves the relation on the entity unchanged.
        if (recordType != null) {
            entity.setRecordType(recordType);
        }
        offset += daoSession.getRecordTypeDao().getAllColumns().length;

        RecordSubType recordSubType = loadCurrentOther(daoSession.getRecordSubTypeDao(), cursor, offset);
        if (recordSubType != null) {
            entity.setRecordSubType(recordSubType);
        }

        return entity;    
    }
    
    public TodoTarget loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, since the key is bound as a
        // single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder on T's primary-key column; the key is then
        // bound as its string form.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null. More than one row, which happens if a join matches several
            // rows, throws with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TodoTarget objects. */
    public List<TodoTarget> loadAllDeepFromCursor(Cursor cursor) {
        // Presizing the list to the row count avoids regrowth while reading.
        int count = cursor.getCount();
        List<TodoTarget> list = new ArrayList<TodoTarget>(count);
        
        // Rows are read whether or not an identity scope is present
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, so loadCurrentDeep is called
            // with lock false. reserveRoom prepares it for count entries.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so an exception while reading a row cannot leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor returns an empty list without touching the identity scope.
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but also closes the cursor afterwards, even on failure.
     */
    protected List<TodoTarget> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TodoTarget> queryDeep(String where, String... selectionArg) {
        // where is appended right after the SELECT prefix, so it should start with a keyword such
        // as WHERE and refer to columns through the aliases T, T0 and T1. selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
