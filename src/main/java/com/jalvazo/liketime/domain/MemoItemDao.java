/*
 * Maps MemoItem objects to rows of MEMO_ITEM for greenDAO. Properties names the seven columns in a
 * fixed order, createTable and dropTable manage the table, the two bindValues methods write an
 * entity into a statement, and the readEntity methods rebuild one from a cursor row. All of these
 * share one column order, index 0 to 6, so a column added in one place must be added at the same
 * position in all of them.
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
 * DAO for table "MEMO_ITEM".
*/
public class MemoItemDao extends AbstractDao<MemoItem, Long> {

    public static final String TABLENAME = "MEMO_ITEM";

    /**
     * Properties of entity MemoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. readEntity adds it to the cursor offset,
         * and bindValues adds one because statement parameters start at 1. For example, Content is
         * ordinal 3, read from offset plus 3 and bound to parameter 4.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MemoId = new Property(1, long.class, "memoId", false, "MEMO_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Styles = new Property(4, String.class, "styles", false, "STYLES");
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
        public final static Property Sync = new Property(6, int.class, "sync", false, "SYNC");
    }

    public MemoItemDao(DaoConfig config) {
        super(config);
    }
    
    public MemoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True lets the call run on a database that may already hold the table without throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CONTENT and STYLES allow NULL, matching the two String fields that bindValues skips
        // when null.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"MEMO_ID\" INTEGER NOT NULL ," + // 1: memoId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"CONTENT\" TEXT," + // 3: content
                "\"STYLES\" TEXT," + // 4: styles
                "\"POSITION\" INTEGER NOT NULL ," + // 5: position
                "\"SYNC\" INTEGER NOT NULL );"); // 6: sync
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoItem entity) {
        // Clearing first matters because greenDAO reuses statements. Without it, a skipped null
        // content or styles would keep the previous entity's string instead of becoming NULL.
        stmt.clearBindings();
        // The id is bound even when it is 0, so SQLite stores that value rather than choosing a
        // new rowid. Two plain inserts with the same id therefore fail on the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMemoId());
        stmt.bindLong(3, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String styles = entity.getStyles();
        if (styles != null) {
            stmt.bindString(5, styles);
        }
        stmt.bindLong(6, entity.getPosition());
        stmt.bindLong(7, entity.getSync());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoItem entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMemoId());
        stmt.bindLong(3, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String styles = entity.getStyles();
        if (styles != null) {
            stmt.bindString(5, styles);
        }
        stmt.bindLong(6, entity.getPosition());
        stmt.bindLong(7, entity.getSync());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset itself points at _id.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MemoItem readEntity(Cursor cursor, int offset) {
        MemoItem entity = new MemoItem( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // memoId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // styles
            cursor.getInt(offset + 5), // position
            cursor.getInt(offset + 6) // sync
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoItem entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setMemoId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStyles(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.getInt(offset + 5));
        entity.setSync(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemoItem entity, long rowId) {
        // Because the id was bound, rowId normally equals the id the entity already holds; setting
        // it keeps the two the same.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemoItem entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed, so an id that was
        // never set comes back as 0, not null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoItem entity) {
        // The primitive id has no empty state to test for, so this throws instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
