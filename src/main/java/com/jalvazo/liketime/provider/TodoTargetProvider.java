/*
 * Binds one to-do target to a list row. The title and row color come from the target's record
 * type. The value line is built from the target period, a comparison sign and the goal time. A
 * progress ring and percent compare recorded time with goal time. When the record type is gone,
 * the row shows deleted-type text and the target is deleted from the database during binding. Row
 * clicks and start-button clicks go to the optional OnOperation callback. Because the callback is
 * read at click time, setOnOperation may be called before or after rows are bound.
 */
package com.jalvazo.liketime.provider;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.domain.TodoTarget;
import com.jalvazo.liketime.utils.DateHelper;
import com.jalvazo.liketime.utils.StringUtils;

public class TodoTargetProvider extends CommonBinder<TodoTarget> {
    /**
     * Optional listener; while it is null, both click handlers do nothing.
     */
    private OnOperation onOperation;

    public TodoTargetProvider() {
        super(R.layout.item_todo_target_item);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, TodoTarget todoTarget) {
        CircleProgressbar progressBar=holder.getView(R.id.cpb);
        TextView tvPercent=holder.getView(R.id.tv_percent);
        RecordType recordType=todoTarget.getRecordType();
        // A null record type means the target's type no longer exists, which is handled by the
        // else branch at the end.
        if (recordType!=null){
            RecordSubType recordSubType=todoTarget.getRecordSubType();
            if (recordSubType==null){
                holder.setText(R.id.tv_title, recordType.getTypeName());
            }else {
                String typeName=recordType.getTypeName();
                String subTypeName=recordSubType.getTitle();
                // With a subtype, the title is the type name and the subtype title joined by a
                // bullet.
                holder.setText(R.id.tv_title,typeName+"•"+subTypeName);
            }
            ConstraintLayout constraintLayout=holder.getView(R.id.root_layout);
            constraintLayout.setBackgroundColor(recordType.getTypeColor());

            StringBuilder tvAccumlateString = new StringBuilder();
            StringBuilder tvTargetString = new StringBuilder();
            // Target type picks the wording: 1, 2 and 3 are per-day, per-week and per-month goals,
            // each followed by a comparison sign from moreOrLess; 0 is a plain to-do with no
            // progress ring; 4 is a long-term goal. Any other value leaves both labels empty.
            switch (todoTarget.targetType){
                case 1 :
                    tvAccumlateString.append("每天");
                    moreOrLess(todoTarget, tvAccumlateString);

                    tvTargetString.append("今日");
                    break;
                case 2 :
                    tvAccumlateString.append("每周");
                    moreOrLess(todoTarget, tvAccumlateString);

                    tvTargetString.append("本周");
                    break;
                case 3 :
                    tvAccumlateString.append("每月");
                    moreOrLess(todoTarget, tvAccumlateString);

                    tvTargetString.append("本月");
                    break;
                case 0:
                    tvAccumlateString.append("普通待办");

                    tvTargetString.append("今日");
                    progressBar.setVisibility(View.GONE);
                    break;
                case 4:
                    tvAccumlateString.append("长目标");

                    tvTargetString.append("已投入");
                    break;
            }
            // Visibility is set in both directions because a recycled holder keeps whatever state
            // the previous row left on these views.
            if (todoTarget.targetType != 0){
                tvAccumlateString.append(StringUtils.getHourMiniteString(todoTarget.targetTotalTime));
                progressBar.setVisibility(View.VISIBLE);
                // Integer percent with a cap. For example, 45 recorded against a goal of 60 gives
                // 45*100/60 = 75, shown as "75%". A recorded 90 against 60 exceeds the goal and is
                // pinned to 100.
                if (todoTarget.recordTime<=todoTarget.targetTotalTime) {
                    progressBar.setProgress(todoTarget.recordTime * 100 / todoTarget.targetTotalTime);
                    tvPercent.setText(todoTarget.recordTime * 100 / todoTarget.targetTotalTime + "%");
                }else {
                    progressBar.setProgress(100);
                    tvPercent.setText("100%");
                }
                tvPercent.setVisibility(View.VISIBLE);
            }else{
                tvPercent.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            holder.getView(R.id.tv_value).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_value, tvAccumlateString.toString());
            //累计时间，只要有值则显示
            if (todoTarget.recordTime != 0){
                // The prefix chosen in the switch, such as the today or this-week label, is
                // followed by the recorded time.
                tvTargetString.append(StringUtils.getHourMiniteString((int) todoTarget.recordTime));
                holder.getView(R.id.tv_accumulate).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_accumulate,tvTargetString.toString());
            }else{
                holder.getView(R.id.tv_accumulate).setVisibility(View.GONE);
            }

        }else{
            holder.setText(R.id.tv_title, "该类型已被删除");
            holder.getView(R.id.tv_accumulate).setVisibility(View.GONE);
            holder.getView(R.id.tv_value).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvPercent.setVisibility(View.GONE);
            holder.getView(R.id.root_layout).setBackgroundResource(R.color.subject_color);
            // The database row is deleted by id while this row still shows the deleted-type text;
            // the adapter's list is not changed here.
            DBManager.getInstance().deleteTodoTarget(todoTarget.getId());
        }

        // The bound target is stored in the tag, so the click handler reads the item from the view
        // itself.
        holder.itemView.setTag(todoTarget);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperation != null) {
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding; it is NO_POSITION (-1) while the row is being removed.
                    onOperation.onItemClick(holder.getAdapterPosition(), (TodoTarget) v.getTag());
                }
            }
        });
        holder.getView(R.id.tv_start).setTag(todoTarget);
        holder.getView(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperation != null) {
                    onOperation.onClockClick(holder.getAdapterPosition(), (TodoTarget) v.getTag());
                }
            }
        });
        //显示剩余天数
        TextView tvDayNum=holder.getView(R.id.tv_decday);
        if (todoTarget.targetType==4) {
            tvDayNum.setVisibility(View.VISIBLE);
            // Only long-term goals show a day count between now and their end date. A negative
            // count shows the overdue text; otherwise the countdown with the number of days is
            // shown.
            long millisecondinterval=DateHelper.millisecondInterval(DateHelper.converToDate(todoTarget.getTargetEndDate()));
            int remainday=DateHelper.dayInterval(millisecondinterval);
            if (remainday<0){
                tvDayNum.setText("已超过计划时间");
            }else{
                tvDayNum.setText("倒计时"+remainday+"天");
            }
        } else {
            tvDayNum.setVisibility(View.GONE);
        }
    }

    private void moreOrLess(TodoTarget todoTarget, StringBuilder tvAccumlateString) {
        // A value of 0 appends ≥ (at least the goal); any other value appends ≤ (at most the
        // goal).
        if (todoTarget.moreOrLessType == 0) {
            tvAccumlateString.append("\u2265");
        } else {
            tvAccumlateString.append("\u2264");
        }
    }

    public void setOnOperation(OnOperation onOperation) {
        this.onOperation = onOperation;
    }

    /**
     * Callback for the row and for its start button; both receive the position at click time and
     * the target taken from the view tag.
     */
    public interface OnOperation {
        void onClockClick(int adapterPosition, TodoTarget todoTarget);
        void onItemClick(int adapterPosition, TodoTarget todoTarget);
    }
}
