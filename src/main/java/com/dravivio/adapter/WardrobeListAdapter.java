/*
 * Builds one centred text row per goods class in code, each row with a height of 40.0f passed
 * through dip2px. The row whose position equals the value given to setselect gets a grey
 * background and red text; every other row is transparent with light text. A fresh TextView is
 * created on every call, so convertView is never reused.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dravivio.bean.GoodsClassBean;

import java.util.List;

/**
 * 衣橱类型列表
 */
public class WardrobeListAdapter extends MyBaseAdapter {
    private List<GoodsClassBean> list;
    private Context context;
    /**
     * Starts at -1, which matches no position, so no row is highlighted until setselect is called.
     */
    private int setselect=-1;//选中的
    private float fontsize = 14;

    /**
     * Only stores the index; rows show the new highlight only when getView runs again for them.
     */
    public void setselect(int position){
        setselect=position;
    }
    public WardrobeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call allocates a new row.
        TextView txt=new TextView(context);
        txt.setText(list.get(position).getGc_name());
        txt.setTextSize(fontsize);
        txt.setTextColor(Color.parseColor("#eeeeee"));
        AbsListView.LayoutParams txtlp=
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dip2px(context,40.0f));
        txt.setLayoutParams(txtlp);
        txt.setGravity(Gravity.CENTER);
        // Decides the highlight by comparing the row's position with the stored selection; this
        // branch overrides the text colour set above.
        if(position==setselect){
            txt.setBackgroundColor(Color.parseColor("#666666"));
            txt.setTextColor(Color.parseColor("#c60001"));
        }else{
            txt.setBackgroundColor(Color.TRANSPARENT);
            txt.setTextColor(Color.parseColor("#eeeeee"));
        }
        return txt;
    }

    @Override
    public void setData(List<?> list) {
        // Unchecked cast; elements must be GoodsClassBean, or getView fails when it reads one.
        this.list = (List<GoodsClassBean>) list;
    }
}
