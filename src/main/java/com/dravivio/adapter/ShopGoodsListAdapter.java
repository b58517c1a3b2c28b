/*
 * Binds a goods list into swipeable rows that let a shop add goods and mark them as favourites.
 * Each row shows an image, name, price, discount lines, a sales count and the store name. Under
 * BaseSwipeAdapter, rows are created by generateView and bound by fillValues. Each bind resets the
 * two action buttons from the item's is_add and is_shouc flags. Data comes from setdate, and taps
 * are reported by position to addOnClickListener and deleteOnClickListener.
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
import com.dravivio.bean.ShopGoodsListBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopGoodsListAdapter extends BaseSwipeAdapter {

    private Context mContext;
    /**
     * Assigned only by setdate and read by getCount and fillValues; it starts unset.
     */
    private List<ShopGoodsListBean> list;

    public ShopGoodsListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Shared swipe container id that the swipe library looks up in each inflated row.
        return R.id.message_center_item_swipe;
    }

    @Override
    public void fillValues(final int position, View v) {
        ImageView img = (ImageView) v.findViewById(R.id.id_shopadmincoll_img);
        TextView txt = (TextView) v.findViewById(R.id.id_shopadmincoll_txt);
        TextView price = (TextView) v.findViewById(R.id.id_shopadmincoll_price);
        LinearLayout p = (LinearLayout) v.findViewById(R.id.id_shopadmincoll_p);
        LinearLayout vv = (LinearLayout) v.findViewById(R.id.id_shopadmincoll_v);
        TextView pvalue = (TextView) v.findViewById(R.id.id_shopadmincoll_pvalue);
        TextView vvalue = (TextView) v.findViewById(R.id.id_shopadmincoll_vvalue);
        TextView salenum = (TextView) v.findViewById(R.id.id_shopadmincoll_salenum);
        TextView storename = (TextView) v.findViewById(R.id.id_shopadmincoll_storename);
        TextView add = (TextView) v.findViewById(R.id.id_shopadmincoll_add);
        TextView delete = (TextView) v.findViewById(R.id.id_shopadmincoll_delete);
        // An empty image URL skips loading and clears the image of the row it was reused from.
        if (!list.get(position).getGoods_image().equals("")) {
            Picasso.with(mContext).load(list.get(position).getGoods_image()).fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(img);
        } else {
            Picasso.with(mContext).cancelRequest(img);
            img.setImageDrawable(null);
        }
        txt.setText(list.get(position).getGoods_name());
        price.setText("¥ " + list.get(position).getGoods_price());
        // is_micro chooses the discount display: null or "0" hides both lines, "1" shows one, and
        // "2" shows both with the first struck through.
        if (list.get(position).getIs_micro() == null) {
            p.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);
        } else {
            if (list.get(position).getIs_micro().equals("0")) {
                p.setVisibility(View.GONE);
                vv.setVisibility(View.GONE);
            } else if (list.get(position).getIs_micro().equals("1")) {
                p.setVisibility(View.VISIBLE);
                vv.setVisibility(View.GONE);
                pvalue.setText("可享优惠:" + list.get(position).getCommission() + "元");
                pvalue.setTextColor(Color.parseColor("#c60001"));
                // Clears just the strike-through bit that a "2" row shown earlier in this view may
                // have left, keeping the other paint flags.
                pvalue.getPaint().setFlags(pvalue.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (list.get(position).getIs_micro().equals("2")) {
                p.setVisibility(View.VISIBLE);
                vv.setVisibility(View.VISIBLE);
                pvalue.setText("可享优惠:" + list.get(position).getCommission() + "元");
                // Example: commission "5" and commissions "8" give "可享优惠:5元" greyed and struck
                // through, above "可享优惠:8元" in the highlight colour.
                vvalue.setText("可享优惠:" + list.get(position).getCommissions() + "元");
                pvalue.setTextColor(Color.parseColor("#666666"));
                vvalue.setTextColor(Color.parseColor("#c60001"));
                // Replaces the whole flag set with strike-through alone, so anti-aliasing is set
                // again right after.
                pvalue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
//                      设置抗锯齿
                pvalue.getPaint().setAntiAlias(true);
            }
        }
        storename.setText("销量:    " + list.get(position).getGoods_salenum() + "件");
        salenum.setText(list.get(position).getStore_name());
        // is_add "0" shows 添加 and reports taps to addOnClickListener; any other value shows 已添加 in
        // grey.
        if (list.get(position).getIs_add().equals("0")) {
            add.setText("添加");
            add.setBackgroundColor(Color.parseColor("#c60001"));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOnClickListener.addOnClickListener(position);
                }
            });
        } else {
            add.setText("已添加");
            add.setBackgroundColor(Color.parseColor("#808080"));
            // An empty handler replaces the one a recycled row may still hold, so tapping an added
            // item does nothing.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        // The delete button serves as a favourite action here: is_shouc "0" shows 收藏 and reports
        // to deleteOnClickListener, and any other value shows 已收藏 in grey.
        if (list.get(position).getIs_shouc().equals("0")) {
            delete.setText("收藏");
            delete.setBackgroundColor(Color.parseColor("#c60001"));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteOnClickListener.deleteOnClickListener(position);
                }
            });
        } else {
            delete.setText("已收藏");
            delete.setBackgroundColor(Color.parseColor("#808080"));
            // The empty handler stops a recycled row from reporting favourite taps for an item
            // already favourited.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        // Inflated without a parent; values are filled in later by fillValues.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.view_shopadmincollection, null);
        final SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        return view;
    }




    @Override
    public Object getItem(int i) {
        // No item object is exposed; callers work from positions.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    public void setdate(List<ShopGoodsListBean> list1) {
        // Stored as given, without redrawing the list view; it must run before the adapter is
        // shown, since getCount reads the list directly.
        list = list1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Receives the position of a row whose 添加 button is tapped.
     */
    private AddOnClickListener addOnClickListener;

    public interface AddOnClickListener {
        void addOnClickListener(int position);
    }

    public void setAddOnClickListener(AddOnClickListener onClickListener) {
        this.addOnClickListener = onClickListener;
    }


    /**
     * Receives the position of a row whose 收藏 button is tapped.
     */
    private DeleteOnClickListener deleteOnClickListener;

    public interface DeleteOnClickListener {
        void deleteOnClickListener(int position);
    }

    public void setDeleteOnClickListener(DeleteOnClickListener onClickListener) {
        this.deleteOnClickListener = onClickListener;
    }
}
