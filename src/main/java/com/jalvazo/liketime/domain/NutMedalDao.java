/*
 * Maps NutMedal objects to the nutmedal SQLite table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the bindValues pair turns an entity into statement parameters for
 * inserts and updates, and the readEntity pair and readKey turn a cursor row back into an object.
 * All of them depend on one shared column order, fixed by the ordinals in Properties, the CREATE
 * TABLE text, the bind indexes and the cursor offsets, so adding or moving a column means changing
 * all of them together.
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
 * DAO for table "nutmedal".
*/
public class NutMedalDao extends AbstractDao<NutMedal, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "nutmedal";

    /**
     * Properties of entity NutMedal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 give each column's position: bind indexes are ordinal plus one and
         * cursor reads use offset plus ordinal, e.g. Status is ordinal 5, bound at 6 and read at
         * offset + 5.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ImgName = new Property(1, String.class, "imgName", false, "img_name");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property AchieveDate = new Property(4, String.class, "achieveDate", false, "achieve_date");
        public final static Property Status = new Property(5, int.class, "status", false, "status");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
        public final static Property RelateIds = new Property(7, String.class, "relateIds", false, "relate_ids");
        public final static Property ConditionTimes = new Property(8, int.class, "conditionTimes", false, "condition_times");
    }

    public NutMedalDao(DaoConfig config) {
        super(config);
    }
    
    public NutMedalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed when the clause is spliced in; with false
        // the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"nutmedal\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"img_name\" TEXT," + // 1: imgName
                "\"title\" TEXT," + // 2: title
                "\"content\" TEXT," + // 3: content
                "\"achieve_date\" TEXT," + // 4: achieveDate
                "\"status\" INTEGER NOT NULL ," + // 5: status
                "\"type\" INTEGER NOT NULL ," + // 6: type
                "\"relate_ids\" TEXT," + // 7: relateIds
                "\"condition_times\" INTEGER NOT NULL );"); // 8: conditionTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"nutmedal\"";
        db.execSQL(sql);
    }

    /**
     * Statements are cached and reused, so clearBindings runs first: a null string field below is
     * simply left unbound, and without the clear it would keep the previous entity's value instead
     * of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NutMedal entity) {
        stmt.clearBindings();
        // The id is always bound, so the row is stored under exactly the entity's id, 0 included;
        // inserting a second medal with the same id fails the primary-key constraint.
        stmt.bindLong(1, entity.getId());

        String imgName = entity.getImgName();
        if (imgName != null) {
            stmt.bindString(2, imgName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String achieveDate = entity.getAchieveDate();
        if (achieveDate != null) {
            stmt.bindString(5, achieveDate);
        }
        // Primitive int fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getType());

        String relateIds = entity.getRelateIds();
        if (relateIds != null) {
            stmt.bindString(8, relateIds);
        }
        stmt.bindLong(9, entity.getConditionTimes());
    }

    /**
     * Same bindings as the DatabaseStatement version, for Android's raw statement type; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NutMedal entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String imgName = entity.getImgName();
        if (imgName != null) {
            stmt.bindString(2, imgName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String achieveDate = entity.getAchieveDate();
        if (achieveDate != null) {
            stmt.bindString(5, achieveDate);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getType());

        String relateIds = entity.getRelateIds();
        if (relateIds != null) {
            stmt.bindString(8, relateIds);
        }
        stmt.bindLong(9, entity.getConditionTimes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read without a null check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public NutMedal readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull so a stored NULL becomes a Java null; the integer
        // columns are NOT NULL and read directly.
        NutMedal entity = new NutMedal( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // achieveDate
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // relateIds
            cursor.getInt(offset + 8) // conditionTimes
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, for when AbstractDao reuses an
     * object instead of building a new one, such as on refresh.
     */
    @Override
    public void readEntity(Cursor cursor, NutMedal entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setImgName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAchieveDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setRelateIds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConditionTimes(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NutMedal entity, long rowId) {
        // SQLite reports the row id of an INTEGER PRIMARY KEY table, which equals the bound id
        // here, so this writes the same value back.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NutMedal entity) {
        if(entity != null) {
            // Boxes the primitive id; only a null entity yields a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NutMedal entity) {
        // A long id always has a value, so there is no unset-key state to report; greenDAO's save,
        // which asks hasKey to choose between insert and update, therefore throws for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
