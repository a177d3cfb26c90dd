/*
 * Binds one Record to a day-timeline row: the time range and duration text, the type name, an
 * optional comment and sub-type tag, and a SingleCircleTimeLine piece drawn in the sub-type, type
 * or grey color. A record with preRecord set is shown as one span that began the previous day,
 * joining both pieces. The Record is stored as the row view's tag and handed to OnOperation on
 * click.
 */
package com.jalvazo.liketime.provider;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.Record;
import com.jalvazo.liketime.domain.TimeLinePice;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.view.TagView;
import com.jalvazo.liketime.view.timeline.SingleCircleTimeLine;

public class RecordItemProvider extends CommonBinder<Record> {

    private OnOperation onOperation;

    public RecordItemProvider() {
        super(R.layout.item_record_provider);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final Record record) {
        // With a previous-day piece, the duration is the sum of both pieces and the range starts
        // at that piece's start time. For example, 90 plus 420 minutes shows as 510 minutes.
        if (record.preRecord != null) {
            int intervalMinites = record.preRecord.getIntervalMinites() + record.getIntervalMinites();
            String intervalString = StringUtils.getHourMiniteString(intervalMinites);
            holder.setText(R.id.tv_interval, "" + intervalString);
            String startTime = record.preRecord.getStartTime();
            String endTime = record.getEndTime();
            holder.setText(R.id.tv_start_end, "前一天" + startTime + "至" + endTime);
        } else {
            String startTime = record.getStartTime();
            String endTime = record.getEndTime();
            holder.setText(R.id.tv_start_end, startTime + "至" + endTime);
            String intervalString = StringUtils.getHourMiniteString(record.getIntervalMinites());
            holder.setText(R.id.tv_interval, "" + intervalString);
        }

        TagView tag = holder.getView(R.id.tag);
        // A null recordType shows a prompt to add a record and hides both the comment and the tag.
        if (record.recordType != null) {
            holder.setText(R.id.tv_type_name, record.recordType.getTypeName());
            // Comment visibility is set in both branches because the view is recycled and may
            // still show another record's comment.
            if (!TextUtils.isEmpty(record.getComment())) {
                holder.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_comment, record.getComment());
            } else {
                holder.getView(R.id.tv_comment).setVisibility(View.GONE);
            }
            if (record.recordSubType != null) {
                tag.setVisibility(View.VISIBLE);
                tag.setText(record.recordSubType.getTitle());
                // The sub-type color string is parsed with Color.parseColor. The main color and
                // the unchecked background share it, and the tag is forced unchecked so it renders
                // as a solid label.
                tag.setMainColor(Color.parseColor(record.recordSubType.getColor()));
                tag.setUnCheckBgColor(Color.parseColor(record.recordSubType.getColor()));
                tag.setChecked(false);
            } else {
                tag.setVisibility(View.GONE);
            }
        } else {
            holder.setText(R.id.tv_type_name, "未记录(点击添加)");
            holder.getView(R.id.tv_comment).setVisibility(View.GONE);
            tag.setVisibility(View.GONE);

        }

        SingleCircleTimeLine timeLine = holder.getView(R.id.timeline);
        TimeLinePice timeLinePice = new TimeLinePice();
        timeLinePice.setStartTime(record.getStartTime());
        timeLinePice.setEndTime(record.getEndTime());
        // Start and end minutes come from the hour-minute strings so the timeline can place the
        // piece. Only this record's own times are used, not those of preRecord.
        timeLinePice.setStartMinite(StringUtils.hourMiniteStringToMinite(record.getStartTime()));
        timeLinePice.setEndMinite(StringUtils.hourMiniteStringToMinite(record.getEndTime()));
        // a type id of -1 marks an unrecorded time span
        if (record.getTypeId() != -1L) {
            // The sub-type's color and title take precedence over the parent type's.
            if (record.recordSubType != null) {
                timeLinePice.setPiceColor(Color.parseColor(record.recordSubType.getColor()));
                timeLinePice.setTypeName(record.recordSubType.getTitle());
            } else {
                timeLinePice.setPiceColor(record.recordType.getTypeColor());
                timeLinePice.setTypeName(record.recordType.getTypeName());
            }
        } else {
            timeLinePice.setPiceColor(0xffbbbbbb);
            timeLinePice.setTypeName("未记录");
        }
        timeLine.initTimeLineData(timeLinePice);
        timeLine.invalidate();

        // The click handler reads the record back from the tag when clicked, so a recycled row
        // reports the record most recently bound to it.
        holder.itemView.setTag(record);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperation != null) {
                    onOperation.onItemClick((Record) v.getTag());
                }
            }
        });


    }

    public void setOnOperation(OnOperation onOperation) {
        this.onOperation = onOperation;
    }

    public interface OnOperation {
        public void onItemClick(Record record);
    }
}
