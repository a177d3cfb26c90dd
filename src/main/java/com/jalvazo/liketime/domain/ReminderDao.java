/*
 * Maps Reminder objects to the REMINDER SQLite table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, and the bindValues overloads copy an entity's fields into a
 * prepared statement by position. readKey and the readEntity overloads turn a cursor row back into
 * an object. One column order is shared by Properties, the CREATE TABLE text, the 1-based bind
 * indexes and the 0-based cursor offsets, so a column change must touch all four.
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
 * DAO for table "REMINDER".
*/
public class ReminderDao extends AbstractDao<Reminder, Long> {

    public static final String TABLENAME = "REMINDER";

    /**
     * Properties of entity Reminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 match the column order in createTable and the offsets readEntity adds.
         * The true flag marks Id as the primary key, mapped to _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, long.class, "ownerId", false, "OWNER_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property PriDay = new Property(5, int.class, "priDay", false, "PRI_DAY");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }

    public ReminderDao(DaoConfig config) {
        super(config);
    }
    
    public ReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing database keeps the table and
        // its rows instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"PRI_DAY\" INTEGER NOT NULL ," + // 5: priDay
                "\"STATUS\" INTEGER NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all its rows; ifExists suppresses the error when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Reminder entity) {
        // Statements are reused from entity to entity, so old bindings must be cleared first.
        // Without this, a null title would keep the previous entity's value instead of becoming
        // SQL NULL.
        stmt.clearBindings();
        // id is always bound, so an insert stores the entity's own value (0 for a fresh object)
        // instead of letting SQLite choose one.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
        stmt.bindLong(3, entity.getType());

        String title = entity.getTitle();
        // When title is null, parameter 4 is left unbound and therefore stays NULL after
        // clearBindings, which the TITLE column allows.
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getPriDay());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Reminder entity) {
        // Makes the same bindings as the DatabaseStatement overload. Both must change together, or
        // a row's content would depend on which statement type is used.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
        stmt.bindLong(3, entity.getType());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getPriDay());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Reminder readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. For example, with offset
        // 3, title is read from column 6.
        Reminder entity = new Reminder( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ownerId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5), // priDay
            cursor.getInt(offset + 6) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Reminder entity, int offset) {
        // Overwrites every field of an existing object in place instead of creating a new one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriDay(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Reminder entity, long rowId) {
        // Copies the SQLite rowid into the entity. Because _id is an INTEGER PRIMARY KEY, the
        // rowid is the key column's value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Reminder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Reminder entity) {
        // Always throws: a primitive long id has no unset value to test, so any AbstractDao path
        // that calls hasKey fails for Reminder.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable here; updateKeyAfterInsert and the three-argument readEntity both
        // write into an existing object.
        return true;
    }

}
