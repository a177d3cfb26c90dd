/*
 * Holds one memo as a serializable object with fourteen public fields, each also exposed through a
 * getter and setter whose names keep the m prefix (getMContent, setMSyncStatus). MemoDao reads and
 * writes rows through these accessors and through the full constructor. The fourteen-argument
 * constructor takes the fields in the same order as the Memo table's columns. The no-argument
 * constructor leaves id and every String null and the ints 0.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

public class Memo implements Serializable{
	
	/**
	 * Fixed serialization version: serialized memos load only into a class declaring the same
	 * value, so changing it makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
			/**
			 * Boxed so that a memo not yet stored can carry a null id, which MemoDao leaves
			 * unbound so that SQLite assigns one.
			 */
			public Long id;

			public String mContent;

			public String mCreatedTime;

			public String mUpdatedTime;

			public String mHash;

			public int mOrder;

			public String mLastSyncTime;

			public String mStatus;

			public String mGuid;

			public String mEnid;

			public String mWallId;
			
			public String mAttributes;
			
			public int mCursorPosition;
			
			public int mSyncStatus;

			/**
			 * Argument order matches the column order MemoDao reads, so swapping two same-typed
			 * parameters here would silently swap those fields on every load.
			 */
			public Memo(Long id, String mContent, String mCreatedTime,
					String mUpdatedTime, String mHash, int mOrder,String mLastSyncTime,String mStatus,
					String mGuid,String mEnid,String mWallId,String mAttributes,
					int mCursorPosition,int mSyncStatus) {
				super();
				this.id = id;
				this.mContent = mContent;
				this.mCreatedTime = mCreatedTime;
				this.mUpdatedTime = mUpdatedTime;
				this.mHash = mHash;
				this.mOrder = mOrder;
				this.mLastSyncTime = mLastSyncTime;
				this.mStatus = mStatus;
				this.mGuid = mGuid;
				this.mEnid = mEnid;
				this.mWallId = mWallId;
				this.mAttributes = mAttributes;
				this.mCursorPosition = mCursorPosition;
				this.mSyncStatus = mSyncStatus;
			}

			public Memo() {
				super();
			}

			public Long getId() {
				return id;
			}

			public void setId(Long id) {
				this.id = id;
			}

			public String getMContent() {
				return mContent;
			}

			public void setMContent(String mContent) {
				this.mContent = mContent;
			}

			public String getMCreatedTime() {
				return mCreatedTime;
			}

			public void setMCreatedTime(String mCreatedTime) {
				this.mCreatedTime = mCreatedTime;
			}

			public String getMUpdatedTime() {
				return mUpdatedTime;
			}

			public void setMUpdatedTime(String mUpdatedTime) {
				this.mUpdatedTime = mUpdatedTime;
			}

			public String getMHash() {
				return mHash;
			}

			public void setMHash(String mHash) {
				this.mHash = mHash;
			}

			public int getMOrder() {
				return mOrder;
			}

			public void setMOrder(int mOrder) {
				this.mOrder = mOrder;
			}

			public String getMLastSyncTime() {
				return mLastSyncTime;
			}

			public void setMLastSyncTime(String mLastSyncTime) {
				this.mLastSyncTime = mLastSyncTime;
			}

			public String getMStatus() {
				return mStatus;
			}

			public void setMStatus(String mStatus) {
				this.mStatus = mStatus;
			}

			public String getMGuid() {
				return mGuid;
			}

			public void setMGuid(String mGuid) {
				this.mGuid = mGuid;
			}

			public String getMEnid() {
				return mEnid;
			}

			public void setMEnid(String mEnid) {
				this.mEnid = mEnid;
			}

			public String getMWallId() {
				return mWallId;
			}

			public void setMWallId(String mWallId) {
				this.mWallId = mWallId;
			}

			public String getMAttributes() {
				return mAttributes;
			}

			public void setMAttributes(String mAttributes) {
				this.mAttributes = mAttributes;
			}

			public int getMCursorPosition() {
				return mCursorPosition;
			}

			public void setMCursorPosition(int mCursorPosition) {
				this.mCursorPosition = mCursorPosition;
			}

			public int getMSyncStatus() {
				return mSyncStatus;
			}

			public void setMSyncStatus(int mSyncStatus) {
				this.mSyncStatus = mSyncStatus;
			}

}
