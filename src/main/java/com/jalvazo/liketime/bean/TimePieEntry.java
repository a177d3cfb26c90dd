/*
 * A pie-chart slice that carries its RecordType, so a selected entry can be traced back to its
 * type.
 */
package com.jalvazo.liketime.bean;

import com.github.mikephil.charting.data.PieEntry;
import com.jalvazo.liketime.domain.RecordType;

/**
 * 饼状图实体类
 */
public class TimePieEntry extends PieEntry{
	
	private RecordType recordType;
	


	public TimePieEntry(RecordType recordType,float value, String label) {
		// PieEntry keeps the value and label.
		super(value, label);
		this.recordType = recordType;
		
	}



	public RecordType getRecordType() {
		return recordType;
	}



	public void setRecordType(RecordType recordType) {
		this.recordType = recordType;
	}



	
	
	

}
