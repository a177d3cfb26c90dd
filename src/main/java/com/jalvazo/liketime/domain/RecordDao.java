/*
 * Maps Record objects to the record table for greenDAO's AbstractDao. Unlike the other DAOs here
 * the key is a nullable Long: bindValues leaves it unbound when null so SQLite picks the row id,
 * updateKeyAfterInsert copies that id back into the entity, and hasKey reports whether one is set.
 * Column order is shared by the Properties ordinals, the CREATE TABLE text, the bind indexes and
 * the cursor offsets, and all of them must change together.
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
 * DAO for table "record".
*/
public class RecordDao extends AbstractDao<Record, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "record";

    /**
     * Properties of entity Record.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class rather than long.class, because the key may be null before insert.
         */
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "record_id");
        public final static Property Year = new Property(1, int.class, "year", false, "year");
        public final static Property Month = new Property(2, int.class, "month", false, "month");
        public final static Property Day = new Property(3, int.class, "day", false, "day");
        public final static Property TypeId = new Property(4, long.class, "typeId", false, "type_id");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(6, String.class, "endTime", false, "end_time");
        public final static Property IntervalMinites = new Property(7, int.class, "intervalMinites", false, "interval_minites");
        public final static Property Comment = new Property(8, String.class, "comment", false, "comment");
        public final static Property SubTypeId = new Property(9, String.class, "subTypeId", false, "sub_type_id");
    }

    public RecordDao(DaoConfig config) {
        super(config);
    }
    
    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // record_id is INTEGER PRIMARY KEY without NOT NULL, so it aliases SQLite's rowid and a
        // NULL key on insert makes SQLite choose a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"record\" (" + //
                "\"record_id\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"year\" INTEGER NOT NULL ," + // 1: year
                "\"month\" INTEGER NOT NULL ," + // 2: month
                "\"day\" INTEGER NOT NULL ," + // 3: day
                "\"type_id\" INTEGER NOT NULL ," + // 4: typeId
                "\"start_time\" TEXT," + // 5: startTime
                "\"end_time\" TEXT," + // 6: endTime
                "\"interval_minites\" INTEGER NOT NULL ," + // 7: intervalMinites
                "\"comment\" TEXT," + // 8: comment
                "\"sub_type_id\" TEXT);"); // 9: subTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"record\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Record entity) {
        // Cached statements keep old bindings, so they are cleared first; every field skipped
        // below because it is null then goes in as NULL rather than the last entity's value.
        stmt.clearBindings();

        Long recordId = entity.getRecordId();
        // A null key is left unbound; on insert SQLite then assigns the id, typically one above
        // the current largest, e.g. 42 when the highest is 41.
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        // year, month, day, typeId and intervalMinites are primitives and always bound, matching
        // their NOT NULL columns.
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());
        stmt.bindLong(4, entity.getDay());
        stmt.bindLong(5, entity.getTypeId());

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }
        stmt.bindLong(8, entity.getIntervalMinites());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(9, comment);
        }

        String subTypeId = entity.getSubTypeId();
        if (subTypeId != null) {
            stmt.bindString(10, subTypeId);
        }
    }

    /**
     * Mirror of the DatabaseStatement version for Android's SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Record entity) {
        stmt.clearBindings();

        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());
        stmt.bindLong(4, entity.getDay());
        stmt.bindLong(5, entity.getTypeId());

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }
        stmt.bindLong(8, entity.getIntervalMinites());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(9, comment);
        }

        String subTypeId = entity.getSubTypeId();
        if (subTypeId != null) {
            stmt.bindString(10, subTypeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column reads as NULL, matching the boxed key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Record readEntity(Cursor cursor, int offset) {
        // Values are passed in constructor order from offset + 0 to offset + 9; the offset lets
        // the row start further along the cursor, as in joined queries.
        Record entity = new Record( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.getInt(offset + 1), // year
            cursor.getInt(offset + 2), // month
            cursor.getInt(offset + 3), // day
            cursor.getLong(offset + 4), // typeId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endTime
            cursor.getInt(offset + 7), // intervalMinites
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // comment
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // subTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // Refills every stored field of an existing instance; preRecord, recordType and
        // recordSubType are left untouched.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.getInt(offset + 1));
        entity.setMonth(cursor.getInt(offset + 2));
        entity.setDay(cursor.getInt(offset + 3));
        entity.setTypeId(cursor.getLong(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntervalMinites(cursor.getInt(offset + 7));
        entity.setComment(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubTypeId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Record entity, long rowId) {
        // Writes the SQLite-assigned row id into the entity, so after insert a record that started
        // with a null key holds its new id.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Record entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Record entity) {
        // greenDAO's save calls this to choose between update, when an id is set, and insert, when
        // it is null.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
