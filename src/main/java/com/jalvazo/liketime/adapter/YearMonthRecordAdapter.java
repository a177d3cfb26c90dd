/*
 * Feeds a list widget one row per RecordAccumulate for a year view, showing the record's month
 * with a 月 suffix and its total minutes as an hour-minute string from StringUtils. It holds the
 * caller's list by reference and reuses row views through a ViewHolder kept as each view's tag.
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

import java.util.List;

/**
 * 年月数据List的Adapter
 */
public class YearMonthRecordAdapter extends BaseAdapter{

	private final Context context;
	
	private final List<RecordAccumulate> mList;

	/**
	 * 构造方法
	 * @param context
	 * @param list
	 */
	public YearMonthRecordAdapter(Context context,List<RecordAccumulate> list) {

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
		// Ids equal positions, so they are not stable across list changes.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.list_item_year_month_record, null);

			viewHolder.dayTv = (TextView) convertView.findViewById(R.id.tv_day);
			viewHolder.intervalTv = (TextView) convertView
					.findViewById(R.id.tv_interval);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RecordAccumulate datalog = mList.get(position);
		// The field named dayTv shows the month here; a record with month 3 shows as 3月.
		viewHolder.dayTv.setText(datalog.getMonth() + "月");
		viewHolder.intervalTv.setText(StringUtils.getHourMiniteString(datalog.getTotalMinites()));
		return convertView;
	}
	
	static class ViewHolder {

		TextView dayTv;

		TextView intervalTv;
	}
	
	
}
