/*
 * Supplies the grid cells for a list of goods. Each cell is inflated once from a layout, and its
 * views are cached in a holder stored as the view's tag. On every bind, Picasso loads the goods
 * image into a square whose side is a quarter of the screen width, and the goods name is set at a
 * fixed text size. The data comes only from setData and is read by getCount, getItem and getView,
 * so until setData runs the count is zero and nothing is bound.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.GoodsListBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 商品列表
 */
public class WardrobeGoodsAdapter extends MyBaseAdapter {
    /**
     * Null until setData is called, which is why getCount checks for null before taking the size.
     */
    private List<GoodsListBean> list;
    private Context context;
    /**
     * Applied to every name through TextView.setTextSize(float), which treats the value as scaled
     * pixels (sp).
     */
    private float fontsize = 10;

    public WardrobeGoodsAdapter(Context context) {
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

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Myhold hold;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goodslist_gridview_item, null);
            hold = new Myhold();
            // 获取控件
            hold.imglayout=(RelativeLayout) convertView.findViewById(R.id.goodslist_item_imglayout);
            hold.img = (ImageView) convertView.findViewById(R.id.goodslist_item_img);
            hold.tx = (TextView) convertView.findViewById(R.id.goodslist_item_name);
            convertView.setTag(hold);
        } else {
            hold = (Myhold) convertView.getTag();
        }
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        int width=wm.getDefaultDisplay().getWidth();
        // The image square's side is a quarter of the display width, for example 1080 px wide
        // gives 270 x 270 px.
        width=(int)(width*0.25f);
        int height=(int)(width*1.5);
        RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(width, width);
        layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // fit() plus centerCrop() scales the image to the ImageView's measured size and crops the
        // overflow; the placeholder shows while loading and the error drawable replaces it on
        // failure.
        Picasso.with(context).load(list.get(position).getGoods_image()).fit().centerCrop()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loaderror).into(hold.img);
        hold.img.setLayoutParams(layoutlp);
        hold.tx.setText(list.get(position).getGoods_name());
        hold.tx.setTextSize(fontsize);
        return convertView;
    }

    @Override
    public void setData(List<?> list) {
        // Unchecked cast: elements must be GoodsListBean, otherwise a ClassCastException surfaces
        // only later when getView reads an element.
        this.list = (List<GoodsListBean>) list;
    }

    /**
     * Caches the looked-up child views so that recycled cells skip findViewById.
     */
    class Myhold {
        RelativeLayout imglayout;
        ImageView img;
        TextView tx;
    }
}
