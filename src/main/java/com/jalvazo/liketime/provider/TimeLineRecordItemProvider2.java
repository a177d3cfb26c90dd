/*
 * Binds one Record as a plain list row: the time span, duration, type name, optional comment and
 * subtype tag, and a block filled with the type's color. It follows TimeLineRecordItemProvider
 * step for step, except that the type color goes to a View background instead of a timeline piece.
 * A type missing from the database turns both the text and the block grey. A click passes the
 * bound Record to OnOperation when it is set.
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
import com.jalvazo.liketime.utils.StringUtils;

public class TimeLineRecordItemProvider2 extends CommonBinder<Record> {
    private OnOperation onOperation;
    private int recordSize = 0;

    public TimeLineRecordItemProvider2() {
        super(R.layout.list_item_time_line_record);
    }

    @Override
    public void convert(RecyclerViewHolder holder, Record record) {
        String start = record.getStartTime();
        String end = record.getEndTime();
        holder.setText(R.id.tv_start, start + "~" + end);
        TextView tag = holder.getView(R.id.tag);
        TextView typeNameTextView = holder.getView(R.id.tv_type_name);
        View view_type_color = holder.getView(R.id.view_type_color);
        // Looked up on every bind. A null result selects the placeholder branch below.
        RecordType recordType = DBManager.getInstance().findRecordTypeById(record.getTypeId());
        RecordSubType subType = null;
        if (recordType != null) {
            if (!TextUtils.isEmpty(record.getSubTypeId())) {
                // Only non-empty values reach this line; Long.parseLong throws
                // NumberFormatException if subTypeId is not numeric.
                subType = DBManager.getInstance().getRecordSubTypeById(Long.parseLong(record.getSubTypeId()));
            }
            typeNameTextView.setText(recordType.getTypeName());
            typeNameTextView.setTextColor(Color.BLACK);
            if (!TextUtils.isEmpty(record.getComment())) {
                // Both branches set visibility so a recycled row does not keep an earlier record's
                // comment or tag.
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
            // The else branch resets the block to grey, so a recycled row never keeps a stale type
            // color.
            view_type_color.setBackgroundColor(recordType.getTypeColor());
        } else {
            typeNameTextView.setText("未记录(点击添加)");
            typeNameTextView.setTextColor(0xffbbbbbb);
            view_type_color.setBackgroundColor(0xffbbbbbb);

            holder.getView(R.id.tv_comment).setVisibility(View.GONE);
            tag.setVisibility(View.GONE);
        }

        String interval = StringUtils.getHourMiniteString(record.getIntervalMinites());
        holder.setText(R.id.tv_interval, interval + "");

        // The listener reads the record from this tag, which each bind overwrites.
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
