/*
 * Binds a list of shop goods into swipeable rows for shop goods management. Each row shows an
 * image, name, price, discount lines, a sales count, the store name and two action buttons.
 * BaseSwipeAdapter calls generateView to inflate a new row and fillValues to bind it. Each bind
 * replaces the row's click handlers, so they report the row's current position to the three
 * callbacks the owner registers. The list field is shared by getCount and fillValues, so setdate
 * must run before the list view asks for a count.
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
import com.dravivio.bean.ShopGoodsAdminBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 店铺商品管理
 */
public class ShopGoodsAdminAdapter extends BaseSwipeAdapter {

    /**
     * Used to inflate rows and as the Picasso context.
     */
    private Context mContext;
    /**
     * Set only through setdate and held by reference, so later changes to the caller's list show
     * at the next redraw.
     */
    private List<ShopGoodsAdminBean.ShopGoods> list;

    public ShopGoodsAdminAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row uses the same swipe container id, which the swipe library looks up inside each
        // inflated row.
        return R.id.message_center_item_swipe;
    }

    @Override
    public void fillValues(final int position, View v) {
        // Views are looked up on every bind because no holder is kept for these rows.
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
        // An empty image URL skips loading and clears whatever the reused row last showed.
        if (!list.get(position).getGoods_image().equals("")) {
            Picasso.with(mContext).load(list.get(position).getGoods_image()).fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(img);
        } else {
            Picasso.with(mContext).cancelRequest(img);
            img.setImageDrawable(null);
        }
        txt.setText(list.get(position).getGoods_name());
        price.setText("¥ " + list.get(position).getGoods_price());
        // is_micro selects the discount display: null or "0" hides both lines, "1" shows only the
        // first, and "2" shows both.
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
                // Clears only the strike-through bit and keeps the other paint flags, because a
                // recycled row may still carry the strike-through from the "2" branch. Example:
                // "1" with commission "3" reads "可享优惠:3元" in the highlight colour.
                pvalue.getPaint().setFlags(pvalue.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (list.get(position).getIs_micro().equals("2")) {
                p.setVisibility(View.VISIBLE);
                vv.setVisibility(View.VISIBLE);
                pvalue.setText("可享优惠:" + list.get(position).getCommission() + "元");
                vvalue.setText("可享优惠:" + list.get(position).getCommissions() + "元");
                // In this branch the first discount is greyed and struck through, while the second
                // takes the highlight colour.
                pvalue.setTextColor(Color.parseColor("#666666"));
                vvalue.setTextColor(Color.parseColor("#c60001"));
                // setFlags replaces the whole flag set with the strike-through bit alone, which is
                // why anti-aliasing is switched back on right after.
                pvalue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
//                      设置抗锯齿
                pvalue.getPaint().setAntiAlias(true);
            }
        }
        storename.setText("销量:    " + list.get(position).getGoods_salenum() + "件");
        salenum.setText(list.get(position).getStore_name());
        // is_recommend "0" makes the button a 推荐 action that reports to addOnClickListener. Any
        // other value shows 已推荐 in grey and reports to cancelOnClickListener instead.
        if (list.get(position).getIs_recommend().equals("0")) {
            add.setText("推荐");
            add.setBackgroundColor(Color.parseColor("#c60001"));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOnClickListener.addOnClickListener(position);
                }
            });
        } else {
            add.setText("已推荐");
            add.setBackgroundColor(Color.parseColor("#808080"));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOnClickListener.cancelOnClickListener(position);
                }
            });
        }
        // The delete action is wired on every bind, whatever the item's state.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOnClickListener.deleteOnClickListener(position);//删除
            }
        });

    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        // Inflated without a parent; row data is bound afterwards in fillValues.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.view_shopadmincollection, null);
        final SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        return view;
    }




    @Override
    public Object getItem(int i) {
        // Rows are handled by position only; the callbacks receive positions, not items.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the order of the current list.
        return i;
    }

    public void setdate(List<ShopGoodsAdminBean.ShopGoods> list1) {
        // Nothing here redraws the list view, so a caller that swaps data also has to trigger a
        // refresh.
        list = list1;
    }

    @Override
    public int getCount() {
        // Requires setdate to have been called first.
        return list.size();
    }

    class Myhold {

        TextView classname;
        TextView delete;
    }

    private void setclose() {
    }

    /**
     * Receives the position of a row whose 推荐 button is tapped while the item is not yet
     * recommended.
     */
    private AddOnClickListener addOnClickListener;

    public interface AddOnClickListener {
        void addOnClickListener(int position);
    }

    public void setAddOnClickListener(AddOnClickListener onClickListener) {
        this.addOnClickListener = onClickListener;
    }

    /**
     * Receives the position of a row whose 已推荐 button is tapped.
     */
    private CancelOnClickListener cancelOnClickListener;

    public interface CancelOnClickListener {
        void cancelOnClickListener(int position);
    }

    public void setCancelOnClickListener(CancelOnClickListener onClickListener) {
        this.cancelOnClickListener = onClickListener;
    }

    /**
     * Receives the position of a row whose delete button is tapped.
     */
    private DeleteOnClickListener deleteOnClickListener;

    public interface DeleteOnClickListener {
        void deleteOnClickListener(int position);
    }

    public void setDeleteOnClickListener(DeleteOnClickListener onClickListener) {
        this.deleteOnClickListener = onClickListener;
    }
}
