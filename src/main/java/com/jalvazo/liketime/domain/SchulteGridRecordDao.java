/*
 * Maps SchulteGridRecord objects to the SCHULTE_GRID_RECORD table through greenDAO's AbstractDao.
 * Statements are bound from fields by position, and cursor rows are read back the same way.
 * Because the key is a nullable Long, an entity with a null id is inserted with SQLite choosing
 * the key, and updateKeyAfterInsert copies that key back. Properties, createTable, the bind
 * indexes and the cursor offsets share one column order and must change together.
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
 * DAO for table "SCHULTE_GRID_RECORD".
*/
public class SchulteGridRecordDao extends AbstractDao<SchulteGridRecord, Long> {

    public static final String TABLENAME = "SCHULTE_GRID_RECORD";

    /**
     * Properties of entity SchulteGridRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the column order in createTable and the offsets used by
         * readEntity. The true flag makes Id the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordDate = new Property(1, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property SchulteType = new Property(2, String.class, "schulteType", false, "SCHULTE_TYPE");
        public final static Property Times = new Property(3, int.class, "times", false, "TIMES");
        public final static Property AvgCostTime = new Property(4, long.class, "avgCostTime", false, "AVG_COST_TIME");
        public final static Property BestCostTime = new Property(5, long.class, "bestCostTime", false, "BEST_COST_TIME");
    }

    public SchulteGridRecordDao(DaoConfig config) {
        super(config);
    }
    
    public SchulteGridRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so inserting NULL makes SQLite assign the
        // next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHULTE_GRID_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RECORD_DATE\" TEXT," + // 1: recordDate
                "\"SCHULTE_TYPE\" TEXT," + // 2: schulteType
                "\"TIMES\" INTEGER NOT NULL ," + // 3: times
                "\"AVG_COST_TIME\" INTEGER NOT NULL ," + // 4: avgCostTime
                "\"BEST_COST_TIME\" INTEGER NOT NULL );"); // 5: bestCostTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every stored record; ifExists suppresses the error when the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHULTE_GRID_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SchulteGridRecord entity) {
        // Statements are reused, so bindings from the previous entity are cleared. Otherwise a
        // null id or null text would silently inherit the earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the insert sends NULL and SQLite assigns a key. A non-null
        // id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(2, recordDate);
        }

        String schulteType = entity.getSchulteType();
        if (schulteType != null) {
            stmt.bindString(3, schulteType);
        }
        // The three numeric fields are primitives and always bound, which matches their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getTimes());
        stmt.bindLong(5, entity.getAvgCostTime());
        stmt.bindLong(6, entity.getBestCostTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SchulteGridRecord entity) {
        // Makes the same bindings as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(2, recordDate);
        }

        String schulteType = entity.getSchulteType();
        if (schulteType != null) {
            stmt.bindString(3, schulteType);
        }
        stmt.bindLong(4, entity.getTimes());
        stmt.bindLong(5, entity.getAvgCostTime());
        stmt.bindLong(6, entity.getBestCostTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL _id, matching the Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SchulteGridRecord readEntity(Cursor cursor, int offset) {
        // Arguments are read at offset plus the column position. For example, with offset 2, times
        // comes from cursor column 5.
        SchulteGridRecord entity = new SchulteGridRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // schulteType
            cursor.getInt(offset + 3), // times
            cursor.getLong(offset + 4), // avgCostTime
            cursor.getLong(offset + 5) // bestCostTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SchulteGridRecord entity, int offset) {
        // Refills an existing instance in place, field by field, with the same null handling as
        // the creating overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchulteType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimes(cursor.getInt(offset + 3));
        entity.setAvgCostTime(cursor.getLong(offset + 4));
        entity.setBestCostTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SchulteGridRecord entity, long rowId) {
        // After an insert with a null id, copies the assigned rowid into the entity, so later
        // updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SchulteGridRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SchulteGridRecord entity) {
        // A null id means the record has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Instances are mutable, which updateKeyAfterInsert and the in-place readEntity rely on.
        return true;
    }

}
