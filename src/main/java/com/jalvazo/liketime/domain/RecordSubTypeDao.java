/*
 * Maps RecordSubType objects to the RECORD_SUB_TYPE table for greenDAO's AbstractDao, which calls
 * bindValues to write an entity and readEntity or readKey to rebuild one from a cursor row. Unlike
 * the other tables here, its table and column names are written in upper case. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all share one
 * order and must change together.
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
 * DAO for table "RECORD_SUB_TYPE".
*/
public class RecordSubTypeDao extends AbstractDao<RecordSubType, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "RECORD_SUB_TYPE";

    /**
     * Properties of entity RecordSubType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound at parameter n + 1 and read at cursor offset + n; e.g. OrderNum,
         * ordinal 4, is bound at 5 and read at offset + 4.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property TypeId = new Property(1, long.class, "typeId", false, "TYPE_ID");
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property OrderNum = new Property(4, int.class, "orderNum", false, "ORDER_NUM");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property CreateDate = new Property(6, String.class, "createDate", false, "CREATE_DATE");
        public final static Property Sync = new Property(7, int.class, "sync", false, "SYNC");
    }

    public RecordSubTypeDao(DaoConfig config) {
        super(config);
    }
    
    public RecordSubTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table exists; the trailing space keeps
        // the spliced SQL valid.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_SUB_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 1: typeId
                "\"COLOR\" TEXT," + // 2: color
                "\"TITLE\" TEXT," + // 3: title
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 4: orderNum
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"CREATE_DATE\" TEXT," + // 6: createDate
                "\"SYNC\" INTEGER NOT NULL );"); // 7: sync
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_SUB_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordSubType entity) {
        // Clears bindings left on the reused statement, so a null color, title or createDate goes
        // in as NULL instead of an earlier entity's value.
        stmt.clearBindings();
        // The key and typeId are primitives and always bound; a new sub-type with id 0 is stored
        // under key 0, and a second one with the same id collides on the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTypeId());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getOrderNum());
        stmt.bindLong(6, entity.getStatus());

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }
        stmt.bindLong(8, entity.getSync());
    }

    /**
     * Same bindings for Android's SQLiteStatement; the two versions must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordSubType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTypeId());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getOrderNum());
        stmt.bindLong(6, entity.getStatus());

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }
        stmt.bindLong(8, entity.getSync());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so no null check is needed.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public RecordSubType readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so NULL becomes null; the integer columns are NOT NULL
        // and read directly.
        RecordSubType entity = new RecordSubType( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // typeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.getInt(offset + 4), // orderNum
            cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createDate
            cursor.getInt(offset + 7) // sync
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordSubType entity, int offset) {
        // Overwrites all eight fields of an existing instance, as when AbstractDao refreshes it
        // from the database.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTypeId(cursor.getLong(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderNum(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSync(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecordSubType entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the returned row id equals the bound id, so this writes
        // back the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecordSubType entity) {
        if(entity != null) {
            // Boxes the primitive id; a null entity gives a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordSubType entity) {
        // A primitive id cannot be unset, so this throws; greenDAO's save, which asks hasKey
        // whether to insert or update, therefore cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
