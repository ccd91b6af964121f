/*
 * Mutable holder of a count and a list of TimePieceBean entries. The setters store values as
 * given, and nothing ties count to the list's size.
 */
package com.tuya.smart.rnsdk.camera;

import java.util.List;

/**
 * The camera's index of one day's recordings.
 */
public class RecordInfoBean {
    private int count;
    private List<TimePieceBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TimePieceBean> getItems() {
        return items;
    }

    public void setItems(List<TimePieceBean> items) {
        this.items = items;
    }
}
