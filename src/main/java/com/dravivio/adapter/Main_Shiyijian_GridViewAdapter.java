/*
 * Feeds an endless Gallery from a list of collocation screenshots. The count reports
 * Integer.MAX_VALUE whenever the list has items, and getView maps each position back onto the list
 * by modulo. Each call builds a new ImageView sized from the screen height, without reusing
 * convertView.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dravivio.bean.CollocationBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Main_Shiyijian_GridViewAdapter extends MyBaseAdapter {

    private List<CollocationBean> list;
    private Context context;

    public Main_Shiyijian_GridViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list reports no cells, so getView, which takes the position modulo
        // list.size(), is not asked for any.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height= wm.getDefaultDisplay().getHeight();
        height = height/2;
        // Example: a display 1920 pixels tall gives a cell height of 960 and a width of 960 / 3 *
        // 2 = 640.
        int iheight = height/3*2;
        int iwidth = iheight;

        // endless gallery: positions wrap around the list
        ImageView img = new ImageView(context);
        // An empty screenshot URL skips loading and leaves the new ImageView blank.
        if (!list.get(arg0%list.size()).getCollocation_screenshot().equals(""))
        Picasso.with(context).load(list.get(arg0%list.size()).getCollocation_screenshot())
                .fit().centerCrop()
                .into(img);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setLayoutParams(new Gallery.LayoutParams(iwidth, height));

        return img;
    }

    @Override
    public void setData(List<?> list) {
        this.list = (List<CollocationBean>) list;

    }

    static class ViewHolder {
        ImageView img;
    }
}
