/*
 * Maps TimePlan objects to the lower-case timeplan table through greenDAO's AbstractDao, copying
 * fields to statement parameters and cursor columns to fields by position. A null id lets SQLite
 * assign the key on insert, and updateKeyAfterInsert writes that key back. TABLENAME, the quoted
 * identifiers in the SQL and the Properties column names must use the same spelling.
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
 * DAO for table "timeplan".
*/
public class TimePlanDao extends AbstractDao<TimePlan, Long> {

    public static final String TABLENAME = "timeplan";

    /**
     * Properties of entity TimePlan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the createTable column order. The column names here are the
         * lower-case ones used in the SQL, for example order_num for orderNum.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property OrderNum = new Property(2, int.class, "orderNum", false, "order_num");
        public final static Property Active = new Property(3, int.class, "active", false, "active");
    }

    public TimePlanDao(DaoConfig config) {
        super(config);
    }
    
    public TimePlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL, so an insert with a NULL id gets a rowid assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"timeplan\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"order_num\" INTEGER NOT NULL ," + // 2: orderNum
                "\"active\" INTEGER NOT NULL );"); // 3: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"timeplan\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimePlan entity) {
        // Clears bindings left by the previous entity, so a null id or title is sent as NULL
        // rather than the old value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // orderNum and active are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getOrderNum());
        stmt.bindLong(4, entity.getActive());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimePlan entity) {
        // Makes the same bindings as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getOrderNum());
        stmt.bindLong(4, entity.getActive());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TimePlan readEntity(Cursor cursor, int offset) {
        // Reads columns at offset plus position; for example, with offset 4, active is read from
        // column 7.
        TimePlan entity = new TimePlan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // orderNum
            cursor.getInt(offset + 3) // active
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimePlan entity, int offset) {
        // Overwrites an existing TimePlan in place instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderNum(cursor.getInt(offset + 2));
        entity.setActive(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TimePlan entity, long rowId) {
        // Stores the rowid assigned on insert, so later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TimePlan entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimePlan entity) {
        // A null id marks a plan that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
