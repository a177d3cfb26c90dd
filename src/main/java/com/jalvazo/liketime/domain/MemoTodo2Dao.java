/*
 * Maps MemoTodo2 objects to rows of memotodo2 for greenDAO. Properties names the 24 columns in one
 * order, and createTable builds the table with them. The two bindValues methods copy an entity
 * into statement parameters 1 to 24, and the two readEntity methods rebuild or refill an entity
 * from cursor positions offset to offset plus 23. That single order ties every method together: a
 * column added or moved must change Properties, createTable, both bindValues and both readEntity
 * at the same position.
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
 * DAO for table "memotodo2".
*/
public class MemoTodo2Dao extends AbstractDao<MemoTodo2, Long> {

    /**
     * The table name used by greenDAO. It must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "memotodo2";

    /**
     * Properties of entity MemoTodo2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key. Its column is named _id while the field is named id, so
         * hand-written SQL must use _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "group_id");
        public final static Property Content = new Property(2, String.class, "content", false, "content");
        public final static Property Detail = new Property(3, String.class, "detail", false, "detail");
        public final static Property Status = new Property(4, int.class, "status", false, "status");
        public final static Property OrderNum = new Property(5, int.class, "orderNum", false, "order_num");
        /**
         * The column name is spelled creaet_time, so a hand-written query or upgrade statement
         * must use that spelling, or SQLite reports no such column.
         */
        public final static Property CreateDate = new Property(6, String.class, "createDate", false, "creaet_time");
        public final static Property UpdateDate = new Property(7, String.class, "updateDate", false, "update_time");
        public final static Property StartDate = new Property(8, String.class, "startDate", false, "start_time");
        public final static Property Priority = new Property(9, int.class, "priority", false, "priority");
        public final static Property Color = new Property(10, String.class, "color", false, "color");
        public final static Property RepeatType = new Property(11, int.class, "repeatType", false, "repeat_type");
        public final static Property RepeatRule = new Property(12, String.class, "repeatRule", false, "repeat_rule");
        public final static Property ExcuteDate = new Property(13, String.class, "excuteDate", false, "excute_date");
        public final static Property ConditionsType = new Property(14, int.class, "conditionsType", false, "conditions_type");
        public final static Property ConditionsTimes = new Property(15, int.class, "conditionsTimes", false, "conditions_times");
        /**
         * The field conditionsMinite maps to the column conditions_minites.
         */
        public final static Property ConditionsMinite = new Property(16, int.class, "conditionsMinite", false, "conditions_minites");
        /**
         * Ordinals 17 to 23 use upper-case column names, unlike the lower-case names above them.
         */
        public final static Property Icon = new Property(17, String.class, "icon", false, "ICON");
        public final static Property Active = new Property(18, int.class, "active", false, "ACTIVE");
        public final static Property AreaStartTime = new Property(19, String.class, "areaStartTime", false, "AREA_START_TIME");
        public final static Property AreaEndTime = new Property(20, String.class, "areaEndTime", false, "AREA_END_TIME");
        public final static Property CompleteDay = new Property(21, int.class, "completeDay", false, "COMPLETE_DAY");
        public final static Property ShowNote = new Property(22, int.class, "showNote", false, "SHOW_NOTE");
        /**
         * NoteSize, ordinal 23, is the last column, so bindValues stops at parameter 24 and
         * readEntity at offset plus 23.
         */
        public final static Property NoteSize = new Property(23, int.class, "noteSize", false, "NOTE_SIZE");
    }

    public MemoTodo2Dao(DaoConfig config) {
        super(config);
    }
    
    public MemoTodo2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True lets the call run on a database that may already hold the table; false makes an
        // existing table an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The 11 String fields map to TEXT columns that allow NULL, and the 13 primitive fields,
        // including the key, map to NOT NULL INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"memotodo2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"group_id\" INTEGER NOT NULL ," + // 1: groupId
                "\"content\" TEXT," + // 2: content
                "\"detail\" TEXT," + // 3: detail
                "\"status\" INTEGER NOT NULL ," + // 4: status
                "\"order_num\" INTEGER NOT NULL ," + // 5: orderNum
                "\"creaet_time\" TEXT," + // 6: createDate
                "\"update_time\" TEXT," + // 7: updateDate
                "\"start_time\" TEXT," + // 8: startDate
                "\"priority\" INTEGER NOT NULL ," + // 9: priority
                "\"color\" TEXT," + // 10: color
                "\"repeat_type\" INTEGER NOT NULL ," + // 11: repeatType
                "\"repeat_rule\" TEXT," + // 12: repeatRule
                "\"excute_date\" TEXT," + // 13: excuteDate
                "\"conditions_type\" INTEGER NOT NULL ," + // 14: conditionsType
                "\"conditions_times\" INTEGER NOT NULL ," + // 15: conditionsTimes
                "\"conditions_minites\" INTEGER NOT NULL ," + // 16: conditionsMinite
                "\"ICON\" TEXT," + // 17: icon
                "\"ACTIVE\" INTEGER NOT NULL ," + // 18: active
                "\"AREA_START_TIME\" TEXT," + // 19: areaStartTime
                "\"AREA_END_TIME\" TEXT," + // 20: areaEndTime
                "\"COMPLETE_DAY\" INTEGER NOT NULL ," + // 21: completeDay
                "\"SHOW_NOTE\" INTEGER NOT NULL ," + // 22: showNote
                "\"NOTE_SIZE\" INTEGER NOT NULL );"); // 23: noteSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"memotodo2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoTodo2 entity) {
        stmt.clearBindings();
        // The id is bound even when it is 0, so SQLite stores that value rather than picking a new
        // rowid. Two plain inserts with the same id fail on the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGroupId());

        // A null String leaves its parameter unbound, which after clearBindings means NULL, and
        // readEntity maps NULL back to null. An empty string is stored as an empty string, not
        // NULL.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
        // Parameters are the Properties ordinal plus one: status, ordinal 4, goes to parameter 5,
        // and orderNum, ordinal 5, goes to parameter 6.
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getOrderNum());

        // createDate, ordinal 6, fills parameter 7, which is the creaet_time column.
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(9, startDate);
        }
        // priority, ordinal 9, fills parameter 10. As an int it is always bound, so 0 is written
        // when unset.
        stmt.bindLong(10, entity.getPriority());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(11, color);
        }
        stmt.bindLong(12, entity.getRepeatType());

        String repeatRule = entity.getRepeatRule();
        if (repeatRule != null) {
            stmt.bindString(13, repeatRule);
        }

        String excuteDate = entity.getExcuteDate();
        if (excuteDate != null) {
            stmt.bindString(14, excuteDate);
        }
        // The three conditions ints, ordinals 14 to 16, fill parameters 15 to 17 in order.
        stmt.bindLong(15, entity.getConditionsType());
        stmt.bindLong(16, entity.getConditionsTimes());
        stmt.bindLong(17, entity.getConditionsMinite());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(18, icon);
        }
        // active, ordinal 18, fills parameter 19, between the icon and areaStartTime strings.
        stmt.bindLong(19, entity.getActive());

        String areaStartTime = entity.getAreaStartTime();
        if (areaStartTime != null) {
            stmt.bindString(20, areaStartTime);
        }

        String areaEndTime = entity.getAreaEndTime();
        if (areaEndTime != null) {
            stmt.bindString(21, areaEndTime);
        }
        // completeDay, showNote and noteSize fill parameters 22 to 24, the last three.
        stmt.bindLong(22, entity.getCompleteDay());
        stmt.bindLong(23, entity.getShowNote());
        stmt.bindLong(24, entity.getNoteSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoTodo2 entity) {
        stmt.clearBindings();
        // Parameter numbers match the overload above one for one. Editing one overload without the
        // other makes the two statement types store values in different columns.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGroupId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getOrderNum());

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(9, startDate);
        }
        stmt.bindLong(10, entity.getPriority());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(11, color);
        }
        stmt.bindLong(12, entity.getRepeatType());

        String repeatRule = entity.getRepeatRule();
        if (repeatRule != null) {
            stmt.bindString(13, repeatRule);
        }

        String excuteDate = entity.getExcuteDate();
        if (excuteDate != null) {
            stmt.bindString(14, excuteDate);
        }
        stmt.bindLong(15, entity.getConditionsType());
        stmt.bindLong(16, entity.getConditionsTimes());
        stmt.bindLong(17, entity.getConditionsMinite());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(18, icon);
        }
        stmt.bindLong(19, entity.getActive());

        String areaStartTime = entity.getAreaStartTime();
        if (areaStartTime != null) {
            stmt.bindString(20, areaStartTime);
        }

        String areaEndTime = entity.getAreaEndTime();
        if (areaEndTime != null) {
            stmt.bindString(21, areaEndTime);
        }
        stmt.bindLong(22, entity.getCompleteDay());
        stmt.bindLong(23, entity.getShowNote());
        stmt.bindLong(24, entity.getNoteSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset itself points at _id.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MemoTodo2 readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start later in a row, as when other columns come first.
        // With offset 5, for example, id is read from position 5 and noteSize from position 28.
        MemoTodo2 entity = new MemoTodo2( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detail
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5), // orderNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // startDate
            cursor.getInt(offset + 9), // priority
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // color
            cursor.getInt(offset + 11), // repeatType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // repeatRule
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // excuteDate
            cursor.getInt(offset + 14), // conditionsType
            cursor.getInt(offset + 15), // conditionsTimes
            cursor.getInt(offset + 16), // conditionsMinite
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // icon
            cursor.getInt(offset + 18), // active
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // areaStartTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // areaEndTime
            cursor.getInt(offset + 21), // completeDay
            cursor.getInt(offset + 22), // showNote
            cursor.getInt(offset + 23) // noteSize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoTodo2 entity, int offset) {
        // Refills an existing instance in place with the same positions as the constructor call
        // above. memoTodoGroup is left as it was.
        entity.setId(cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        // Each TEXT column is checked with isNull first so that NULL is mapped to null explicitly;
        // the int columns are NOT NULL and are read directly.
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setOrderNum(cursor.getInt(offset + 5));
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPriority(cursor.getInt(offset + 9));
        entity.setColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRepeatType(cursor.getInt(offset + 11));
        entity.setRepeatRule(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExcuteDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setConditionsType(cursor.getInt(offset + 14));
        entity.setConditionsTimes(cursor.getInt(offset + 15));
        entity.setConditionsMinite(cursor.getInt(offset + 16));
        entity.setIcon(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setActive(cursor.getInt(offset + 18));
        entity.setAreaStartTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAreaEndTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCompleteDay(cursor.getInt(offset + 21));
        entity.setShowNote(cursor.getInt(offset + 22));
        entity.setNoteSize(cursor.getInt(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemoTodo2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemoTodo2 entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed, so an id that was
        // never set comes back as 0, not null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoTodo2 entity) {
        // The primitive id has no empty state to test for, so this throws instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
