/*
 * Lists collected goods in swipeable rows on the swipe library's BaseSwipeAdapter, where
 * generateView inflates view_shopadmincollection and fillValues binds each row. Binding shows the
 * image, name, price, sales count and store name, plus one or two discount lines chosen by
 * is_micro. It also sets an add button whose state comes from is_balk. Add and delete taps report
 * the row position to AddOnClickListener and DeleteOnClickListener. The caller owns any list
 * changes and must register both listeners before those taps happen.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.dravivio.bean.ShopAdminCollectionBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 商铺管理收藏商品adapter
 */
public class ShopAdminCollectionAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private List<ShopAdminCollectionBean> list;
    private DeleteOnClickListener deleteOnClickListener;
    private AddOnClickListener addOnClickListener;

    public ShopAdminCollectionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // setdate must have run first; list is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // A new Myhold is built on every bind and never stored, so each call repeats the
        // findViewById lookups.
        final Myhold mh = new Myhold();
        mh.img = (ImageView) convertView.findViewById(R.id.id_shopadmincoll_img);
        mh.txt = (TextView) convertView.findViewById(R.id.id_shopadmincoll_txt);
        mh.price = (TextView) convertView.findViewById(R.id.id_shopadmincoll_price);
        mh.p = (LinearLayout) convertView.findViewById(R.id.id_shopadmincoll_p);
        mh.v = (LinearLayout) convertView.findViewById(R.id.id_shopadmincoll_v);
        mh.pvalue = (TextView) convertView.findViewById(R.id.id_shopadmincoll_pvalue);
        mh.vvalue = (TextView) convertView.findViewById(R.id.id_shopadmincoll_vvalue);
        mh.salenum = (TextView) convertView.findViewById(R.id.id_shopadmincoll_salenum);
        mh.storename = (TextView) convertView.findViewById(R.id.id_shopadmincoll_storename);
        mh.add = (TextView) convertView.findViewById(R.id.id_shopadmincoll_add);
        mh.delete = (TextView) convertView.findViewById(R.id.id_shopadmincoll_delete);
        // getGoods_image must be non-null. An empty string cancels any pending Picasso load for
        // this view and clears the image, so a recycled row keeps nothing from its earlier goods.
        if (!list.get(position).getGoods_image().equals("")) {
            Picasso.with(mContext).load(list.get(position).getGoods_image())
                    .fit().centerCrop().placeholder(R.drawable.img_loading)
                    .error(R.drawable.img_loaderror).into(mh.img);
        } else {
            Picasso.with(mContext).cancelRequest(mh.img);
            mh.img.setImageDrawable(null);
        }
        mh.txt.setText(list.get(position).getGoods_name());
        mh.price.setText("¥ " + list.get(position).getGoods_price());

        // is_micro selects the discount display: null or "0" hide both lines, and "1" shows one
        // red line. "2" shows both lines, the first struck through in grey and the second in red.
        // Any other value leaves both lines as the reused view had them.
        if (list.get(position).getIs_micro() == null) {
            mh.p.setVisibility(View.GONE);
            mh.v.setVisibility(View.GONE);
        } else if (list.get(position).getIs_micro().equals("0")) {
            mh.p.setVisibility(View.GONE);
            mh.v.setVisibility(View.GONE);
        } else if (list.get(position).getIs_micro().equals("1")) {
            mh.p.setVisibility(View.VISIBLE);
            mh.v.setVisibility(View.GONE);
            mh.pvalue.setText("可享优惠:" + list.get(position).getCommission() + "元");
            mh.pvalue.setTextColor(Color.parseColor("#c60001"));
            // Clears only the strike-through bit, undoing what the "2" branch may have set on this
            // reused text view.
            mh.pvalue.setPaintFlags(mh.pvalue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (list.get(position).getIs_micro().equals("2")) {
            mh.p.setVisibility(View.VISIBLE);
            mh.v.setVisibility(View.VISIBLE);
            mh.pvalue.setText("可享优惠:" + list.get(position).getCommission() + "元");
            mh.vvalue.setText("可享优惠:" + list.get(position).getCommissions() + "元");
            mh.pvalue.setTextColor(Color.parseColor("#666666"));
            mh.vvalue.setTextColor(Color.parseColor("#c60001"));
            // setFlags replaces every paint flag with strike-through alone, which drops
            // anti-aliasing, so the next line turns it back on.
            mh.pvalue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mh.pvalue.getPaint().setAntiAlias(true);
        }

        // The storename view gets the sales text, so 12 sold gives "销量:    12件", and the salenum
        // view gets the store name.
        mh.storename.setText("销量:    " + list.get(position).getGoods_salenum() + "件");
        mh.salenum.setText(list.get(position).getStore_name());
        // getIs_balk must be non-null. "0" shows a red add button wired to addOnClickListener, and
        // any other value shows a grey added label.
        if (list.get(position).getIs_balk().equals("0")) {
            mh.add.setText("添加");
            mh.add.setBackgroundColor(Color.parseColor("#c60001"));
            mh.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOnClickListener.addOnClickListener(position);
                }
            });
        } else {
            mh.add.setText("已添加");
            mh.add.setBackgroundColor(Color.parseColor("#808080"));
            // An empty listener replaces the one a reused row may carry, so tapping an already
            // added item reports nothing.
            mh.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        mh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reported whatever is_balk holds; deleteOnClickListener must already be set.
                deleteOnClickListener.deleteOnClickListener(position);
            }
        });
    }

    class Myhold {
        ImageView img;
        TextView classname, delete, txt, price, salenum, storename, add,
                pvalue, vvalue;
        LinearLayout p, v;
    }


    /**
     * 删除回调接口
     */
    public interface DeleteOnClickListener {
        void deleteOnClickListener(int position);
    }

    /**
     * 添加回调接口
     */
    public interface AddOnClickListener {
        void addOnClickListener(int position);
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_shopadmincollection, null);
        SwipeLayout layout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        return v;
    }

    public void setdate(List<ShopAdminCollectionBean> list) {
        this.list = list;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id.
        return R.id.message_center_item_swipe;
    }

    public void setAddOnClickListener(AddOnClickListener addOnClickListener) {
        this.addOnClickListener = addOnClickListener;
    }

    public void setDeleteOnClickListener(DeleteOnClickListener deleteOnClickListener) {
        this.deleteOnClickListener = deleteOnClickListener;
    }
}
