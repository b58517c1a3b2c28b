/*
 * Builds the order-confirmation screen. Each time the activity starts, it reads either cart ids or
 * direct-purchase parameters from the Intent extras and sends step one of ordering through
 * HttpTools, passing the handler and a message code. A Load_confirm message renders the
 * ConfirmInfoBean read from MyApplication into one block per store, with running totals. The
 * place-order button builds a signed step-two request from that same bean plus the per-store
 * message fields. Token_error messages carry a flag ("goods", "cart" or "submit") that
 * http_Administration maps back to the request to repeat, up to Constant.http_countMax times,
 * while Data_request_failed shows a failure view whose image retries with the stored flag.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.bean.ConfirmInfoBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button and the place-order button; the address row and
 * the failure image use their own anonymous listeners.
 */
public class ConfirmActivity extends BaseActivity implements OnClickListener {
    /**加载订单确认数据*/
    public static final int Load_confirm=10001;
    /**请求数据失败*/
    public static final int Data_request_failed=99;
    /**提交订单*/
    public static final int submit_confirm=10101;
    /**请求失败异常*/
    public static final int Token_error=-1;
    /**关闭页面*/
    public static final int finish=10099;
    /**提交订单失败*/
    public static final int submit_fail=10102;


    private LinearLayout confirm_showview,confirm_addressinfo,order_countinfo;
    private Button confirm_plcae;
    private ImageButton fanhui;
    private TextView titletxt;
    private TextView confirm_payinfo,confirm_addressname,confirm_addressphone,confirm_address;
    private MyProgressView progress;
    private RelativeLayout mainview,failedlayout,confirm_layout_paytype;
    private ImageView failedimg;
    private Dialog dlg;
    private MyApplication myapp;
    /**
     * One EditText per store block, filled by showview in store iteration order; each one's tag is
     * that store's id, and http_SubmitConfirm reads them back to build orderMsg.
     */
    private List<EditText> editlist;
    /**
     * Request parameters copied from the Intent extras; type is forced to "4" on the cart path and
     * otherwise taken from the extra, and it both selects the price display and is sent with the
     * submit request.
     */
    private String cartIds="",gid="",gsnid="",num="",type="",is_micro="",store_id="";
    private TextView order_countprice,order_storeyh,order_feeprice,order_vpirce;
    private RelativeLayout order_vpircelayout;
    private TextView order_vpircetxt;

    /**
     * Stays "0" until showview meets a store whose freight sum is positive; it then holds that
     * freight as text, overwritten by each later such store, and payinfo shows it only when type
     * is "2".
     */
    private String Firstfreight="0";

    /**
     * Order totals reset and summed over all stores by showview, then formatted by ordercountinfo.
     */
    private double ordercountprice=0;
    private double orderfeeprice=0;
    private double ordervprice=0;
    private String ordermicrograde;


    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
     * destroying an older instance does not wipe the reference held for a newer one.
     */
    public static ConfirmActivity confirmActivity;

