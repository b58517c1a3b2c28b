/*
 * Binds a list of image URL strings to cells of a horizontal list, each cell a single recycled
 * image view filled by Picasso.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImgHorizontalListViewAdapter extends MyBaseAdapter {
    Bitmap iconBitmap;
    private Context mContext;
    private List<String> imgs;
    private int selectIndex = -1;


    public ImgHorizontalListViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the URL; callers read the URL from the list they passed
        // to setData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Myhold mh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_imageview, null);
            mh = new Myhold();
            mh.img = (ImageView) convertView.findViewById(R.id.dialog_imageview);
            convertView.setTag(mh);
        }else {
            mh = (Myhold)convertView.getTag();
        }
        // An empty URL skips loading, and the recycled image view is cleared.
        if (!imgs.get(position).equals("")) {
            Picasso.with(mContext).load(imgs.get(position))
                    .into(mh.img);
        } else {
            Picasso.with(mContext).cancelRequest(mh.img);
            mh.img.setImageDrawable(null);
        }
        return convertView;
    }

    class Myhold {
        ImageView img;
    }

    @Override
    public void setData(List<?> list) {
        // An unchecked cast: the list must hold strings. It is kept by reference, so later changes
        // to it appear on the next bind.
        this.imgs = (List<String>) list;
    }

    public void setSelectIndex(int i) {
        selectIndex = i;
    }
}
