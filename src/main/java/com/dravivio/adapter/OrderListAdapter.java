/*
 * Shows a list of orders as one flat ListView in which each order takes a head row, then one body
 * row per goods item, then a foot row, so an order with n goods takes n + 2 positions. getCount,
 * is_type, getlistindex and getgoodsindex all walk the same list in the same way to map an adapter
 * position to an order, a goods item and a row kind. getView uses that kind to build the row,
 * filling text from the order, and the foot row wires its buttons to OnBtnClickListener with an
 * action code. setData must run before the list is shown, and the two listener setters before any
 * row is tapped.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.OrderBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderListAdapter extends MyBaseAdapter {
    /**
     * Orders supplied through setData; read by every counting and binding method, so it must be
     * non-null before getCount is first called.
     */
    private List<OrderBean> list;
    private Context context;
    private OnBtnClickListener onBtnClickListener;
    private OnOrderClickListener onOrderClickListener;
    /**
     * When false, every foot row hides its whole button bar; changed through setIsbtn and applied
     * on the next getView.
     */
    private boolean isbtn = true;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = getcounts();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(getlistindex(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (is_type(position)) {
            case 1:
                convertView = load_head(convertView, position);
                break;
            case 2:
                convertView = load_body(convertView, position);
                break;
            case 3:
                convertView = load_foot(convertView, position);
                break;
        }
        return convertView;
    }

    /**
     * Builds the head row: the store name and a status label chosen from the order state string.
     */
    private View load_head(View convertView, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_orderview_head, null);
        Myhold mh = new Myhold();

        mh.storename = (TextView) view.findViewById(R.id.order_store_name);
        mh.ordertype = (TextView) view.findViewById(R.id.order_type_txt);
        view.setTag(mh);

        int listindex = getlistindex(index);

        mh.storename.setText(list.get(listindex).getStore_name());

        String ordertype = list.get(listindex).getOrder_state();
        // Order states other than the listed ones leave the label at its layout default; state
        // "40" also reads the evaluation state, where "0" and "1" pick their own labels and any
        // other value falls back to the same label as state "60".
        switch (ordertype) {
            case "0":

                mh.ordertype.setText("已取消");
                break;
            case "10":

                mh.ordertype.setText("待付款");
                break;
            case "20":

                mh.ordertype.setText("待发货");
                break;
            case "30":

                mh.ordertype.setText("待收货");
                break;
            case "40":
                if (list.get(listindex).getEvaluation_state().equals("0")) {
                    mh.ordertype.setText("待评价");
                } else if (list.get(listindex).getEvaluation_state().equals("1")) {
                    mh.ordertype.setText("已评价");
                } else {
                    mh.ordertype.setText("已完成");
                }

                break;
            case "55":

                mh.ordertype.setText("退款中");
                break;
            case "60":

                mh.ordertype.setText("已完成");
                break;

        }

        return view;
    }

    /**
     * Builds one goods row, using the order index and the goods index within that order derived
     * from the same position.
     */
    private View load_body(View convertView, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_orderview_body, null);
        Myhold mh = new Myhold();

        mh.line = view.findViewById(R.id.id_orderbody_line);
        LinearLayout yhlayout = (LinearLayout) view.findViewById(R.id.id_orderbody_yhlayout);
        TextView txt1 = (TextView) view.findViewById(R.id.id_orderbody_yhtxt1);
        TextView txt2 = (TextView) view.findViewById(R.id.id_orderbody_yhtxt2);
        View yh = view.findViewById(R.id.id_orderbody_yhfgx);
        mh.goodsname = (TextView) view.findViewById(R.id.id_orderbody_goodsname);
        mh.goodsspec = (TextView) view.findViewById(R.id.id_orderbody_goodsspec);
        mh.goodsprice = (TextView) view.findViewById(R.id.id_orderbody_goodsprice);
        mh.goodscount = (TextView) view.findViewById(R.id.id_orderbody_goodscount);
        mh.goodsrefund = (TextView) view.findViewById(R.id.id_orderbody_goodsrefund);
        mh.goodsimg = (ImageView) view.findViewById(R.id.id_orderbody_img);
        view.setTag(mh);

        int listindex = getlistindex(index);
        int goodsindex = getgoodsindex(index);

        //是否有优惠显示
        if (list.get(listindex).getOrder_goods().get(goodsindex).getMicro_grade() == null) {
            yhlayout.setVisibility(View.GONE);
            yh.setVisibility(View.GONE);
        } else if (list.get(listindex).getOrder_goods().get(goodsindex).getMicro_grade().equals("0")) {
            yhlayout.setVisibility(View.GONE);
            yh.setVisibility(View.GONE);
        } else if (list.get(listindex).getOrder_goods().get(goodsindex).getMicro_grade().equals("1")) {
            yhlayout.setVisibility(View.VISIBLE);
            yh.setVisibility(View.VISIBLE);
            txt1.setText("您是普商用户,可享优惠:");
            String yhprice = list.get(listindex).getOrder_goods().get(goodsindex).getDiscount();
            txt2.setText("¥ " + yhprice);
        } else if (list.get(listindex).getOrder_goods().get(goodsindex).getMicro_grade().equals("2")) {
            yhlayout.setVisibility(View.VISIBLE);
            yh.setVisibility(View.VISIBLE);
            txt1.setText("您是V商用户,可享优惠:");
            String yhprice = list.get(listindex).getOrder_goods().get(goodsindex).getVip_discount();
            txt2.setText("¥ " + yhprice);
        }
        mh.goodsname.setText(list.get(listindex).getOrder_goods().get(goodsindex).getGoods_name());
        mh.goodsspec.setText("商品规格: " + list.get(listindex).getOrder_goods().get(goodsindex).getGsnid_value());
        //若是积分网店则显示积分
        if (list.get(listindex).getOrder_type().equals("1")) {
            mh.goodsprice.setText(list.get(listindex).getGoods_amount().substring(0, list.get(listindex).getGoods_amount().length() - 3) + "积分");
        } else {
            mh.goodsprice.setText("¥  " + list.get(listindex).getOrder_goods().get(goodsindex).getGoods_price());
        }
        mh.goodscount.setText("x " + list.get(listindex).getOrder_goods().get(goodsindex).getGoods_num());

        //加载图片
        String imgurl = list.get(listindex).getOrder_goods().get(goodsindex).getGoods_image();
        if (imgurl != null && !imgurl.equals("")) {
            Picasso.with(context).load(imgurl).fit().centerCrop().into(mh.goodsimg);

        }

        // The top divider is hidden on the first goods of each order so it only separates goods
        // within an order.
        if (goodsindex == 0) {
            mh.line.setVisibility(View.GONE);
        } else {
            mh.line.setVisibility(View.VISIBLE);
        }

        // Captured as final so the click handler reports this row's order id; onOrderClickListener
        // must already be set when a body row is tapped.
        final String order = list.get(listindex).getOrder_id();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOrderClickListener.onBtnClickListener(order);
            }
        });
        return view;
    }

    /**
     * Builds the foot row: totals text, the button bar and the per-state buttons for one order.
     */
    private View load_foot(View convertView, int index) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_orderview_foot, null);
        Myhold mh = new Myhold();
        mh.goodsinfo1 = (TextView) view.findViewById(R.id.order_info_txt1);
        mh.goodsinfo2 = (TextView) view.findViewById(R.id.order_info_txt2);
        mh.goodsinfo3 = (TextView) view.findViewById(R.id.order_info_txt3);
        mh.btnlayout = (LinearLayout) view.findViewById(R.id.order_btn_layout);
        mh.delete = (Button) view.findViewById(R.id.order_btn_delete);
        mh.evaluate = (Button) view.findViewById(R.id.order_btn_evaluate);
        mh.evaluatemore = (Button) view.findViewById(R.id.order_btn_evaluatemore);
        mh.see = (Button) view.findViewById(R.id.order_btn_see);
        mh.remind = (Button) view.findViewById(R.id.order_btn_remind);
        mh.confirm = (Button) view.findViewById(R.id.order_btn_confirm);
        mh.cancel = (Button) view.findViewById(R.id.order_btn_cancel);
        mh.payment = (Button) view.findViewById(R.id.order_btn_payment);
        view.setTag(mh);

        int listindex = getlistindex(index);

        String txt = context.getResources().getString(R.string.order_info);
        String order_amount = "¥  " + list.get(listindex).getOrder_amount();
        String shipping_fee = list.get(listindex).getShipping_fee();
        String order_goods_num = list.get(listindex).getOrder_goods_num();
        String fx = list.get(listindex).getCash_withdrawal();

        // A cash-back value equal to the literal text "null" is shown as 0.
        if (fx.equals("null")) {
            fx = "0";
        }

        // For order type "1" the total is shown as the goods amount with the points label instead
        // of a currency amount.
        if (list.get(listindex).getOrder_type().equals("1")) {
            order_amount = list.get(listindex).getGoods_amount() + "积分";
        }


        String.format(txt, order_goods_num, order_amount, shipping_fee, fx);
        mh.goodsinfo1.setText("" + "共" + order_goods_num + "件商品");
        mh.goodsinfo2.setText("" + "合计: " + order_amount + " (含运费 ¥ " + shipping_fee + ")");
        mh.goodsinfo3.setText("现金返现:" + fx + "元 ");


        // 点击数据
        final String orderid = list.get(listindex).getOrder_id();
        final String ordersn = list.get(listindex).getOrder_sn();
        int count = 0;
        String img1 = "";

        // Adds up the quantity of every goods item, e.g. quantities "2" and "3" give "5"; a
        // non-numeric quantity makes Integer.parseInt throw NumberFormatException while building
        // the row.
        for (int j = 0; j < list.get(listindex).getOrder_goods().size(); j++) {
            count += Integer.parseInt(list.get(listindex).getOrder_goods().get(j).getGoods_num());
        }
        // The first goods image represents the whole order; with no goods the image stays an empty
        // string.
        if (list.get(listindex).getOrder_goods().size() > 0) {
            img1 = list.get(listindex).getOrder_goods().get(0).getGoods_image();
        }
        final String img = img1;
        final String goodscount = "" + count;


        //按钮设置
        if (isbtn) {
            mh.btnlayout.setVisibility(View.VISIBLE);
        } else {
            mh.btnlayout.setVisibility(View.GONE);
        }

        // Every button calls the same listener with an action code: payment 0, cancel 1, confirm
        // 2, remind 3, see 4, evaluate 5, delete 6, evaluatemore 7. onBtnClickListener must be set
        // before a button is tapped.
        mh.payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClickListener.onBtnClickListener(0, orderid, ordersn, img, goodscount);
            }
        });
        mh.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClickListener.onBtnClickListener(1, orderid, ordersn, img, goodscount);
            }
        });
        mh.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClickListener.onBtnClickListener(2, orderid, ordersn, img, goodscount);
            }
        });
        mh.remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClickListener.onBtnClickListener(3, orderid, ordersn, img, goodscount);
            }
        });
        mh.see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClickListener.onBtnClickListener(4, orderid, ordersn, img, goodscount);
            }
        });
        mh.evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClickListener.onBtnClickListener(5, orderid, ordersn, img, goodscount);
            }
        });
        mh.evaluatemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClickListener.onBtnClickListener(7, orderid, ordersn, img, goodscount);
            }
        });
        mh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClickListener.onBtnClickListener(6, orderid, ordersn, img, goodscount);
            }
        });


        //按钮控制
        String state = list.get(listindex).getOrder_state();
        // Sets the visibility of all eight buttons for the order state; states not listed fall to
        // default, which shows only delete.
        switch (state) {
            case "0":

                mh.payment.setVisibility(View.GONE);
                mh.cancel.setVisibility(View.GONE);
                mh.confirm.setVisibility(View.GONE);
                mh.remind.setVisibility(View.GONE);
                mh.see.setVisibility(View.GONE);
                mh.evaluate.setVisibility(View.GONE);
                mh.evaluatemore.setVisibility(View.GONE);
                mh.delete.setVisibility(View.VISIBLE);
                break;
            case "10":

                mh.payment.setVisibility(View.VISIBLE);
                mh.cancel.setVisibility(View.VISIBLE);
                mh.confirm.setVisibility(View.GONE);
                mh.remind.setVisibility(View.GONE);
                mh.see.setVisibility(View.GONE);
                mh.evaluate.setVisibility(View.GONE);
                mh.evaluatemore.setVisibility(View.GONE);
                mh.delete.setVisibility(View.GONE);
                break;
            case "20":

                mh.payment.setVisibility(View.GONE);
                mh.cancel.setVisibility(View.GONE);
                mh.confirm.setVisibility(View.GONE);
                mh.remind.setVisibility(View.VISIBLE);
                mh.see.setVisibility(View.GONE);
                mh.evaluate.setVisibility(View.GONE);
                mh.evaluatemore.setVisibility(View.GONE);
                mh.delete.setVisibility(View.GONE);
                break;
            case "30":

                mh.payment.setVisibility(View.GONE);
                mh.cancel.setVisibility(View.GONE);
                mh.confirm.setVisibility(View.VISIBLE);
                mh.remind.setVisibility(View.GONE);
                mh.see.setVisibility(View.VISIBLE);
                mh.evaluate.setVisibility(View.GONE);
                mh.evaluatemore.setVisibility(View.GONE);
                mh.delete.setVisibility(View.GONE);
                break;
            case "40":
                // For state "40" the evaluation state decides between evaluate alone, delete with
                // evaluatemore, or delete alone; the other five buttons are hidden in every case.
                if (list.get(listindex).getEvaluation_state().equals("0")) {
                    mh.evaluate.setVisibility(View.VISIBLE);
                    mh.delete.setVisibility(View.GONE);
                    mh.evaluatemore.setVisibility(View.GONE);
                } else if (list.get(listindex).getEvaluation_state().equals("1")) {
                    mh.evaluate.setVisibility(View.GONE);
                    mh.delete.setVisibility(View.VISIBLE);
                    mh.evaluatemore.setVisibility(View.VISIBLE);
                } else {
                    mh.evaluate.setVisibility(View.GONE);
                    mh.delete.setVisibility(View.VISIBLE);
                    mh.evaluatemore.setVisibility(View.GONE);
                }
                mh.payment.setVisibility(View.GONE);
                mh.cancel.setVisibility(View.GONE);
                mh.confirm.setVisibility(View.GONE);
                mh.remind.setVisibility(View.GONE);
                mh.see.setVisibility(View.GONE);


                break;
            case "55":

                mh.payment.setVisibility(View.GONE);
                mh.cancel.setVisibility(View.GONE);
                mh.confirm.setVisibility(View.VISIBLE);
                mh.remind.setVisibility(View.GONE);
                mh.see.setVisibility(View.GONE);
                mh.evaluate.setVisibility(View.GONE);
                mh.evaluatemore.setVisibility(View.GONE);
                mh.delete.setVisibility(View.GONE);
                break;
            case "60":

                mh.payment.setVisibility(View.GONE);
                mh.cancel.setVisibility(View.GONE);
                mh.confirm.setVisibility(View.GONE);
                mh.remind.setVisibility(View.GONE);
                mh.see.setVisibility(View.GONE);
                mh.evaluate.setVisibility(View.GONE);
                mh.evaluatemore.setVisibility(View.GONE);
                mh.delete.setVisibility(View.VISIBLE);
                break;
            default:
                mh.payment.setVisibility(View.GONE);
                mh.cancel.setVisibility(View.GONE);
                mh.confirm.setVisibility(View.GONE);
                mh.remind.setVisibility(View.GONE);
                mh.see.setVisibility(View.GONE);
                mh.evaluate.setVisibility(View.GONE);
                mh.evaluatemore.setVisibility(View.GONE);
                mh.delete.setVisibility(View.VISIBLE);
                break;
        }

        return view;
    }

    /**
     * 判断项目身类型  <br/>
     * 0 表示无类型 <br/>
     * 1 表示头类型
     * 2 表示商品类型
     * 3 表示尾类型
     *
     * @param index 项目点击的item值
     * @return 返回数值类型代表各种项目类型
     */
    private int is_type(int index) {
        // Stays 0 when the position is beyond the last order's foot row, which getView then leaves
        // unhandled.
        int type = 0;
        {
            int firstcount = -1;
            int count = 0;

            // count is the running end (exclusive) of each order's block and firstcount its start;
            // with blocks of 4 and 3 rows, position 4 gives firstcount 4 and count 7, so it is a
            // head row, 5 a body row and 6 a foot row.
            for (int i = 0; i < list.size(); i++) {
                firstcount = count;
                count += 2;
                count += list.get(i).getOrder_goods().size();
                if (index < count) {
                    if (index == count - 1) {
                        type = 3;
                    } else if (index == firstcount) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    // Setting i past the end stops the loop once the owning block is found.
                    i = list.size();
                }
            }
        }
        return type;
    }

    /**
     * 获取对话点击的下标
     *
     * @param index item点击的下标
     * @return 返回对象在集合中的下标
     */
    private int getlistindex(int index) {
        int listindex = 0;
        int count = 0;
        // Counts how many whole blocks lie before the position; with blocks of 4 and 3, position 5
        // passes block 0 (ends at 4) and stops in block 1, giving 1. A position past the end gives
        // list.size().
        for (int i = 0; i < list.size(); i++) {
            count += 2;
            count += list.get(i).getOrder_goods().size();
            if (index < count) {
                break;
            }
            listindex++;
        }
        return listindex;
    }

    /**
     * 获取对话点击的下标对应的商品下标
     *
     * @param index 下标值
     * @return 商品下标
     */
    private int getgoodsindex(int index) {
        int goodsindex = 0;
        int count = 0;
        boolean is1 = false;
        boolean is2 = false;
        // The goods index is the offset after the head row: position 5 in a block starting at 4
        // gives 5 - 4 - 1 = 0. Position 0 never matches and keeps 0, and head or foot positions
        // give values that only body rows do not use.
        for (int i = 0; i < list.size(); i++) {
            int firstcount = count;
            count += 2;
            count += list.get(i).getOrder_goods().size();
            is1 = index < count;
            is2 = index != 0;
            // Non-short-circuit & still evaluates both flags; the result equals &&, because both
            // sides are plain booleans.
            if (is1 & is2) {
                goodsindex = index - firstcount - 1;
                i = list.size();
            }
        }
        return goodsindex;
    }

    /**
     * 得到item集合的长度
     *
     * @return 返回集合长度
     */
    private int getcounts() {
        // Each order adds its goods count plus 2 for its head and foot rows; an empty list gives 0
        // rows.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            count += 2;
            count += list.get(i).getOrder_goods().size();
        }
        return count;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        onBtnClickListener = listener;
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        onOrderClickListener = listener;
    }

    @Override
    public void setData(List<?> list) {
        // Unchecked cast: any list whose elements are not OrderBean fails with ClassCastException
        // when an element is first read as an order. Stores the reference given, and the adapter
        // reads it at each layout.
        this.list = (List<OrderBean>) list;
    }

    /**
     * Receives foot button taps; the first argument is the action code set in load_foot, and count
     * is the summed goods quantity as text.
     */
    public interface OnBtnClickListener {
        /**
         * 按钮点击事件
         * @param inttype 按钮类型
         * @param orderid 订单号
         * @param pic  图片
         * @param count 商品数量
         * @param ordersn 订单SN
         */
        public void onBtnClickListener(int inttype, String orderid, String ordersn, String pic, String count);
    }

    /**
     * Receives taps on body rows with the order id of that row.
     */
    public interface OnOrderClickListener {
        /**
         * item 点击事件
         * @param orderid 订单号
         */
        public void onBtnClickListener(String orderid);
    }

    /**
     * 列表项视图持有者
     **/
    class Myhold {
        View line;
        ImageView goodsimg;
        TextView goodsinfo1;
        TextView goodsinfo2;
        TextView goodsinfo3;
        LinearLayout btnlayout;
        Button delete;
        Button evaluate;
        Button evaluatemore;
        Button see;
        Button remind;
        Button confirm;
        Button cancel;
        Button payment;
        TextView goodsname;
        TextView goodsspec;
        TextView goodsprice;
        TextView goodscount;
        TextView goodsrefund;
        TextView storename;
        TextView ordertype;
        TextView orderinfo;
    }

    public void setIsbtn(boolean b) {
        isbtn = b;
    }
}
