/*
 * Maps TimeType objects to the SQLite table "timetype" through greenDAO's AbstractDao. createTable
 * and dropTable build the schema statements. The two bindValues overloads copy an object's fields
 * into a statement in column order. readKey and the two readEntity methods copy a cursor row back
 * into an object. The Properties ordinals, the bind indexes and the cursor offsets all follow the
 * same column order, so adding or moving a column means changing all four places together.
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
 * DAO for table "timetype".
*/
public class TimeTypeDao extends AbstractDao<TimeType, Long> {

    /**
     * Same name as the one quoted in the CREATE and DROP statements below; queries that use this
     * constant and the literals must stay in step.
     */
    public static final String TABLENAME = "timetype";

    /**
     * Properties of entity TimeType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by readEntity (offset + ordinal) and,
         * plus one, by bindValues; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Content = new Property(2, String.class, "content", false, "content");
        public final static Property Color = new Property(3, String.class, "color", false, "color");
        public final static Property Icon = new Property(4, String.class, "icon", false, "icon");
        /**
         * The Java name and the column name differ here, so queries must use this property or
         * "order_num", not "orderNum".
         */
        public final static Property OrderNum = new Property(5, int.class, "orderNum", false, "order_num");
        public final static Property Status = new Property(6, int.class, "status", false, "status");
    }

    public TimeTypeDao(DaoConfig config) {
        super(config);
    }
    
    public TimeTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running the schema again on an existing database is a no-op
        // instead of an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so in SQLite it aliases the rowid; order_num and
        // status are NOT NULL, which matches their primitive int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"timetype\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"content\" TEXT," + // 2: content
                "\"color\" TEXT," + // 3: color
                "\"icon\" TEXT," + // 4: icon
                "\"order_num\" INTEGER NOT NULL ," + // 5: orderNum
                "\"status\" INTEGER NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"timetype\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeType entity) {
        // Clearing first matters because a null string is skipped rather than bound; without it a
        // reused statement would keep the previous object's title, content, color or icon.
        stmt.clearBindings();
        // Bind indexes start at 1 while cursor offsets start at 0, so id is index 1 here and
        // offset 0 in readEntity. id is always bound, so an insert writes whatever id the object
        // holds, 0 included.
        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindLong(6, entity.getOrderNum());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindLong(6, entity.getOrderNum());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column 0 of the row. The caller passes an offset when this table's
        // columns do not start at 0 in the cursor.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public TimeType readEntity(Cursor cursor, int offset) {
        // Creates a new object from the row. NULL text columns become null fields, while the int
        // columns use getInt directly because the schema forbids NULL there.
        TimeType entity = new TimeType( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // color
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.getInt(offset + 5), // orderNum
            cursor.getInt(offset + 6) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimeType entity, int offset) {
        // Overwrites every field of an existing object in place, so the caller's reference now
        // shows the stored row.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderNum(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TimeType entity, long rowId) {
        // The rowid that SQLite assigned becomes the object's id, because _id aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TimeType entity) {
        // Never returns null for a non-null entity: a primitive id of 0 still comes back as the
        // key 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimeType entity) {
        // Any call throws, because a primitive long id has no "unset" state to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the update, refresh and similar operations of the base class run for
        // this entity.
        return true;
    }

}
