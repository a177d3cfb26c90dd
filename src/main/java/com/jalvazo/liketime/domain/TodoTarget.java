package com.jalvazo.liketime.domain;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "todotarget". 时间目标，timeId/subTimeId 指向 RecordType 与 RecordSubType.
 */
public class TodoTarget implements Serializable {

    /**
     * Fixed so that previously serialized targets still deserialize after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, unlike the primitive ids, so a target not yet saved can hold null here.
     */
    public Long id;
    /**
     * A primitive long, so it always holds some key; getRecordType loads RecordType by this value
     * and setRecordType overwrites it.
     */
    public long timeId;
    /**
     * Loaded against RecordSubTypeDao by getRecordSubType; setRecordSubType writes the related
     * object's getId() here.
     */
    public long subTimeId;
    public int timingType;
    public int bgMusicType;
    public int bgImgUrl;
    public int countDownTime;
    public int tomatoSession;
    public int tomatoSmallBreak;
    public int tomatoBigBreak;
    public int tomatoWorkSession;
    public int targetType;
    public int moreOrLessType;
    public int targetTotalTime;
    /**
     * Dates are kept as strings; this class never parses them, so their format is fixed by whoever
     * writes them.
     */
    public String targetStartDate;
    public String targetEndDate;
    public String createDate;
    public int orderNum;
    public int status;
    /** Minutes recorded in the target's current period, filled by the target list; not stored. */
    public int recordTime;

    /**
     * Transient, so a deserialized copy arrives detached: every relation, delete, refresh or
     * update call on it throws until a session is set again.
     */
    private transient DaoSession daoSession;
    private transient TodoTargetDao myDao;
    private RecordType recordType;
    /**
     * The key that recordType was loaded for. Being transient, it is null after deserialization,
     * which forces the next getRecordType to reload.
     */
    private transient Long recordType__resolvedKey;
    private RecordSubType recordSubType;
    private transient Long recordSubType__resolvedKey;

    public TodoTarget() {
    }

    /**
     * recordTime and the relation caches are not parameters, so a target built here starts with
     * recordTime 0 and nothing resolved.
     */
    public TodoTarget(Long id, long timeId, long subTimeId, int timingType, int bgMusicType, int bgImgUrl, int countDownTime, int tomatoSession, int tomatoSmallBreak, int tomatoBigBreak, int tomatoWorkSession, int targetType, int moreOrLessType, int targetTotalTime, String targetStartDate, String targetEndDate, String createDate, int orderNum, int status) {
        this.id = id;
        this.timeId = timeId;
        this.subTimeId = subTimeId;
        this.timingType = timingType;
        this.bgMusicType = bgMusicType;
        this.bgImgUrl = bgImgUrl;
        this.countDownTime = countDownTime;
        this.tomatoSession = tomatoSession;
        this.tomatoSmallBreak = tomatoSmallBreak;
        this.tomatoBigBreak = tomatoBigBreak;
        this.tomatoWorkSession = tomatoWorkSession;
        this.targetType = targetType;
        this.moreOrLessType = moreOrLessType;
        this.targetTotalTime = targetTotalTime;
        this.targetStartDate = targetStartDate;
        this.targetEndDate = targetEndDate;
        this.createDate = createDate;
        this.orderNum = orderNum;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimeId() {
        return timeId;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public long getSubTimeId() {
        return subTimeId;
    }

    public void setSubTimeId(long subTimeId) {
        this.subTimeId = subTimeId;
    }

    public int getTimingType() {
        return timingType;
    }

    public void setTimingType(int timingType) {
        this.timingType = timingType;
    }

    public int getBgMusicType() {
        return bgMusicType;
    }

    public void setBgMusicType(int bgMusicType) {
        this.bgMusicType = bgMusicType;
    }

    public int getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(int bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public int getTomatoSession() {
        return tomatoSession;
    }

    public void setTomatoSession(int tomatoSession) {
        this.tomatoSession = tomatoSession;
    }

    public int getTomatoSmallBreak() {
        return tomatoSmallBreak;
    }

    public void setTomatoSmallBreak(int tomatoSmallBreak) {
        this.tomatoSmallBreak = tomatoSmallBreak;
    }

    public int getTomatoBigBreak() {
        return tomatoBigBreak;
    }

    public void setTomatoBigBreak(int tomatoBigBreak) {
        this.tomatoBigBreak = tomatoBigBreak;
    }

    public int getTomatoWorkSession() {
        return tomatoWorkSession;
    }

    public void setTomatoWorkSession(int tomatoWorkSession) {
        this.tomatoWorkSession = tomatoWorkSession;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getMoreOrLessType() {
        return moreOrLessType;
    }

    public void setMoreOrLessType(int moreOrLessType) {
        this.moreOrLessType = moreOrLessType;
    }

    public int getTargetTotalTime() {
        return targetTotalTime;
    }

    public void setTargetTotalTime(int targetTotalTime) {
        this.targetTotalTime = targetTotalTime;
    }

    public String getTargetStartDate() {
        return targetStartDate;
    }

    public void setTargetStartDate(String targetStartDate) {
        this.targetStartDate = targetStartDate;
    }

    public String getTargetEndDate() {
        return targetEndDate;
    }

    public void setTargetEndDate(String targetEndDate) {
        this.targetEndDate = targetEndDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, clearing both the session and the DAO.
        myDao = daoSession != null ? daoSession.getTodoTargetDao() : null;
    }

    /** To-one relationship, resolved on first access. */
    public RecordType getRecordType() {
        // Worked case: timeId 3 and no cached key, so the row for 3 is loaded and cached. After
        // setTimeId(5) the cached 3 no longer matches, and the next call loads 5.
        long __key = this.timeId;
        if (recordType__resolvedKey == null || !recordType__resolvedKey.equals(__key)) {
            // Only checked when a load is actually needed; a cached relation is still returned
            // while the entity is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecordType recordTypeNew = daoSession.getRecordTypeDao().load(__key);
            // Stores the object and its key together under the same lock that setRecordType uses,
            // so the pair stays consistent.
            synchronized (this) {
                recordType = recordTypeNew;
                recordType__resolvedKey = __key;
            }
        }
        return recordType;
    }

    public void setRecordType(RecordType recordType) {
        // Null is refused because timeId is a primitive with no value meaning "no relation".
        if (recordType == null) {
            throw new DaoException("To-one property 'timeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.recordType = recordType;
            // The key comes from getTypeId(), the same value getRecordType later passes to load.
            // Setting it as the resolved key means the next get returns this object without a
            // query.
            timeId = recordType.getTypeId();
            recordType__resolvedKey = timeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public RecordSubType getRecordSubType() {
        long __key = this.subTimeId;
        if (recordSubType__resolvedKey == null || !recordSubType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The result is cached for this key whatever load returns, so repeated calls with an
            // unchanged subTimeId do not query again.
            RecordSubType recordSubTypeNew = daoSession.getRecordSubTypeDao().load(__key);
            synchronized (this) {
                recordSubType = recordSubTypeNew;
                recordSubType__resolvedKey = __key;
            }
        }
        return recordSubType;
    }

    public void setRecordSubType(RecordSubType recordSubType) {
        if (recordSubType == null) {
            throw new DaoException("To-one property 'subTimeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.recordSubType = recordSubType;
            // Unlike setRecordType, the key here is the related object's getId().
            subTimeId = recordSubType.getId();
            recordSubType__resolvedKey = subTimeId;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity that was created with new and never
        // attached fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
