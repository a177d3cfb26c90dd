/*
 * Binds a CircleTimeLineBean into a CircleTimeLine view: it hands the bean's piece list to the
 * view and redraws it, and a selected piece's position goes to an optional OnOperation.
 */
package com.jalvazo.liketime.provider;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.CircleTimeLineBean;
import com.jalvazo.liketime.view.timeline.CircleTimeLine;

public class CircleTimeLineTopProvider extends CommonBinder<CircleTimeLineBean> {
    public CircleTimeLineTopProvider() {
        super(R.layout.item_circle_time_line_top);
    }

    /**
     * This field is public and can also be set through setOnOperation; it is read at selection
     * time, and null means selections are ignored.
     */
    public OnOperation onOperation;

    @Override
    public void convert(final RecyclerViewHolder holder, CircleTimeLineBean circleTimeLineEntity) {
        CircleTimeLine circleTimeLine = holder.getView(R.id.circle_time_line);
        circleTimeLine.setOnPiceSelectedListener(new CircleTimeLine.OnPiceSelectedListener() {
            @Override
            public void onPiceSelected(int position) {
                if (onOperation != null) {
                    onOperation.onItemClick(position);
                }
            }
        });
        circleTimeLine.initTimeLineData(circleTimeLineEntity.mTimeLinePiceList);
        // invalidate() asks the view to redraw with the piece list just passed in.
        circleTimeLine.invalidate();
    }

    public void setOnOperation(OnOperation onOperation) {
        this.onOperation = onOperation;
    }

    public interface OnOperation {
        void onItemClick(int position);
    }
}
