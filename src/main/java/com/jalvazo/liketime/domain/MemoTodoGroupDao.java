/*
 * Maps MemoTodoGroup objects to the memotodogroup SQLite table through greenDAO's AbstractDao,
 * using eight columns in a fixed order. createTable and dropTable manage the table; both
 * bindValues methods fill statement parameters 1 to 8 from the entity, and the readEntity methods
 * fill entities from cursor columns starting at an offset. The Property ordinals, the CREATE TABLE
 * order, the bind positions and the cursor indexes have to stay aligned, and the entity's numbers
 * field is not part of any of them.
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
 * DAO for table "memotodogroup".
*/
public class MemoTodoGroupDao extends AbstractDao<MemoTodoGroup, Long> {

    /**
     * createTable and dropTable repeat this name literally, so they must change along with it.
     */
    public static final String TABLENAME = "memotodogroup";

    /**
     * Properties of entity MemoTodoGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor index relative to the offset and one less than the bind
         * position; only Id is the key, and it is stored in _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
        public final static Property Color = new Property(2, String.class, "color", false, "color");
        public final static Property Status = new Property(3, int.class, "status", false, "status");
        /**
         * Mapped to the column creaet_time, which is the name createTable uses and the one
         * MemoTodoDao uses for its createDate.
         */
        public final static Property CreateDate = new Property(4, String.class, "createDate", false, "creaet_time");
        public final static Property OrderNum = new Property(5, int.class, "orderNum", false, "order_num");
        public final static Property RepeatType = new Property(6, int.class, "repeatType", false, "repeat_type");
        public final static Property RepeatRule = new Property(7, String.class, "repeatRule", false, "repeat_rule");
    }


    public MemoTodoGroupDao(DaoConfig config) {
        super(config);
    }
    
    public MemoTodoGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so creating the table again is
        // then a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns that back primitive fields are NOT NULL; columns that back String fields are
        // nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"memotodogroup\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"content\" TEXT," + // 1: content
                "\"color\" TEXT," + // 2: color
                "\"status\" INTEGER NOT NULL ," + // 3: status
                "\"creaet_time\" TEXT," + // 4: createDate
                "\"order_num\" INTEGER NOT NULL ," + // 5: orderNum
                "\"repeat_type\" INTEGER NOT NULL ," + // 6: repeatType
                "\"repeat_rule\" TEXT);"); // 7: repeatRule
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"memotodogroup\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoTodoGroup entity) {
        // Clearing matters because null strings are skipped below; otherwise a reused statement
        // would keep the previous group's value in that slot.
        stmt.clearBindings();
        // The id is always bound, so _id receives the entity's own id value on insert.
        stmt.bindLong(1, entity.getId());
 
        String content = entity.getContent();
        if (content != null) {
            // Bind position 2 is ordinal 1 plus one; a null content leaves it unbound, which
            // SQLite stores as NULL.
            stmt.bindString(2, content);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
        stmt.bindLong(4, entity.getStatus());
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
        stmt.bindLong(6, entity.getOrderNum());
        stmt.bindLong(7, entity.getRepeatType());
 
        String repeatRule = entity.getRepeatRule();
        if (repeatRule != null) {
            stmt.bindString(8, repeatRule);
        }
    }

    /**
     * Mirrors the SQLiteStatement version for greenDAO's DatabaseStatement; AbstractDao may use
     * either one, so the positions must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoTodoGroup entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
        stmt.bindLong(4, entity.getStatus());
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
        stmt.bindLong(6, entity.getOrderNum());
        stmt.bindLong(7, entity.getRepeatType());
 
        String repeatRule = entity.getRepeatRule();
        if (repeatRule != null) {
            stmt.bindString(8, repeatRule);
        }
    }

    @Override
    public Long getKey(MemoTodoGroup entity) {
        // Boxes the primitive id; a null entity yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoTodoGroup entity) {
        // Throws for every group, so callers cannot use hasKey with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public MemoTodoGroup readEntity(Cursor cursor, int offset) {
        // Reads column offset+n for ordinal n; for a row at offset 0 whose color is NULL, the
        // group gets color null, while status is read with getInt from its NOT NULL column. The
        // arguments follow the constructor's parameter order.
        MemoTodoGroup entity = new MemoTodoGroup( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createDate
            cursor.getInt(offset + 5), // orderNum
            cursor.getInt(offset + 6), // repeatType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // repeatRule
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoTodoGroup entity, int offset) {
        // Refreshes an existing group in place, using the same indexes as the constructor path and
        // leaving numbers untouched.
        entity.setId(cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderNum(cursor.getInt(offset + 5));
        entity.setRepeatType(cursor.getInt(offset + 6));
        entity.setRepeatRule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemoTodoGroup entity, long rowId) {
        // Copies the inserted row id onto the entity so that later updates and deletes by key
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset.
        return cursor.getLong(offset + 0);
    }    

}
