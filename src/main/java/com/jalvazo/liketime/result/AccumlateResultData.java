/*
 * Serializable result holder for accumulated time data. It carries pie chart entries and their
 * colors, the accumulate records, all top-level record types, timeline entries and the total
 * minutes. Each list starts empty and the total starts at zero. isSuccess defaults to false until
 * a producer sets it.
 */
package com.jalvazo.liketime.result;

import com.github.mikephil.charting.data.PieEntry;
import com.jalvazo.liketime.bean.TimeEntry;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.domain.RecordType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccumlateResultData implements Serializable{
	/**
	 * A fixed serialVersionUID keeps the serialized identity stable when the class is recompiled.
	 */
	private static final long serialVersionUID = -193591255202372257L;
	
	public boolean isSuccess;
	
	/**
	 * 饼图显示的数据列表
	 */
	public ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
	/**
	 * 饼图显示的颜色列表
	 */
	public ArrayList<Integer> entryColors = new ArrayList<Integer>();
	
	/**
	 * 累计记录的列表
	 */
	public List<RecordAccumulate> recordAccumlateList = new ArrayList<>();
	
	/**
	 * 全部的顶级类型
	 */
	public List<RecordType> recordTypeList = new ArrayList<>();
	
	
	/* -----------时间轴数据 */
	public ArrayList<TimeEntry> timePieEntries = new ArrayList<>();
	
	/**
	 * 总的累计时间
	 */
	public int totalMinites = 0;
}
