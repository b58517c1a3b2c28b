/*
 * Shows shop goods categories as a plain list of names, one text row per category. Recycled rows
 * are reused through a holder stored in the view tag. setData must supply the list before the list
 * view asks for a count.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivio.bean.ShopAdminClassBean;
import com.dravivio.dushimayi.R;

import java.util.List;

/**
 * 商品分类
 */
public class ShopGoodsAdminClassAdapter extends MyBaseAdapter{

    private Context context;
    private List<ShopAdminClassBean> list;

    public ShopGoodsAdminClassAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Myhold mh;
        // A new row is inflated and its text view cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopgoodsadmin_class, null);
            mh = new Myhold();
            mh.txt = (TextView) convertView.findViewById(R.id.id_itemshopclass_txt);
            convertView.setTag(mh);
        } else {
            mh = (Myhold) convertView.getTag();
        }
        mh.txt.setText(list.get(position).getClass_name());
        return convertView;
    }

    @Override
    public void setData(List<?> list1) {
        // The cast is unchecked, so the elements must be ShopAdminClassBean; a wrong type only
        // surfaces when getView reads class names.
        list = (List<ShopAdminClassBean>) list1;
    }

    class Myhold {
        TextView txt;

    }
}
