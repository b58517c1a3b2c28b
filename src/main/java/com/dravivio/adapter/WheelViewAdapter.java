package com.dravivio.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * getItem takes an index from 0 to getItemsCount()-1. getEmptyItem supplies the view shown when
 * there are no items.
 */
public interface WheelViewAdapter {
    /**
     * 返回列表个数
     */
    public int getItemsCount();

    /**
     * 返回指定位置的列表项视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 找到内容为空，没有符合参数的列表时
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Registers an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the observer.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregisters an observer that has previously been registered with this
     * adapter.
     *
     * @param observer the observer to remove.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
