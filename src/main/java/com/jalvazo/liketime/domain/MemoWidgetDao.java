/*
 * Maps MemoWidget objects to rows of the memowidget SQLite table through the hooks greenDAO's
 * AbstractDao calls to insert, update and load entities. All four columns are NOT NULL integers,
 * so binding needs no null checks and reading no isNull guards. Column position links the
 * Properties ordinals, the createTable order, the bind indexes (ordinal plus one) and the cursor
 * reads (offset plus ordinal).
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
 * DAO for table "memowidget".
*/
public class MemoWidgetDao extends AbstractDao<MemoWidget, Long> {

    public static final String TABLENAME = "memowidget";

    /**
     * Properties of entity MemoWidget.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions; Id is the only primary key and maps to _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property WidgetId = new Property(1, int.class, "widgetId", false, "widget_id");
        public final static Property MemoId = new Property(2, long.class, "memoId", false, "memo_id");
        public final static Property WidgetType = new Property(3, int.class, "widgetType", false, "widget_type");
    }

    public MemoWidgetDao(DaoConfig config) {
        super(config);
    }
    
    public MemoWidgetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating an existing table is a no-op instead of
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"memowidget\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"widget_id\" INTEGER NOT NULL ," + // 1: widgetId
                "\"memo_id\" INTEGER NOT NULL ," + // 2: memoId
                "\"widget_type\" INTEGER NOT NULL );"); // 3: widgetType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"memowidget\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoWidget entity) {
        // Every parameter is rebound below, so clearing first resets the statement before binding
        // its values.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // The int fields widgetId and widgetType are widened to long for bindLong; memoId, ordinal
        // 2, binds at 3.
        stmt.bindLong(2, entity.getWidgetId());
        stmt.bindLong(3, entity.getMemoId());
        stmt.bindLong(4, entity.getWidgetType());
    }

    /**
     * Mirrors the DatabaseStatement overload for SQLiteStatement; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoWidget entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getWidgetId());
        stmt.bindLong(3, entity.getMemoId());
        stmt.bindLong(4, entity.getWidgetType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MemoWidget readEntity(Cursor cursor, int offset) {
        // Reads at offset plus ordinal: with offset 5, widgetId is column 6 and widgetType column
        // 8; the int columns use getInt.
        MemoWidget entity = new MemoWidget( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // widgetId
            cursor.getLong(offset + 2), // memoId
            cursor.getInt(offset + 3) // widgetType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoWidget entity, int offset) {
        // Refills an existing object in the same column order, updating it in place.
        entity.setId(cursor.getLong(offset + 0));
        entity.setWidgetId(cursor.getInt(offset + 1));
        entity.setMemoId(cursor.getLong(offset + 2));
        entity.setWidgetType(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemoWidget entity, long rowId) {
        // Puts the row id from the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemoWidget entity) {
        // Null only for a null entity; otherwise the boxed id, 0 if never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoWidget entity) {
        // Any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
