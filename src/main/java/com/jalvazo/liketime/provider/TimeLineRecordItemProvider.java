/*
 * Binds one Record as a timeline row: the time span, duration, type name, optional comment and
 * subtype tag, plus a TimeLinePice built from the record's start and end and handed to a
 * SingleCircleTimeLine. The RecordType and RecordSubType are fetched from DBManager on every bind,
 * so each bind makes one or two lookups. A click passes the bound Record to OnOperation when one
 * is set.
 */
package com.jalvazo.liketime.provider;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.Record;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.domain.TimeLinePice;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.view.timeline.SingleCircleTimeLine;

public class TimeLineRecordItemProvider extends CommonBinder<Record> {
    private OnOperation onOperation;
    private int recordSize = 0;

    public TimeLineRecordItemProvider() {
        super(R.layout.item_time_line_record);
    }

    @Override
    public void convert(RecyclerViewHolder holder, Record record) {
        String start = record.getStartTime();
        String end = record.getEndTime();
        holder.setText(R.id.tv_start, start + "~" + end);
        TextView tag = holder.getView(R.id.tag);
        TextView typeNameTextView = holder.getView(R.id.tv_type_name);
        // A null result means the record's type was not found. That row gets grey placeholder text
        // and no comment or tag.
        RecordType recordType = DBManager.getInstance().findRecordTypeById(record.getTypeId());
        RecordSubType subType = null;
        if (recordType != null) {
            // Empty subTypeId strings are skipped; a non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(record.getSubTypeId())) {
                subType = DBManager.getInstance().getRecordSubTypeById(Long.parseLong(record.getSubTypeId()));
            }
            typeNameTextView.setText(recordType.getTypeName());
            typeNameTextView.setTextColor(Color.BLACK);
            if (!TextUtils.isEmpty(record.getComment())) {
                // Visibility is set in every branch because a recycled view may still show a
                // previous record's comment or tag.
                holder.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_comment, record.getComment());
            } else {
                holder.getView(R.id.tv_comment).setVisibility(View.GONE);
            }
            if (subType != null) {
                tag.setVisibility(View.VISIBLE);
                tag.setText(" • " + subType.getTitle());
            } else {
                tag.setVisibility(View.GONE);
            }
        } else {
            typeNameTextView.setText("未记录(点击添加)");
            typeNameTextView.setTextColor(0xffbbbbbb);

            holder.getView(R.id.tv_comment).setVisibility(View.GONE);
            tag.setVisibility(View.GONE);
        }

        String interval = StringUtils.getHourMiniteString(record.getIntervalMinites());
        holder.setText(R.id.tv_interval, interval + "");

        SingleCircleTimeLine timeLine = holder.getView(R.id.timeline);

        TimeLinePice pice = new TimeLinePice();
        pice.setStartTime(record.getStartTime());
        pice.setEndTime(record.getEndTime());
        // The minute values are derived from the same start and end strings by StringUtils, so the
        // piece carries both forms.
        pice.setStartMinite(StringUtils.hourMiniteStringToMinite(record.getStartTime()));
        pice.setEndMinite(StringUtils.hourMiniteStringToMinite(record.getEndTime()));

        // A typeId of -1 and a type missing from the database both fall back to the grey color and
        // the placeholder name.
        if (record.getTypeId() != -1) {
            if (recordType != null) {
                pice.setPiceColor(recordType.getTypeColor());
                pice.setTypeName(recordType.getTypeName());
            } else {
                pice.setPiceColor(0xffbbbbbb);
                pice.setTypeName("未记录");
            }
        } else {
            pice.setPiceColor(0xffbbbbbb);
            pice.setTypeName("未记录");
        }

        timeLine.initTimeLineData(pice);
        // invalidate makes the recycled timeline view redraw with the new piece.
        timeLine.invalidate();

        // The record is stored on the item view, so the click handler sends the record this row
        // currently shows.
        holder.itemView.setTag(record);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOperation != null) {
                    onOperation.onItemClick((Record) view.getTag());
                }
            }
        });
    }

    public void setRecordSize(int size) {
        recordSize = size;
    }

    public void setOnOperation(OnOperation onOperation) {
        this.onOperation = onOperation;
    }

    public interface OnOperation {
        void onItemClick(Record record);
    }
}
