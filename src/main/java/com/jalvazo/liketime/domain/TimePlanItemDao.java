/*
 * Maps TimePlanItem objects to the lower-case timeplanitem table through greenDAO's AbstractDao.
 * The bindValues overloads copy fields to statement parameters 1 to 5, and the readEntity
 * overloads read cursor columns at offset 0 to 4. A null id lets SQLite pick the key, and
 * updateKeyAfterInsert stores it back in the entity. Properties, createTable, the bind indexes and
 * the offsets share one column order.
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
 * DAO for table "timeplanitem".
*/
public class TimePlanItemDao extends AbstractDao<TimePlanItem, Long> {

    public static final String TABLENAME = "timeplanitem";

    /**
     * Properties of entity TimePlanItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the column order in createTable. Column names use the lower-case
         * underscore form, for example time_plan_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimePlanId = new Property(1, long.class, "timePlanId", false, "time_plan_id");
        public final static Property Content = new Property(2, String.class, "content", false, "content");
        public final static Property StartTime = new Property(3, String.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "end_time");
    }

    public TimePlanItemDao(DaoConfig config) {
        super(config);
    }
    
    public TimePlanItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and time_plan_id have constraints; content, start_time and end_time accept
        // NULL. No foreign key is declared.
        db.execSQL("CREATE TABLE " + constraint + "\"timeplanitem\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"time_plan_id\" INTEGER NOT NULL ," + // 1: timePlanId
                "\"content\" TEXT," + // 2: content
                "\"start_time\" TEXT," + // 3: startTime
                "\"end_time\" TEXT);"); // 4: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"timeplanitem\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimePlanItem entity) {
        // Old bindings are cleared so that fields which are null now are written as NULL, not as
        // the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // timePlanId is primitive and always bound, so a value of 0 is stored when it was never
        // set.
        stmt.bindLong(2, entity.getTimePlanId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimePlanItem entity) {
        // Makes the same bindings as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimePlanId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null instead of 0 for a NULL _id, matching the Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TimePlanItem readEntity(Cursor cursor, int offset) {
        // Each argument comes from offset plus its column position; for example, with offset 1,
        // endTime is read from column 5.
        TimePlanItem entity = new TimePlanItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timePlanId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimePlanItem entity, int offset) {
        // Overwrites every field of an existing item in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimePlanId(cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TimePlanItem entity, long rowId) {
        // Copies the rowid assigned on insert into the entity, so later updates address the right
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TimePlanItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimePlanItem entity) {
        // A null id marks an item that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Items are mutable, which the key write-back and the in-place readEntity depend on.
        return true;
    }

}
