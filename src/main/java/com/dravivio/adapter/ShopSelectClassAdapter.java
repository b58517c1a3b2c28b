/*
 * Lists goods categories with a check box each, checking only the row whose position equals the
 * stored index, so the list acts as a single choice. Taps on a check box are passed out by
 * position. The caller chooses the new selection through setIndex and refreshes the list, and
 * getView then rechecks every visible row from index.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravivio.bean.ShopAdminClassBean;
import com.dravivio.dushimayi.R;

import java.util.List;

/**
 * 商品分类
 */
public class ShopSelectClassAdapter extends MyBaseAdapter {

    private Context context;
    private List<ShopAdminClassBean> list;
    /**
     * Position of the selected category; it is 0 by default, so the first row starts checked.
     */
    private int index = 0;

    public ShopSelectClassAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Myhold mh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopgoodslist_class, null);
            mh = new Myhold();
            mh.txt = (TextView) convertView.findViewById(R.id.id_itemshopgoodslistclass_txt);
            mh.che = (CheckBox) convertView.findViewById(R.id.id_itemshopgoodslistclass_check);
            convertView.setTag(mh);
        } else {
            mh = (Myhold) convertView.getTag();
        }
        mh.txt.setText(list.get(position).getClass_name());
        // Set both ways on every bind because recycled rows keep their previous check state.
        // Example: with index 2, row 2 is checked and rows 0, 1 and 3 are cleared.
        if (index == position) {
            mh.che.setChecked(true);
        } else {
            mh.che.setChecked(false);
        }
        // A check box toggles itself when tapped; its shown state is set back from index only at
        // the next bind.
        mh.che.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOnClickListener.CheckOnClickListener(position);
            }
        });
        return convertView;
    }

    @Override
    public void setData(List<?> list1) {
        list = (List<ShopAdminClassBean>) list1;
    }

    public void setIndex(int index) {
        // Does not redraw; the new check appears after the list rebinds its rows.
        this.index = index;
    }

    private CheckOnClickListener checkOnClickListener;

    public interface CheckOnClickListener {
        void CheckOnClickListener(int position);
    }

    public void setCheckOnClickListener(
            CheckOnClickListener onClickListener) {
        this.checkOnClickListener = onClickListener;
    }

    class Myhold {
        TextView txt;
        CheckBox che;

    }
}
