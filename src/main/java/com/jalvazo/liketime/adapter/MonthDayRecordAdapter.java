/*
 * Feeds a list widget one row per RecordAccumulate, showing its day of the month with a 日 suffix
 * and its total minutes as an hour-minute string from StringUtils. The adapter keeps the caller's
 * list by reference, so count, items and rows follow that list's current contents whenever the
 * widget is told to refresh.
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
 * 月日数据List的Adapter
 *
 */
public class MonthDayRecordAdapter extends BaseAdapter{

	private final Context context;
	
	private final List<RecordAccumulate> mList;

	/**
	 * 构造方法
	 * @param context
	 * @param list
	 */
	public MonthDayRecordAdapter(Context context,List<RecordAccumulate> list) {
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
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A new row is inflated only when there is nothing to recycle; its two TextViews are
		// cached in a ViewHolder kept as the view's tag, which the else branch relies on.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.list_item_month_day_record, null);

			viewHolder.dayTv = (TextView) convertView.findViewById(R.id.tv_day);
			viewHolder.intervalTv = (TextView) convertView
					.findViewById(R.id.tv_interval);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RecordAccumulate datalog = mList.get(position);
		// A record whose day is 7 shows as 7日.
		viewHolder.dayTv.setText(datalog.getDay() + "日");
		viewHolder.intervalTv.setText(StringUtils.getHourMiniteString(datalog.getTotalMinites()));
		return convertView;
	}
	
	static class ViewHolder {

		TextView dayTv;

		TextView intervalTv;
	}
	
	
}
