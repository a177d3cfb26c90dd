/*
 * Maps MemoTodoRecord objects to rows of the memotodorecord SQLite table through the hooks
 * greenDAO's AbstractDao calls when it inserts, updates and loads entities. The table has the same
 * column layout as memotodorecord2. Column position links the methods: the Properties ordinals,
 * the column order in createTable, the 1-based bind indexes (ordinal plus one) and the cursor
 * reads (offset plus ordinal) must agree, and both bindValues overloads must write the same
 * values.
 */
package com.jalvazo.liketime.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "memotodorecord".
*/
public class MemoTodoRecordDao extends AbstractDao<MemoTodoRecord, Long> {

    public static final String TABLENAME = "memotodorecord";

    /**
     * Properties of entity MemoTodoRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions; only Id is the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property TodoId = new Property(1, long.class, "todoId", false, "todo_id");
        public final static Property Content = new Property(2, String.class, "content", false, "content");
        public final static Property Detail = new Property(3, String.class, "detail", false, "detail");
        /**
         * The field and column names differ (createDate in creaet_time, startDate in start_time,
         * endDate in end_time), so SQL text must use the column name in the last argument.
         */
        public final static Property CreateDate = new Property(4, String.class, "createDate", false, "creaet_time");
        public final static Property ExcuteDate = new Property(5, String.class, "excuteDate", false, "excute_date");
        public final static Property Minites = new Property(6, int.class, "minites", false, "minites");
        public final static Property StartDate = new Property(7, String.class, "startDate", false, "start_time");
        public final static Property EndDate = new Property(8, String.class, "endDate", false, "end_time");
        public final static Property ExcuteTime = new Property(9, String.class, "excuteTime", false, "excute_time");
    }

    public MemoTodoRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors forward to AbstractDao; this one also passes the DaoSession.
     */
    public MemoTodoRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, making a repeated create a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"memotodorecord\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"todo_id\" INTEGER NOT NULL ," + // 1: todoId
                "\"content\" TEXT," + // 2: content
                "\"detail\" TEXT," + // 3: detail
                "\"creaet_time\" TEXT," + // 4: createDate
                "\"excute_date\" TEXT," + // 5: excuteDate
                "\"minites\" INTEGER NOT NULL ," + // 6: minites
                "\"start_time\" TEXT," + // 7: startDate
                "\"end_time\" TEXT," + // 8: endDate
                "\"excute_time\" TEXT);"); // 9: excuteTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"memotodorecord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoTodoRecord entity) {
        // Null String fields leave their parameter unbound, so clearing first makes them NULL
        // rather than carrying over values from the previous entity bound to this statement.
        stmt.clearBindings();
        // Bind indexes are 1-based: ordinal plus one, so id binds at 1 and excuteTime, ordinal 9,
        // at 10.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTodoId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }

        String excuteDate = entity.getExcuteDate();
        if (excuteDate != null) {
            stmt.bindString(6, excuteDate);
        }
        // The primitive int minites has no null case and is always bound as a long, fitting its
        // NOT NULL column.
        stmt.bindLong(7, entity.getMinites());

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(8, startDate);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(9, endDate);
        }

        String excuteTime = entity.getExcuteTime();
        if (excuteTime != null) {
            stmt.bindString(10, excuteTime);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for SQLiteStatement; keep the two in step when
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoTodoRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTodoId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }

        String excuteDate = entity.getExcuteDate();
        if (excuteDate != null) {
            stmt.bindString(6, excuteDate);
        }
        stmt.bindLong(7, entity.getMinites());

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(8, startDate);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(9, endDate);
        }

        String excuteTime = entity.getExcuteTime();
        if (excuteTime != null) {
            stmt.bindString(10, excuteTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column at offset, so a joined row can place it
        // after other columns.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MemoTodoRecord readEntity(Cursor cursor, int offset) {
        // Each value comes from offset plus its ordinal: at offset 0, minites is column 6; at
        // offset 10, it is column 16. isNull guards give null for SQL NULL in String columns.
        MemoTodoRecord entity = new MemoTodoRecord( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // todoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // excuteDate
            cursor.getInt(offset + 6), // minites
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // excuteTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoTodoRecord entity, int offset) {
        // Refills all ten fields of an existing object in constructor order, updating it in place.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTodoId(cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExcuteDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMinites(cursor.getInt(offset + 6));
        entity.setStartDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExcuteTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemoTodoRecord entity, long rowId) {
        // Stores the row id from the insert in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemoTodoRecord entity) {
        // Returns null only for a null entity; an entity's primitive id is boxed, 0 if never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoTodoRecord entity) {
        // Any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