    /** http请求失败后需要重新再次请求，请求次数最多为Constant.http_countMax次*/
    private int http_count=0;
    /**
     * Flag of the request most recently sent, passed to HttpTools with every call.
     */
    private String http_flg="";
    /**
     * Flag taken from the last Data_request_failed message; the failure image retries with it, and
     * while it is still empty http_Administration matches no case, so the tap only shows the
     * progress view.
     */
    private String return_flg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_layout);
        confirmActivity=this;
        hideActionBar();
        // Views must be bound before date() and parameter(), which write to them.
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the first one after onCreate and the return from address
        // selection, so the step-one request is sent again and the screen is rebuilt from fresh
        // data.
        date();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared bean so later screens don't see this order's confirm data.
        MyApplication.setConfirmInfoBean(null);
        if(confirmActivity==this){
            confirmActivity=null;
        }
    }

    @Override
    protected void findview() {
        progress=(MyProgressView)findViewById(R.id.id_confirm_progress);
        failedlayout=(RelativeLayout)findViewById(R.id.id_confirm_failedlayout);
        failedimg=(ImageView)findViewById(R.id.id_confirm_failedimg);
        mainview=(RelativeLayout)findViewById(R.id.id_confirm_mainview);
        confirm_addressinfo=(LinearLayout)findViewById(R.id.confirm_addressinfo);
        confirm_showview=(LinearLayout)findViewById(R.id.confirm_showview);
        fanhui=(ImageButton)findViewById(R.id.confirm_title_fanhui);
        titletxt=(TextView)findViewById(R.id.confirm_title_txt);
        confirm_payinfo=(TextView)findViewById(R.id.confirm_payinfo);
        confirm_plcae=(Button)findViewById(R.id.confirm_plcae);
        confirm_addressname=(TextView)findViewById(R.id.confirm_addressname);
        confirm_addressphone=(TextView)findViewById(R.id.confirm_addressphone);
        confirm_address=(TextView)findViewById(R.id.confirm_address);
        order_countinfo=(LinearLayout)findViewById(R.id.id_confirm_countinfo);
        order_countprice=(TextView)findViewById(R.id.id_confirm_countprice);
        order_storeyh=(TextView)findViewById(R.id.id_confirm_storeyh);
        order_feeprice=(TextView)findViewById(R.id.id_confirm_feeprice);
        order_vpircelayout=(RelativeLayout)findViewById(R.id.id_confirm_vpricelayout);
        order_vpircetxt=(TextView)findViewById(R.id.id_confirm_vpricetxt);
        order_vpirce=(TextView)findViewById(R.id.id_confirm_vprice);
    }

    @Override
    protected void instantiation() {
        dlg=new Dialog(this,R.style.Dialog_Fullscreen);
        editlist=new ArrayList<EditText>();
    }
    @Override
    protected void date() {
        myapp=MyApplication.getApplication();
        // Both "cartIds" and "gid" must be present as non-null strings, because each is compared
        // with equals. A non-empty cartIds starts the cart request, a non-empty gid starts the
        // direct-purchase request, and if both are non-empty both requests are sent.
        if(!getIntent().getExtras().getString("cartIds").equals("")){
            cartIds=getIntent().getExtras().getString("cartIds");
            type="4";
            http_CartConfirm();
        }
        if(!getIntent().getExtras().getString("gid").equals("")){
            // 直接购买商品时传过来的请求数据
            gid=getIntent().getExtras().getString("gid");
            gsnid=getIntent().getExtras().getString("gsnid");
            num=getIntent().getExtras().getString("num");
            type=getIntent().getExtras().getString("type");
            is_micro=getIntent().getExtras().getString("is_micro");
            store_id=getIntent().getExtras().getString("store_id");
            http_GoodsConfirm();
        }
    }

    @Override
    protected void parameter() {
        titletxt.setText("确认订单");
        // The progress view stays up until a Load_confirm or Data_request_failed message switches
        // it.
        show_Progress();
    }

    @Override
    protected void setlistener() {
        fanhui.setOnClickListener(this);
        confirm_plcae.setOnClickListener(this);
        confirm_addressinfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens address management in selection mode; when the user comes back, onStart
                // sends the step-one request again.
                Intent it=new Intent(ConfirmActivity.this,AddressAdministrationActivity.class);
                it.putExtra("select", "true");
                startActivity(it);
            }
        });
        failedimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retries whichever request last failed, using return_flg.
				show_Progress();
                http_Administration(return_flg);
			}
		});
    }

    /**显示进度条*/
    private void show_Progress(){
        progress.setVisibility(View.VISIBLE);
        failedlayout.setVisibility(View.GONE);
        mainview.setVisibility(View.GONE);
    }
    /**显示数据*/
    private void show_Date(){
        progress.setVisibility(View.GONE);
        failedlayout.setVisibility(View.GONE);
        mainview.setVisibility(View.VISIBLE);
    }
    /**请求数据失败*/
    private void show_FailedDate(){
        progress.setVisibility(View.GONE);
        failedlayout.setVisibility(View.VISIBLE);
        mainview.setVisibility(View.GONE);
    }
    /**按请求标记重新发起http请求*/
    private void http_Administration(String flg){
        // Any flag other than the three cases does nothing.
        switch (flg) {
            case "submit":
                /**提交订单*/
                http_SubmitConfirm();
                break;
            case "cart":
                /**从购物车结算时的请求数据*/
                http_CartConfirm();
                break;
            case "goods":
                /**直接购买商品时的请求数据*/
                http_GoodsConfirm();
                break;
            default:
                break;
        }
    }
    /**直接购买商品时的请求数据*/
    private void http_GoodsConfirm(){
        // The flag goes along with the request; the retry path reads a flag back from msg.obj and
        // routes it here through http_Administration.
        http_flg="goods";
        /**下订单第一步_直接购买商品*/
        new HttpTools(this).Uporder_step1_goods(myapp.getApitoken(), myapp.getUser_2().getUserToken(), gid, gsnid,num, type, is_micro, store_id, handler, Load_confirm,http_flg);
    }
    /**从购物车结算时的请求数据*/
    private void http_CartConfirm(){
        http_flg="cart";
        /**下订单第一步_购物车结算*/
        new HttpTools(this).Uporder_step1_cart(myapp.getApitoken(), myapp.getUser_2().getUserToken(), cartIds, handler, Load_confirm,http_flg);
    }
    /**提交订单*/
    private void http_SubmitConfirm(){
        http_flg="submit";
        /**买家留言*/
        StringBuilder orderMsg=new StringBuilder();
        // Builds orderMsg as, for each store, its id, "(" + addressId + addressId + ")", and then
        // the text, with "(" + addressId + ")" between stores. An empty field becomes 暂无留言. For
        // example, stores 5 and 7, address 12, texts "" and "hi" give 5(1212)暂无留言(12)7(1212)hi.
        // The address must be non-null, which onClick checks.
        for(int i=0;i<editlist.size();i++){
            String addressId=MyApplication.getConfirmInfoBean().getMember_info().getMember_address().getAddress_id();
            String edittext=editlist.get(i).getText().toString().equals("")?"暂无留言":editlist.get(i).getText().toString();
            orderMsg.append(editlist.get(i).getTag().toString()+"("+addressId+addressId+")");
            orderMsg.append(edittext);
            if(i!=editlist.size()-1){
                orderMsg.append("("+addressId+")");
            }
        }
        /**下单goodsAll 组成规则：商家id|商品id|商品规格id|商品数量|is_micro，多个商品用逗号分隔*/
        StringBuilder cartIds = new StringBuilder();
        StringBuilder goodsAll = new StringBuilder();
        // Each goods line adds store|goods|gsnid|num|is_micro and a comma to goodsAll; cartIds
        // gets an entry only for lines whose cart id is non-null. For example, two lines give
        // 3|10|22|1|0,3|11|23|2|0, once the trailing comma is removed.
        for (String key : MyApplication.getConfirmInfoBean().getStore_goods().keySet()){
            List<ConfirmInfoBean.Store_goods> goodslist=MyApplication.getConfirmInfoBean().getStore_goods().get(key);
            for(int i=0;i<goodslist.size();i++){
                ConfirmInfoBean.Store_goods goods=goodslist.get(i);
                if(goods.getCart_id()!=null){
                    cartIds.append(goods.getCart_id()+",");
                }
                goodsAll.append(goods.getStore_id()+"|"+goods.getGoods_id()+"|"+
                        goods.getGoods_spec().getGsnid()+"|"+goods.getGoods_num()+"|"+
                        goods.getIs_micro()+",");
            }
        }
        // Strips the trailing comma; an empty builder is left as it is.
        if(cartIds.length()>0){
            cartIds.replace(cartIds.length()-1,cartIds.length(),"");
        }
        if(goodsAll.length()>0){
            goodsAll.replace(goodsAll.length() - 1, goodsAll.length(), "");
        }
        /**
         * 签名参数，没有购物车ids时不带cartIds
         */
        String[] arrayToSort={
                "apiToken="+myapp.getApitoken(),
                "userToken="+myapp.getUser_2().getUserToken(),
                "goodsAll="+goodsAll.toString(),
                "orderFrom="+"2",
                "addressId="+MyApplication.getConfirmInfoBean().getMember_info().getMember_address().getAddress_id(),
                "cartIds="+cartIds.toString(),
                "orderMsg="+orderMsg.toString(),
                "type="+type
        };
        // Without cart ids, the signed fields omit cartIds, while Uporder_step2 still receives the
        // empty string for it.
        if(cartIds.toString().equals("")){
            arrayToSort=new String[]{
                    "apiToken="+myapp.getApitoken(),
                    "userToken="+myapp.getUser_2().getUserToken(),
                    "goodsAll="+goodsAll.toString(),
                    "orderFrom="+"2",
                    "addressId="+MyApplication.getConfirmInfoBean().getMember_info().getMember_address().getAddress_id(),
                    "orderMsg="+orderMsg.toString(),
                    "type="+type
            };
        }
        String str_sign=getsign(arrayToSort);
        /**下订单第二步*/
        new HttpTools(this).Uporder_step2(myapp.getApitoken(),myapp.getUser_2().getUserToken(),str_sign,goodsAll.toString(),"2",MyApplication.getConfirmInfoBean().getMember_info().getMember_address().getAddress_id(),cartIds.toString(),orderMsg.toString(),type,handler, submit_confirm,http_flg);

    }
    /**订单数量和金额*/
    private void payinfo(){
        String count=MyApplication.getConfirmInfoBean().getOrder_info().getOrder_num();
        String price=MyApplication.getConfirmInfoBean().getOrder_info().getOrder_price();
        DecimalFormat df =new DecimalFormat("##0.00");
        // Type "2" fills the second placeholder with freight and points instead of a price. For
        // example, freight 8.0 and price 300 show "8.0 , 300积分".
        if(type.equals("2")){
            confirm_payinfo.setText(Html.fromHtml(String.format(getResources().getString(R.string.confirm_payinfo),count,Firstfreight+" , "+price+"积分")));
        } else {
            confirm_payinfo.setText(Html.fromHtml(String.format(getResources().getString(R.string.confirm_payinfo),count,price)));
        }
    }
    /**显示订单总费用*/
    private void ordercountinfo(){
        DecimalFormat df =new DecimalFormat("##0.00");
        // The "##0.00" pattern always prints two decimals, so 0.5 becomes 0.50 and 1234.5 becomes
        // 1234.50; the store discount row is always "无".
        order_countprice.setText("¥ "+df.format(ordercountprice));
        order_storeyh.setText("无");
        order_feeprice.setText("+ ¥ "+df.format(orderfeeprice));
        // The discount row shows only when the summed discount is positive and the bean's
        // micro_grade is neither null nor "0". A grade other than "1" or "2" keeps the row visible
        // with its previous label.
        if(ordervprice>0){
            order_vpircelayout.setVisibility(View.VISIBLE);
            if(MyApplication.getConfirmInfoBean().getMicro_grade()==null){
                order_vpircelayout.setVisibility(View.GONE);
            }else{
                if(MyApplication.getConfirmInfoBean().getMicro_grade().equals("0")){
                    order_vpircelayout.setVisibility(View.GONE);
                }else if (MyApplication.getConfirmInfoBean().getMicro_grade().equals("1")){
                    order_vpircetxt.setText("普商用户");
                }else if (MyApplication.getConfirmInfoBean().getMicro_grade().equals("2")){
                    order_vpircetxt.setText("V商用户");
                }
            }
            // The amount text is written even when the row has just been hidden.
            order_vpirce.setText("- ¥ "+df.format(ordervprice));
        } else {
            order_vpircelayout.setVisibility(View.GONE);
        }
    }
    /**收货人的信息*/
    private void addressinfo(){
        ConfirmInfoBean.Member_info.Member_address add=MyApplication.getConfirmInfoBean().getMember_info().getMember_address();
        // When there is no address, the three fields keep whatever text they held before.
        if(add!=null){
            confirm_addressname.setText("收货人:"+add.getTrue_name());
            confirm_addressphone.setText(add.getPhone());
            confirm_address.setText("收货地址:"+add.getProvince_name()+add.getCity_name()+add.getArea_name()+" "+add.getArea_info());
        }
    }
    /**显示购买列表的界面*/
    private void showview(){
        addressinfo();
        // Clears the views, the message fields and the totals first, so each Load_confirm,
        // including the ones caused by onStart, rebuilds the list instead of appending to it.
        confirm_showview.removeAllViews();
        editlist.clear();
        ordercountprice=0.0;
        orderfeeprice=0.0;
        ordervprice=0.0;
        for (String key:MyApplication.getConfirmInfoBean().getStore_goods().keySet()){
            List<ConfirmInfoBean.Store_goods> ls=MyApplication.getConfirmInfoBean().getStore_goods().get(key);
            View v= LayoutInflater.from(this).inflate(R.layout.confirm_view, null);
            LinearLayout layout=(LinearLayout)v.findViewById(R.id.confirm_view_showview);
            TextView storename=(TextView)v.findViewById(R.id.confirm_store_name);
            TextView fx=(TextView)v.findViewById(R.id.confirm_view_fxcount);
            TextView ps=(TextView)v.findViewById(R.id.confirm_view_delivery);
            EditText msgstore=(EditText)v.findViewById(R.id.confirm_view_message);
            // Per-store sums. parseDouble throws on a freight or cash_withdrawal that is null or
            // not numeric.
            double yfee=0,fxmoney=0,countprice=0,vprice=0;
            for(int i=0;i<ls.size();i++){
                yfee=yfee+Double.parseDouble(ls.get(i).getGoods_freight());
                fxmoney=fxmoney+Double.parseDouble(ls.get(i).getCash_withdrawal());
                /**根据数量来计算价格*/
                countprice=countprice+mul(Double.valueOf(ls.get(i).getGoods_price()),Integer.valueOf(ls.get(i).getGoods_num()));
                // Grade "1" adds the line's discount and grade "2" its vip_discount, once per line
                // whatever the quantity; null, "0" or any other grade adds nothing.
                if(ls.get(i).getMicro_grade()==null){
                    vprice=vprice+0;
                }else{
                    if(ls.get(i).getMicro_grade().equals("0")){
                        vprice=vprice+0;
                    }else if (ls.get(i).getMicro_grade().equals("1")){
                        vprice=vprice+Double.valueOf(ls.get(i).getDiscount());
                    }else if (ls.get(i).getMicro_grade().equals("2")){
                        vprice=vprice+Double.valueOf(ls.get(i).getVip_discount());
                    }
                }
            }
            ordercountprice=ordercountprice+countprice;
            orderfeeprice=orderfeeprice+yfee;
            ordervprice=ordervprice+vprice;
            {
                if(yfee>0){
                    Firstfreight=yfee+"";
                    ps.setText("快递  "+yfee+"元  ");
                }else{
                    ps.setText("快递  "+"免邮");
                }
            }
            if(fxmoney>0){
                fx.setText(fxmoney+"元  ");
            }else{
                fx.setText("无");
            }

            // Takes the store id and name from the first goods line, so each store's list must be
            // non-empty.
            msgstore.setTag(ls.get(0).getStore_id());
            editlist.add(msgstore);
            storename.setText(ls.get(0).getStore_name());

            for(int i=0;i<ls.size();i++){
                View view= LayoutInflater.from(this).inflate(R.layout.confirm_item, null);
                LinearLayout yhlayout=(LinearLayout)view.findViewById(R.id.confirm_item_yhlayout);
                TextView txt1=(TextView)view.findViewById(R.id.confirm_item_yhtxt1);
                TextView txt2=(TextView)view.findViewById(R.id.confirm_item_yhtxt2);
                View yh=view.findViewById(R.id.confirm_item_yhfgx);
                ImageView img=(ImageView)view.findViewById(R.id.confirm_item_img);
                TextView goodsname=(TextView)view.findViewById(R.id.confirm_item_name);
                TextView goodsspec=(TextView)view.findViewById(R.id.id_confirm_spec);
                TextView goodsprice=(TextView)view.findViewById(R.id.confirm_item_price);
                TextView goodscount=(TextView)view.findViewById(R.id.confirm_item_count);
                View fgx=view.findViewById(R.id.confirm_item_view);
                // Same grade rules as the totals: the per-item discount row and its divider show
                // only for grade "1" or "2".
                if(ls.get(i).getMicro_grade()==null){
                    yhlayout.setVisibility(View.GONE);
                    yh.setVisibility(View.GONE);
                }else{
                    if(ls.get(i).getMicro_grade().equals("0")){
                        yhlayout.setVisibility(View.GONE);
                        yh.setVisibility(View.GONE);
                    }else if (ls.get(i).getMicro_grade().equals("1")){
                        yhlayout.setVisibility(View.VISIBLE);
                        yh.setVisibility(View.VISIBLE);
                        txt1.setText("您是普商用户,可享优惠:");
                        String yhprice=ls.get(i).getDiscount();
                        txt2.setText("¥ "+yhprice);
                    }else if (ls.get(i).getMicro_grade().equals("2")){
                        yhlayout.setVisibility(View.VISIBLE);
                        yh.setVisibility(View.VISIBLE);
                        txt1.setText("您是V商用户,可享优惠:");
                        String yhprice=ls.get(i).getVip_discount();
                        txt2.setText("¥ "+yhprice);
                    }
                }
                Picasso.with(this).load(ls.get(i).getGoods_image()).into(img);
                goodsname.setText(ls.get(i).getGoods_name());
                goodsspec.setText("商品规格: "+ls.get(i).getGoods_spec().getSp_value());
                // Type "3" shows the goods price, type "2" shows the whole order's point price on
                // every item, and any other type shows the spec's store price.
                if(type.equals("3")){
                    goodsprice.setText("¥ "+ls.get(i).getGoods_price());
                }else if(type.equals("2")){
                    String jifen=MyApplication.getConfirmInfoBean().getOrder_info().getOrder_price();
                    goodsprice.setText(jifen+"积分");
                }else {
                    goodsprice.setText("¥ "+ls.get(i).getGoods_spec().getStore_price());
                }
                goodscount.setText("x "+ls.get(i).getGoods_num());
                // Hides the divider under the last item of each store.
                if(i+1==ls.size()) fgx.setVisibility(View.GONE);
                layout.addView(view);
            }
            confirm_showview.addView(v);
        }
        // Totals are written only after every store has been summed; show_Date then replaces the
        // progress view.
        ordercountinfo();
        payinfo();
        show_Date();
    }
    /**
     * Double.toString gives the shortest decimal text of num1, BigDecimal multiplies that decimal
     * exactly by the integer, and the result is converted back to double.
     */
    public static double mul(double num1,int num2) {
        BigDecimal bd = new BigDecimal(Double.toString(num1));
        BigDecimal bd2 = new BigDecimal(num2);
        return bd.multiply(bd2).doubleValue();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirm_title_fanhui:
            finish();
            break;
        case R.id.confirm_plcae:
            {
                // Does nothing when the store goods map is null, and with no address it shows a
                // toast and returns. The button is disabled before submitting to block repeat
                // taps; submit_fail and exhausted retries enable it again.
                if(MyApplication.getConfirmInfoBean().getStore_goods()!=null){
                    if(MyApplication.getConfirmInfoBean().getMember_info().getMember_address()==null){
                        Toast.makeText(getApplicationContext(), "请先选择收货地址", 1000).show();
                        return;
                    }else{
                        /**提交订单*/
                        confirm_plcae.setEnabled(false);
                        http_SubmitConfirm();
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Created while the activity is constructed on the main thread, so its messages run on the UI
     * thread where the views can be touched.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Token_error:
                    /**http请求后台失败，重新请求，次数控制在Constant.http_countMax次以内*/
                    http_count++;
                    if(http_count<=Constant.http_countMax){
                        String flg = (String)msg.obj;
                        http_Administration(flg);
                    }else{
                        // Gives the user the place-order button back once retries are exhausted.
                        confirm_plcae.setEnabled(true);
                        if(Constant.http_request){
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
                case Load_confirm:
                {
                    http_count=0;
                    showview();
                }
                    break;
                case submit_confirm:
                {
                    // Sets the shared Refresh_shopcart flag.
                    Variable.Refresh_shopcart=true;
                    String orderid=(String)msg.obj;
                    int count=msg.arg1;
                    // arg1 equal to 1 opens payment with the order id, the type and the order
                    // price as integral; any other value opens the order list with type "dfk".
                    // Both branches close this screen.
                    if(count==1){
                        Intent it=new Intent(ConfirmActivity.this,PaySelectActivity.class);
                        it.putExtra("orderid", orderid);
                        it.putExtra("type", type);
                        it.putExtra("integral", MyApplication.getConfirmInfoBean().getOrder_info().getOrder_price());
                        startActivity(it);
                    }else{
                        Intent itdfk=new Intent(ConfirmActivity.this,OrderActivity.class);
                        itdfk.putExtra("type", "dfk");
                        startActivity(itdfk);
                    }
                    finish();
                }
                    break;

			case Data_request_failed:
				//请求数据失败
				return_flg=(String)msg.obj;
				show_FailedDate();
				break;
				case finish:{
					finish();
				}
			break;
				case submit_fail:
					// Submission failed, so placing the order is allowed again.
					confirm_plcae.setEnabled(true);
					break;
            }
        };
    };
}
