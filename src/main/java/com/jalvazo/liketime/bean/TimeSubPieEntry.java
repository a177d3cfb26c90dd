/*
 * A pie-chart slice that carries its RecordSubType alongside the value and label kept by PieEntry,
 * so a tapped slice can be traced back to its subtype.
 */
package com.jalvazo.liketime.bean;

import com.github.mikephil.charting.data.PieEntry;
import com.jalvazo.liketime.domain.RecordSubType;

/**
 * 饼状图实体类
 */
public class TimeSubPieEntry extends PieEntry{
	
	private RecordSubType recordType;
	


	public TimeSubPieEntry(RecordSubType recordType, float value, String label) {
		super(value, label);
		this.recordType = recordType;
		
	}



	public RecordSubType getRecordType() {
		return recordType;
	}



	public void setRecordType(RecordSubType recordType) {
		this.recordType = recordType;
	}



	
	
	

}
