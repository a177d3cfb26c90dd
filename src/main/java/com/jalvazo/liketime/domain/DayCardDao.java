/*
 * Maps DayCard objects to and from rows of the DAY_CARD table for greenDAO. createTable and
 * dropTable manage the schema. The bind methods write an entity into a prepared statement in
 * column order, and both readEntity methods rebuild or refresh one from a cursor in that same
 * order, which the Properties ordinals also follow. After an insert the new row id is copied back
 * into the entity, and getKey and hasKey expose that id to the base class.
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
 * DAO for table "DAY_CARD".
*/
public class DayCardDao extends AbstractDao<DayCard, Long> {

    public static final String TABLENAME = "DAY_CARD";

    /**
     * Properties of entity DayCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions, not declaration order: OrderNum is listed second here but
         * has ordinal 5, matching ORDER_NUM as the last column in createTable and cursor offset 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNum = new Property(5, int.class, "orderNum", false, "ORDER_NUM");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property ImgUrl = new Property(3, String.class, "imgUrl", false, "IMG_URL");
        public final static Property TargetDate = new Property(4, String.class, "targetDate", false, "TARGET_DATE");
    }


    public DayCardDao(DaoConfig config) {
        super(config);
    }
    
    public DayCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DAY_CARD" (...),
        // so repeated calls succeed; with false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_CARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"IMG_URL\" TEXT," + // 3: imgUrl
                "\"TARGET_DATE\" TEXT," + // 4: targetDate
                "\"ORDER_NUM\" INTEGER NOT NULL );"); // 5: orderNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_CARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayCard entity) {
        // The statement is reused across entities, so old bindings are cleared first, and any
        // field skipped below because it is null stays NULL instead of keeping the previous
        // entity's value. Example: title "A" with null content binds index 2 to "A" and leaves
        // index 3 NULL.
        stmt.clearBindings();
 
        // A null id binds NULL to _id, so SQLite assigns the next AUTOINCREMENT value on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
 
        String targetDate = entity.getTargetDate();
        if (targetDate != null) {
            stmt.bindString(5, targetDate);
        }
        // orderNum is a primitive int and ORDER_NUM is NOT NULL, so it is bound without a null
        // check; statement indexes are 1-based, one above the ordinals.
        stmt.bindLong(6, entity.getOrderNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DayCard entity) {
        // Same bindings as the DatabaseStatement overload but on the raw Android statement; both
        // must keep the same index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
 
        String targetDate = entity.getTargetDate();
        if (targetDate != null) {
            stmt.bindString(5, targetDate);
        }
        stmt.bindLong(6, entity.getOrderNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row: 0 for a plain query, or
        // later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DayCard readEntity(Cursor cursor, int offset) {
        // NULL columns become null for the nullable fields, while ORDER_NUM is read with getInt
        // because the column cannot hold NULL.
        DayCard entity = new DayCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetDate
            cursor.getInt(offset + 5) // orderNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DayCard entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructing
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderNum(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DayCard entity, long rowId) {
        // rowId equals _id because that column is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DayCard entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DayCard entity) {
        // Unlike getKey, this dereferences entity directly, so the entity passed must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
