/*
 * Serializable overview result: the accumulate records plus a maximum and a total value, both
 * zero, with isSuccess false until filled.
 */
package com.jalvazo.liketime.result;

import com.jalvazo.liketime.domain.RecordAccumulate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OverviewDataResult implements Serializable{
	private static final long serialVersionUID = -4026394081333064515L;
	
	public boolean isSuccess;
	public List<RecordAccumulate> recordAccumulates = new ArrayList<>();
	/**
	 * 最大值
	 */
	public int maxValue = 0;
	public int totalValue = 0;
	
}
