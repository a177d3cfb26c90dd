/*
 * Holds one row of the memowidget table, linking a widget id and widget type to a memo id;
 * MemoWidgetDao fills it through the four-argument constructor and reads it back through the
 * getters.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "memowidget". 桌面便签小部件与便签的关联.
 */
public class MemoWidget implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All four fields are primitives stored in NOT NULL columns, so none can be null; unset values
     * are 0.
     */
    public long id;
    public int widgetId;
    public long memoId;
    public int widgetType;

    public MemoWidget() {
    }

    public MemoWidget(long id, int widgetId, long memoId, int widgetType) {
        this.id = id;
        this.widgetId = widgetId;
        this.memoId = memoId;
        this.widgetType = widgetType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public long getMemoId() {
        return memoId;
    }

    public void setMemoId(long memoId) {
        this.memoId = memoId;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }
}
