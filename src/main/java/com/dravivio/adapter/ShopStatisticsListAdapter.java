/*
 * Binds order goods into swipeable statistics rows, each showing an image, name, quantity, paid
 * price and a commission figure. A delete button is revealed by swiping. BaseSwipeAdapter inflates
 * each row through generateView and binds it through fillValues. setdate supplies the list, and
 * setDeleteOnClickListener receives the tapped position.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.dravivio.bean.ShopStatisticsBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopStatisticsListAdapter extends BaseSwipeAdapter {

    private Context mContext;
    /**
     * Set by setdate and read directly by getCount and fillValues, so it must be set before the
     * list is shown.
     */
    private List<ShopStatisticsBean.Order_goods> list;

    public ShopStatisticsListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.message_center_item_swipe;
    }

    @Override
    public void fillValues(final int position, View v) {
        ImageView img = (ImageView) v.findViewById(R.id.id_statistics_img);
        TextView name = (TextView) v.findViewById(R.id.id_statistics_txt);
        TextView num = (TextView) v.findViewById(R.id.id_statistics_num);
        TextView price = (TextView) v.findViewById(R.id.id_statistics_price);
        TextView commission = (TextView) v.findViewById(R.id.id_statistics_commission);
        TextView delete = (TextView) v.findViewById(R.id.id_statistics_delete);
        // An empty image URL skips loading and clears the ImageView of the reused row.
        if (!list.get(position).getGoods_image().equals("")) {
            Picasso.with(mContext).load(list.get(position).getGoods_image()).fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(img);
        } else {
            Picasso.with(mContext).cancelRequest(img);
            img.setImageDrawable(null);
        }
        name.setText(list.get(position).getGoods_name());
        num.setText(list.get(position).getGoods_num());
        price.setText("¥ " + list.get(position).getGoods_pay_price());
        // micro_grade "2" shows vip_cps as the commission, and any other value shows cps. Example:
        // grade "2" with vip_cps "1.20" shows "1.20".
        if (list.get(position).getMicro_grade().equals("2")){
            commission.setText(list.get(position).getVip_cps());
        }else {
            commission.setText(list.get(position).getCps());
        }
        // Label and colour are set on each bind, so every row shows the same delete action.
        delete.setText("删除");
        delete.setBackgroundColor(Color.parseColor("#c60001"));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position is the one this row was last bound to, since fillValues
                // creates a fresh handler each time.
                deleteOnClickListener.deleteOnClickListener(position);//删除
            }
        });
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        // Inflated without a parent; fillValues fills it in afterwards.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_statistics_goods, null);
        final SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        return view;
    }




    @Override
    public Object getItem(int i) {
        // No item object is returned; callbacks work from positions.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setdate(List<ShopStatisticsBean.Order_goods> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
