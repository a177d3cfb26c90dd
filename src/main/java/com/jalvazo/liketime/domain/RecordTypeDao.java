/*
 * Maps RecordType objects to the record_type table for greenDAO's AbstractDao: createTable and
 * dropTable manage the schema, bindValues writes an entity's fields as statement parameters, and
 * readEntity and readKey rebuild it from a cursor row. The key is a primitive long, so it is
 * always bound and updateKeyAfterInsert only echoes it back. The Properties ordinals, the CREATE
 * TABLE column order, the bind indexes and the cursor offsets share one order and must change
 * together.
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
 * DAO for table "record_type".
*/
public class RecordTypeDao extends AbstractDao<RecordType, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "record_type";

    /**
     * Properties of entity RecordType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to bind index n + 1 and cursor offset + n; e.g. TimeTypeId, ordinal 4, is
         * bound at 5 and read at offset + 4.
         */
        public final static Property TypeId = new Property(0, long.class, "typeId", true, "type_id");
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "type_name");
        public final static Property TypeColor = new Property(2, int.class, "typeColor", false, "type_color");
        public final static Property OrderId = new Property(3, int.class, "orderId", false, "order_id");
        public final static Property TimeTypeId = new Property(4, String.class, "timeTypeId", false, "time_type_id");
        public final static Property Status = new Property(5, String.class, "status", false, "status");
    }

    public RecordTypeDao(DaoConfig config) {
        super(config);
    }
    
    public RecordTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // time_type_id and status are nullable TEXT, matching their String fields, while
        // type_color and order_id are NOT NULL for the int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"record_type\" (" + //
                "\"type_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: typeId
                "\"type_name\" TEXT," + // 1: typeName
                "\"type_color\" INTEGER NOT NULL ," + // 2: typeColor
                "\"order_id\" INTEGER NOT NULL ," + // 3: orderId
                "\"time_type_id\" TEXT," + // 4: timeTypeId
                "\"status\" TEXT);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"record_type\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordType entity) {
        // Clears the reused statement first, so a null typeName, timeTypeId or status is written
        // as NULL rather than a previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTypeId());

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }
        stmt.bindLong(3, entity.getTypeColor());
        stmt.bindLong(4, entity.getOrderId());

        String timeTypeId = entity.getTimeTypeId();
        if (timeTypeId != null) {
            stmt.bindString(5, timeTypeId);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both versions identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTypeId());

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }
        stmt.bindLong(3, entity.getTypeColor());
        stmt.bindLong(4, entity.getOrderId());

        String timeTypeId = entity.getTimeTypeId();
        if (timeTypeId != null) {
            stmt.bindString(5, timeTypeId);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public RecordType readEntity(Cursor cursor, int offset) {
        // isNull guards turn NULL text into null; the NOT NULL integer columns are read directly.
        RecordType entity = new RecordType( //
            cursor.getLong(offset + 0), // typeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeName
            cursor.getInt(offset + 2), // typeColor
            cursor.getInt(offset + 3), // orderId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timeTypeId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordType entity, int offset) {
        // Refills all six fields of an existing instance, e.g. when AbstractDao refreshes it.
        entity.setTypeId(cursor.getLong(offset + 0));
        entity.setTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeColor(cursor.getInt(offset + 2));
        entity.setOrderId(cursor.getInt(offset + 3));
        entity.setTimeTypeId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecordType entity, long rowId) {
        // The row id of this INTEGER PRIMARY KEY table equals the bound typeId, so this stores the
        // same value again.
        entity.setTypeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecordType entity) {
        if(entity != null) {
            // Boxes the primitive typeId; only a null entity gives null.
            return entity.getTypeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordType entity) {
        // A long key always has a value, so this throws; greenDAO's save, which relies on hasKey
        // to pick insert or update, fails for this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
