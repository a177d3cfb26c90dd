/*
 * Holds four independent String fields, each with a plain getter and setter. Nothing here
 * validates, parses or relates the values to each other, and a new instance starts with all four
 * null, so any numeric meaning is up to the callers.
 */
package com.jalvazo.liketime.domain;

public class HistoryProviderBean {
	private String createTime;
	private String completeDay;
	private String continueCompleteDay;
	private String highContinueCompleteDay;

	public String getCompleteDay() {
		return completeDay;
	}

	public String getContinueCompleteDay() {
		return continueCompleteDay;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getHighContinueCompleteDay() {
		return highContinueCompleteDay;
	}

	public void setCompleteDay(String completeDay) {
		this.completeDay = completeDay;
	}

	public void setContinueCompleteDay(String continueCompleteDay) {
		this.continueCompleteDay = continueCompleteDay;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHighContinueCompleteDay(String highContinueCompleteDay) {
		this.highContinueCompleteDay = highContinueCompleteDay;
	}

}
