package com.jalvazo.liketime.domain;

import java.io.Serializable;

/** 
 * 每一次备忘录的执行记录（时间，备注等）.
 */
public class MemoTodoRecord implements Serializable{
	/**
	 * Kept at -1 so the serialized form does not depend on a computed version id; changing it
	 * stops previously serialized records from being read back.
	 */
	private static final long serialVersionUID = -1L;
	/**
	 * The fields are public, so code can bypass the setters, and nothing here checks or normalizes
	 * the values.
	 */
	public long id;
    public long todoId;
    public String content;
    public String detail;
    public String createDate;
    public String excuteDate;
    public int minites;
    public String startDate;
    public String endDate;
    public String excuteTime;
    
    
	/**
	 * Leaves every field at its default: 0 for the numeric fields and null for the strings.
	 */
	public MemoTodoRecord() {
	}
	
	/**
	 * Sets all ten fields in the order they are declared; the compiler cannot catch two of the
	 * seven String arguments passed in swapped positions, so callers must keep the order exactly.
	 */
	public MemoTodoRecord(long id,long todoId,String content,String detail,String createDate,String excuteDate,int minites,String startDate,String endDate,String excuteTime) {
		this.id = id;
		this.todoId = todoId;
		this.content = content;
		this.detail = detail;
	    this.createDate = createDate;
	    this.excuteDate = excuteDate;
	    this.minites = minites;
	    this.startDate = startDate;
	    this.endDate = endDate;
	    this.excuteTime = excuteTime;
	}
	
	public String getContent() {
		return content;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getDetail() {
		return detail;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getExcuteDate() {
		return excuteDate;
	}
	public String getExcuteTime() {
		return excuteTime;
	}
	public long getId() {
		return id;
	}
	public int getMinites() {
		return minites;
	}
	public String getStartDate() {
		return startDate;
	}
	public long getTodoId() {
		return todoId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setExcuteDate(String excuteDate) {
		this.excuteDate = excuteDate;
	}
	public void setExcuteTime(String excuteTime) {
		this.excuteTime = excuteTime;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setMinites(int minites) {
		this.minites = minites;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setTodoId(long todoId) {
		this.todoId = todoId;
	}
	
	
    
}
