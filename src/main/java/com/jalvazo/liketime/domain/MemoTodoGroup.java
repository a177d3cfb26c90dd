/*
 * Holds one group's data as a Serializable object with public fields and matching getters and
 * setters; MemoTodoGroupDao reads and writes every field except numbers through them.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/** 
 * Entity mapped to table MEMOTODOGROUP 文本分组.
 */
public class MemoTodoGroup implements Serializable{
	/**
	 * Fixed at -1 so the serialized form does not depend on a computed version id.
	 */
	private static final long serialVersionUID = -1L;
	public long id;
    public String content;
    public String color;
    public int status;
    public String createDate;
    public int orderNum;
    /**
     * numbers has no accessor, is not set by either constructor and is not a column in
     * MemoTodoGroupDao, so it stays 0 unless code assigns the field directly, and it is not kept
     * in the database.
     */
    public int numbers;
    public int repeatType;
    public String repeatRule;
    
	public MemoTodoGroup() {
	}
    
	/**
	 * The parameter order matches MemoTodoGroupDao's column order, which its readEntity relies on;
	 * numbers is left at 0.
	 */
	public MemoTodoGroup(long id,String content,String color,int status,String create_time,int orderNum,int repeatTyp,String repeatRule) {
		this.id = id;
		this.content = content;
		this.color = color;
		this.status = status;
		this.createDate = create_time;
		this.orderNum = orderNum;
		this.repeatType = repeatTyp;
		this.repeatRule = repeatRule;
	}
	
	public String getColor() {
		return color;
	}
	public String getContent() {
		return content;
	}
	public String getCreateDate() {
		return createDate;
	}
	public long getId() {
		return id;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public String getRepeatRule() {
		return repeatRule;
	}
	public int getRepeatType() {
		return repeatType;
	}
	public int getStatus() {
		return status;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public void setRepeatRule(String repeatRule) {
		this.repeatRule = repeatRule;
	}
	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
