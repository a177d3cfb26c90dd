/*
 * Serializable timeline result: a record list, timeline pieces and a separate list of newly loaded
 * records, all starting empty, with isSuccess false until set.
 */
package com.jalvazo.liketime.result;

import com.jalvazo.liketime.domain.Record;
import com.jalvazo.liketime.domain.TimeLinePice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeLineDataResult implements Serializable{

	private static final long serialVersionUID = 5103015586016340666L;
	
	public boolean isSuccess;
	
	public List<Record> mRecordList = new ArrayList<>();
	public List<TimeLinePice> mTimeLinePiceList = new ArrayList<>();
	
	public List<Record> newLoadRecordList = new ArrayList<>();
}
