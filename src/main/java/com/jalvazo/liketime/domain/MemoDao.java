/*
 * Maps Memo objects to rows of the SQLite table "Memo" for greenDAO's AbstractDao, under column
 * names that differ from the Java field names (mContent is stored in content, mOrder in orderid).
 * Four things follow one shared sequence of fourteen columns: the Properties ordinals, the column
 * order in createTable, the 1-based bind indexes in bindValues and the cursor offsets in
 * readEntity. The key is a nullable Long. A null id is left unbound so that SQLite assigns one,
 * and updateKeyAfterInsert copies it back. readKey and readEntity turn a NULL key column into
 * null, and hasKey reports false while the id is null.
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
 * DAO for table "Memo".
*/
public class MemoDao extends AbstractDao<Memo, Long> {

    /**
     * Name of the table, matching the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "Memo";

    /**
     * Properties of entity Memo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id uses the boxed Long type so an unsaved memo can carry null. Each ordinal gives both
         * the bind index (ordinal + 1) and the cursor column (offset + ordinal); for example,
         * MSyncStatus, ordinal 13, binds at 14 and is read at offset + 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The last argument is the real column name, so queries built from these Properties use
         * content, createdtime and so on rather than the field names.
         */
        public final static Property MContent = new Property(1, String.class, "mContent", false, "content");
        public final static Property MCreatedTime = new Property(2, String.class, "mCreatedTime", false, "createdtime");
        public final static Property MUpdatedTime = new Property(3, String.class, "mUpdatedTime", false, "updatedtime");
        public final static Property MHash = new Property(4, String.class, "mHash", false, "hash");
        public final static Property MOrder = new Property(5, int.class, "mOrder", false, "orderid");
        public final static Property MLastSyncTime = new Property(6, String.class, "mLastSyncTime", false, "lastsynctime");
        public final static Property MStatus = new Property(7, String.class, "mStatus", false, "status");
        public final static Property MGuid = new Property(8, String.class, "mGuid", false, "guid");
        public final static Property MEnid = new Property(9, String.class, "mEnid", false, "enid");
        public final static Property MWallId = new Property(10, String.class, "mWallId", false, "wallid");
        public final static Property MAttributes = new Property(11, String.class, "mAttributes", false, "attributes");
        public final static Property MCursorPosition = new Property(12, int.class, "mCursorPosition", false, "cursorposition");
        public final static Property MSyncStatus = new Property(13, int.class, "mSyncStatus", false, "syncstatus");
    }


    public MemoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession through to AbstractDao along with the configuration.
     */
    public MemoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the statement a no-op when the table is already present, so repeat
        // calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When bindValues leaves _id unbound, the NULL it inserts makes SQLite choose the next row
        // id under INTEGER PRIMARY KEY AUTOINCREMENT. orderid, cursorposition and syncstatus are
        // NOT NULL because they come from Java ints.
        db.execSQL("CREATE TABLE " + constraint + "\"Memo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"content\" TEXT," + // 1: mContent
                "\"createdtime\" TEXT," + // 2: mCreatedTime
                "\"updatedtime\" TEXT," + // 3: mUpdatedTime
                "\"hash\" TEXT," + // 4: mHash
                "\"orderid\" INTEGER NOT NULL ," + // 5: mOrder
                "\"lastsynctime\" TEXT," + // 6: mLastSyncTime
                "\"status\" TEXT," + // 7: mStatus
                "\"guid\" TEXT," + // 8: mGuid
                "\"enid\" TEXT," + // 9: mEnid
                "\"wallid\" TEXT," + // 10: mWallId
                "\"attributes\" TEXT," + // 11: mAttributes
                "\"cursorposition\" INTEGER NOT NULL ," + // 12: mCursorPosition
                "\"syncstatus\" INTEGER NOT NULL );"); // 13: mSyncStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Memo\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Memo entity) {
        // Resets all fourteen parameters to NULL, so that values left unbound below do not carry
        // over from the previous memo bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so an insert gets its row id from SQLite; a non-null id is
        // written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mContent = entity.getMContent();
        // Each String field is bound only when non-null; otherwise its TEXT column receives NULL.
        if (mContent != null) {
            stmt.bindString(2, mContent);
        }
 
        String mCreatedTime = entity.getMCreatedTime();
        if (mCreatedTime != null) {
            stmt.bindString(3, mCreatedTime);
        }
 
        String mUpdatedTime = entity.getMUpdatedTime();
        if (mUpdatedTime != null) {
            stmt.bindString(4, mUpdatedTime);
        }
 
        String mHash = entity.getMHash();
        if (mHash != null) {
            stmt.bindString(5, mHash);
        }
        // mOrder is an int and is always bound, since orderid is NOT NULL.
        stmt.bindLong(6, entity.getMOrder());
 
        String mLastSyncTime = entity.getMLastSyncTime();
        if (mLastSyncTime != null) {
            stmt.bindString(7, mLastSyncTime);
        }
 
        String mStatus = entity.getMStatus();
        if (mStatus != null) {
            stmt.bindString(8, mStatus);
        }
 
        String mGuid = entity.getMGuid();
        if (mGuid != null) {
            stmt.bindString(9, mGuid);
        }
 
        String mEnid = entity.getMEnid();
        if (mEnid != null) {
            stmt.bindString(10, mEnid);
        }
 
        String mWallId = entity.getMWallId();
        if (mWallId != null) {
            stmt.bindString(11, mWallId);
        }
 
        String mAttributes = entity.getMAttributes();
        if (mAttributes != null) {
            stmt.bindString(12, mAttributes);
        }
        // The last two ints fill parameters 13 and 14, the final columns cursorposition and
        // syncstatus.
        stmt.bindLong(13, entity.getMCursorPosition());
        stmt.bindLong(14, entity.getMSyncStatus());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Memo entity) {
        // Identical binding for the Android SQLiteStatement; any column change has to be made in
        // both overloads and in both readEntity methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mContent = entity.getMContent();
        if (mContent != null) {
            stmt.bindString(2, mContent);
        }
 
        String mCreatedTime = entity.getMCreatedTime();
        if (mCreatedTime != null) {
            stmt.bindString(3, mCreatedTime);
        }
 
        String mUpdatedTime = entity.getMUpdatedTime();
        if (mUpdatedTime != null) {
            stmt.bindString(4, mUpdatedTime);
        }
 
        String mHash = entity.getMHash();
        if (mHash != null) {
            stmt.bindString(5, mHash);
        }
        stmt.bindLong(6, entity.getMOrder());
 
        String mLastSyncTime = entity.getMLastSyncTime();
        if (mLastSyncTime != null) {
            stmt.bindString(7, mLastSyncTime);
        }
 
        String mStatus = entity.getMStatus();
        if (mStatus != null) {
            stmt.bindString(8, mStatus);
        }
 
        String mGuid = entity.getMGuid();
        if (mGuid != null) {
            stmt.bindString(9, mGuid);
        }
 
        String mEnid = entity.getMEnid();
        if (mEnid != null) {
            stmt.bindString(10, mEnid);
        }
 
        String mWallId = entity.getMWallId();
        if (mWallId != null) {
            stmt.bindString(11, mWallId);
        }
 
        String mAttributes = entity.getMAttributes();
        if (mAttributes != null) {
            stmt.bindString(12, mAttributes);
        }
        stmt.bindLong(13, entity.getMCursorPosition());
        stmt.bindLong(14, entity.getMSyncStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Maps a NULL key column to null; otherwise reads offset + 0 as a long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public Memo readEntity(Cursor cursor, int offset) {
        // Builds a memo through the fourteen-argument constructor in column order. Eleven columns
        // go through isNull so that NULL becomes null; orderid, cursorposition and syncstatus are
        // read with getInt since the schema makes them NOT NULL. offset lets this memo's columns
        // start partway through a wider cursor.
        Memo entity = new Memo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mContent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mCreatedTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mUpdatedTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mHash
            cursor.getInt(offset + 5), // mOrder
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mLastSyncTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mGuid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mEnid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mWallId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mAttributes
            cursor.getInt(offset + 12), // mCursorPosition
            cursor.getInt(offset + 13) // mSyncStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Memo entity, int offset) {
        // Overwrites every field of an existing memo from the same fourteen columns, including
        // setting id to null when _id is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMCreatedTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMUpdatedTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMHash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMOrder(cursor.getInt(offset + 5));
        entity.setMLastSyncTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMGuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMEnid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMWallId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMAttributes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMCursorPosition(cursor.getInt(offset + 12));
        entity.setMSyncStatus(cursor.getInt(offset + 13));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Memo entity, long rowId) {
        // Stores the row id SQLite assigned, so the memo's id is no longer null and hasKey becomes
        // true; greenDAO uses the returned value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Memo entity) {
        // A null memo gives a null key, and a memo not yet inserted also gives null through its
        // null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Memo entity) {
        // True once the memo has an id, whether the caller set it or updateKeyAfterInsert copied
        // it in; the entity passed in must not be null, since getId is called on it directly.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
