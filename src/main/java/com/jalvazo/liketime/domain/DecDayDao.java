/*
 * Maps DecDay objects to rows of the DEC_DAY SQLite table for greenDAO's AbstractDao, which calls
 * these methods when it inserts, updates, loads and refreshes entities. createTable and dropTable
 * build and remove the schema. Four things follow one shared sequence of eleven columns: the
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes in bindValues and
 * the cursor offsets in readEntity. Inserts bind every field, and then updateKeyAfterInsert copies
 * the new row id back into the entity. Reads either build a new entity or refill an existing one
 * from a cursor, starting at a given column offset.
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
 * DAO for table "DEC_DAY".
*/
public class DecDayDao extends AbstractDao<DecDay, Long> {

    /**
     * Table name, matching the quoted name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DEC_DAY";

    /**
     * Properties of entity DecDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues uses ordinal + 1 as the bind index and
         * readEntity reads cursor column offset + ordinal, so OrderNum (ordinal 10) binds at 11
         * and is read at offset + 10; Id is the primary key and is stored in the column "_id".
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property BgColor = new Property(3, String.class, "bgColor", false, "BG_COLOR");
        public final static Property BgContent = new Property(4, String.class, "bgContent", false, "BG_CONTENT");
        public final static Property BgType = new Property(5, int.class, "bgType", false, "BG_TYPE");
        public final static Property TargetDate = new Property(6, String.class, "targetDate", false, "TARGET_DATE");
        public final static Property RepeatType = new Property(7, int.class, "repeatType", false, "REPEAT_TYPE");
        public final static Property CardType = new Property(8, int.class, "cardType", false, "CARD_TYPE");
        public final static Property Sync = new Property(9, int.class, "sync", false, "SYNC");
        public final static Property OrderNum = new Property(10, int.class, "orderNum", false, "ORDER_NUM");
    }


    public DecDayDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession through to AbstractDao along with the configuration.
     */
    public DecDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns the statement into a no-op when the table is already there, so
        // repeat calls on an existing database do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Numeric fields are INTEGER NOT NULL because they come from Java ints that always hold a
        // value; TEXT columns accept NULL, which bindValues produces by leaving a null string
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DEC_DAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"BG_COLOR\" TEXT," + // 3: bgColor
                "\"BG_CONTENT\" TEXT," + // 4: bgContent
                "\"BG_TYPE\" INTEGER NOT NULL ," + // 5: bgType
                "\"TARGET_DATE\" TEXT," + // 6: targetDate
                "\"REPEAT_TYPE\" INTEGER NOT NULL ," + // 7: repeatType
                "\"CARD_TYPE\" INTEGER NOT NULL ," + // 8: cardType
                "\"SYNC\" INTEGER NOT NULL ," + // 9: sync
                "\"ORDER_NUM\" INTEGER NOT NULL );"); // 10: orderNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEC_DAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DecDay entity) {
        // Statements are reused from one entity to the next, so clearing first resets every
        // parameter to NULL; without it a null title would keep the previous entity's title.
        stmt.clearBindings();
        // id is a primitive long and is bound unconditionally, unlike the nullable strings below.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        // A null string is skipped, so the parameter stays NULL after clearBindings.
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(4, bgColor);
        }
 
        String bgContent = entity.getBgContent();
        if (bgContent != null) {
            stmt.bindString(5, bgContent);
        }
        // Int fields are bound as longs and never skipped, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getBgType());
 
        String targetDate = entity.getTargetDate();
        if (targetDate != null) {
            stmt.bindString(7, targetDate);
        }
        stmt.bindLong(8, entity.getRepeatType());
        stmt.bindLong(9, entity.getCardType());
        stmt.bindLong(10, entity.getSync());
        stmt.bindLong(11, entity.getOrderNum());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DecDay entity) {
        // Same binding as the SQLiteStatement overload above, done through greenDAO's
        // DatabaseStatement wrapper; the two must stay in step column for column.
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
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(4, bgColor);
        }
 
        String bgContent = entity.getBgContent();
        if (bgContent != null) {
            stmt.bindString(5, bgContent);
        }
        stmt.bindLong(6, entity.getBgType());
 
        String targetDate = entity.getTargetDate();
        if (targetDate != null) {
            stmt.bindString(7, targetDate);
        }
        stmt.bindLong(8, entity.getRepeatType());
        stmt.bindLong(9, entity.getCardType());
        stmt.bindLong(10, entity.getSync());
        stmt.bindLong(11, entity.getOrderNum());
    }

    @Override
    public Long getKey(DecDay entity) {
        // Returns null for a null entity; otherwise returns the id, boxed from the primitive long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DecDay entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that DecDay objects may be changed in place, as the setter-based
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
    
    @Override
    public DecDay readEntity(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor, so the same code works when its
        // columns follow others. TEXT columns are checked with isNull and mapped to null, while
        // INTEGER columns are read directly because the schema declares them NOT NULL.
        DecDay entity = new DecDay( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bgColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bgContent
            cursor.getInt(offset + 5), // bgType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetDate
            cursor.getInt(offset + 7), // repeatType
            cursor.getInt(offset + 8), // cardType
            cursor.getInt(offset + 9), // sync
            cursor.getInt(offset + 10) // orderNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DecDay entity, int offset) {
        // Refills an existing entity from the same columns, offset + 0 through offset + 10, so
        // callers keep the same object.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgType(cursor.getInt(offset + 5));
        entity.setTargetDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRepeatType(cursor.getInt(offset + 7));
        entity.setCardType(cursor.getInt(offset + 8));
        entity.setSync(cursor.getInt(offset + 9));
        entity.setOrderNum(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DecDay entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so that later updates and
        // deletes by key reach this row; the returned value is the key greenDAO records.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from the entity's first column, offset + 0, without building the
        // entity.
        return cursor.getLong(offset + 0);
    }    
}
