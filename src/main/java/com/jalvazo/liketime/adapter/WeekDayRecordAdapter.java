/*
 * Feeds a list widget one row per RecordAccumulate, showing the weekday name, the full date from
 * StringUtils.makeDateString and the total minutes as an hour-minute string. The weekday is not
 * stored in the record; it is worked out per row from the record's year, month and day with a
 * Calendar.
 */
package com.jalvazo.liketime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

public class WeekDayRecordAdapter extends BaseAdapter{

	private final Context context;
	
	
	private final List<RecordAccumulate> mList;

	/**
	 * 构造方法
	 * @param context
	 * @param list
	 */
	public WeekDayRecordAdapter(Context context,List<RecordAccumulate> list) {

		this.mList = list;

		this.context = context;
	}

	
	@Override
	public int getCount() {
		return mList.size();
	}

	
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.list_item_week_day_record, null);
			viewHolder.weekDayTv =  (TextView) convertView.findViewById(R.id.tv_week_day);
			viewHolder.dayTv = (TextView) convertView.findViewById(R.id.tv_day);
			viewHolder.intervalTv = (TextView) convertView
					.findViewById(R.id.tv_interval);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new Calendar per row starts at the current moment; only year, month and day are
		// replaced, and the leftover time of day does not affect DAY_OF_WEEK.
		Calendar calendar = Calendar.getInstance();
		RecordAccumulate datalog = mList.get(position);
		calendar.set(Calendar.YEAR, datalog.getYear());
		// Records keep months as 1 to 12 while Calendar counts from 0, so month 3 becomes index 2.
		calendar.set(Calendar.MONTH, datalog.getMonth() - 1);
		calendar.set(Calendar.DAY_OF_MONTH, datalog.getDay());
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 passes 0 to 6 to
		// getDayOfWeekString.
		viewHolder.weekDayTv.setText(StringUtils.getDayOfWeekString(calendar.get(Calendar.DAY_OF_WEEK) - 1));
		viewHolder.dayTv.setText(StringUtils.makeDateString(datalog.getYear(), datalog.getMonth(),datalog.getDay()));
		viewHolder.intervalTv.setText(StringUtils.getHourMiniteString(datalog.getTotalMinites()));
		return convertView;
	}
	
	static class ViewHolder {

		TextView weekDayTv;
		
		TextView dayTv;

		TextView intervalTv;
	}
	
	
}
