package com.caltavex.guobao.bean.measurement;

/** A row of a post feed; viewType tells the row's kind. */
public class BaseMeasurementBean {
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
