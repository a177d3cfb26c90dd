/*
 * greenDAO data access object for ActionRecord, keyed by a Long in column _id. Each Properties
 * index is also the column's place in a row and one less than its bind position. createTable, both
 * bindValues and both readEntity methods follow that same order, so a column change has to touch
 * all of them. After an insert, greenDAO gets the key back through updateKeyAfterInsert, which
 * stores the new row id in the entity.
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
 * DAO for table "ACTION_RECORD".
*/
public class ActionRecordDao extends AbstractDao<ActionRecord, Long> {

    public static final String TABLENAME = "ACTION_RECORD";

    /**
     * Properties of entity ActionRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are index, Java type, field name, primary-key flag and column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property ActionDate = new Property(4, String.class, "actionDate", false, "ACTION_DATE");
        public final static Property ActionTime = new Property(5, String.class, "actionTime", false, "ACTION_TIME");
    }

    public ActionRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ActionRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared INTEGER PRIMARY KEY becomes the SQLite rowid, so a row inserted without an
        // id gets a new one; TYPE and STATUS are NOT NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTION_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"ACTION_DATE\" TEXT," + // 4: actionDate
                "\"ACTION_TIME\" TEXT);"); // 5: actionTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTION_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActionRecord entity) {
        // Clearing first matters because a statement is reused: a null field is simply not bound,
        // and it must read as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, so each is index + 1; a null id stays unbound and SQLite
            // assigns one.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());

        String actionDate = entity.getActionDate();
        if (actionDate != null) {
            stmt.bindString(5, actionDate);
        }

        String actionTime = entity.getActionTime();
        if (actionTime != null) {
            stmt.bindString(6, actionTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for a raw SQLiteStatement; both must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ActionRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());

        String actionDate = entity.getActionDate();
        if (actionDate != null) {
            stmt.bindString(5, actionDate);
        }

        String actionTime = entity.getActionTime();
        if (actionTime != null) {
            stmt.bindString(6, actionTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ActionRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull; TYPE and STATUS are read directly, as they are
        // NOT NULL. With offset 3, id comes from column 3 and actionTime from column 8.
        ActionRecord entity = new ActionRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // actionDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // actionTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActionRecord entity, int offset) {
        // Refreshes an existing object in place with the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setActionDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ActionRecord entity, long rowId) {
        // Because _id aliases the rowid, the insert's row id is the record's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ActionRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActionRecord entity) {
        // True once an id exists, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
