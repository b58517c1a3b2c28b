/*
 * Shows the user's wallet: a summary of available predeposit, coupon count and member points, plus
 * one list that switches between bill entries and points entries. Each request goes through
 * HttpTools with the app token and the user token from MyApplication, and each reply comes back as
 * a Message to the handler, whose what code picks the screen part to fill. A token-error reply is
 * re-sent using the key carried in msg.obj, and one counter shared by all request kinds caps how
 * many retries happen in a row. The summary is fetched in onCreate and again in onStart, and the
 * bill list is fetched in onCreate, so the bill list fills without a tab tap.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.WalletBillAdapter;
import com.dravivio.adapter.WalletCouponAdapter;
import com.dravivio.adapter.WalletJfAdapter;
import com.dravivio.bean.JfListBean;
import com.dravivio.bean.PredepositBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;

import java.util.List;

public class WalletActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Token_error 1 余额 2 代金券 3 积分
     */
    public final static int Token_error = -1;
    /**
     * These three values double as Message what codes, so each must differ from Token_error and
     * from predeposit or the handler would take the wrong branch.
     */
    private final static int balance = 1;
    private final static int vouchers = 2;
    private final static int fraction = 3;

    /**
     * Message code for the summary reply, kept apart from the codes 1 to 3 used for the lists.
     */
    private final static int predeposit = 10001;
    private ImageButton fanhui;
    private LinearLayout wallet_balancelayout_bottom,wallet_prepaid,wallet_withdrawals;
    private ListView wallet_listview;
    private MyApplication myapp;
    /**
     * Consecutive token errors across all request kinds; any other reply resets it to zero.
     */
    private int http_count = 0;
    /**
     * Key of the latest request ("ppb", "bill" or "jf"), passed to HttpTools; these are the same
     * keys http_Administration switches on.
     */
    private String http_flg = "";
    private String return_flg = "";
    private WalletCouponAdapter walletCouponAdapter;
    private WalletBillAdapter walletBillAdapter;
    private WalletJfAdapter walletJfAdapter;
    private PredepositBean ppb;
    private List<JfListBean> jflist;
    private Button wallet_balance,wallet_vouchers,wallet_fraction;
    private TextView wallet_billinfodetail;
    private TextView wallet_available;
    private TextView wallet_voucherstxt;
    private TextView wallet_frozen;
    private TextView infotxt;
    private View wallet_balance_x,wallet_vouchers_x,wallet_fraction_x;

    /**
     * Set only by the balance and points tab clicks, so it stays null until one of them is tapped.
     */
    private String statc;

    @Override
    protected void onStart() {
        super.onStart();
        http_Predeposit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_layout);
        hideActionBar();

        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }
    @Override
    protected void findview() {
        fanhui = (ImageButton) findViewById(R.id.wallet_layout_fanhui);

        wallet_balancelayout_bottom = (LinearLayout) findViewById(R.id.wallet_balancelayout_bottom);
        wallet_prepaid = (LinearLayout)findViewById(R.id.wallet_prepaid);
        wallet_withdrawals = (LinearLayout) findViewById(R.id.wallet_withdrawals);
        wallet_listview = (ListView)findViewById(R.id.wallet_listview);
        wallet_balance = (Button) findViewById(R.id.wallet_balance);
        wallet_vouchers = (Button) findViewById(R.id.wallet_vouchers);
        wallet_fraction = (Button) findViewById(R.id.wallet_fraction);
        wallet_billinfodetail = (TextView) findViewById(R.id.wallet_balancelayout_billinfo_detail);
        wallet_available = (TextView)findViewById(R.id.wallet_available);
        wallet_voucherstxt = (TextView)findViewById(R.id.wallet_voucherstxt);
        wallet_frozen = (TextView)findViewById(R.id.wallet_frozen);
        infotxt = (TextView)findViewById(R.id.wallet_balancelayout_billinfo_txt);
        wallet_balance_x = findViewById(R.id.wallet_balance_x);
        wallet_vouchers_x = findViewById(R.id.wallet_vouchers_x);
        wallet_fraction_x = findViewById(R.id.wallet_fraction_x);
    }

    @Override
    protected void instantiation() {
        myapp = MyApplication.getApplication();
        walletCouponAdapter = new WalletCouponAdapter(this);
        walletBillAdapter = new WalletBillAdapter(this);
        walletJfAdapter = new WalletJfAdapter(this);
    }


    @Override
    protected void date() {
        http_Predeposit();
        http_Bill();
    }

    @Override
    protected void parameter() {

    }

    @Override
    protected void setlistener() {

        fanhui.setOnClickListener(this);
        wallet_prepaid.setOnClickListener(this);
        wallet_withdrawals.setOnClickListener(this);
        wallet_balance.setOnClickListener(this);
        wallet_vouchers.setOnClickListener(this);
        wallet_fraction.setOnClickListener(this);
        wallet_billinfodetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_layout_fanhui:
                this.finish();
                break;
            case R.id.wallet_balance:
                wallet_balance_x.setVisibility(View.VISIBLE);
                wallet_fraction_x.setVisibility(View.INVISIBLE);
                // The tab marker changes at once, but the list only changes when the reply reaches
                // the handler.
                http_Bill();
                statc = "balance";
                break;
            case R.id.wallet_fraction:
                wallet_balance_x.setVisibility(View.INVISIBLE);
                wallet_fraction_x.setVisibility(View.VISIBLE);
                http_Jf();
                statc = "fraction";
                break;
            case R.id.wallet_vouchers:
                Toast.makeText(WalletActivity.this,"小蚂蚁正在加紧开发中......",Toast.LENGTH_SHORT).show();
                break;
            case R.id.wallet_prepaid:

                Intent itp = new Intent(WalletActivity.this, Recharge1Activity.class);
                startActivity(itp);

                break;
            case R.id.wallet_withdrawals:
                Intent itw = new Intent(WalletActivity.this, WithdrawalsVerificationActivity.class);
                startActivity(itw);
                break;
            case R.id.wallet_balancelayout_billinfo_detail:
                // no tab chosen yet
                if (statc == null) {
                    break;
                }
                switch(statc){
                    case "balance":
                        Intent balance = new Intent(WalletActivity.this,WithdrawDetailActivity.class);
                        startActivity(balance);
                        break;
                    case "fraction":
                        break;
                }
                break;
        }
    }

    /**
     * Re-sends the request named by flg after a token error; an unknown key sends nothing, which
     * ends the retry chain.
     */
    private void http_Administration(String flg) {
        switch (flg) {
            case "jf":
                http_Jf();
                break;
            case "ppb":
                http_Predeposit();
                break;
            case "bill":
                http_Bill();
                break;
        }
    }

    private void http_Predeposit() {
        http_flg = "ppb";
        new HttpTools(this).Predeposit(myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler, predeposit, http_flg);
    }

    private void http_Bill() {
        http_flg = "bill";
        // Bill replies use the balance code, so they land in showbalance.
        new HttpTools(this).Billlist(myapp.getApitoken(),myapp.getUser_2().getUserToken(),"1","20",handler,balance,http_flg);
    }
    private void http_Jf() {
        http_flg = "jf";
        new HttpTools(this).Jflist(myapp.getApitoken(),myapp.getUser_2().getUserToken(),handler,fraction,http_flg);
    }
    private void load_Predeposit() {
        // Reads ppb set by the handler just before, so it must not run before a summary reply; the
        // points total goes into the wallet_frozen view.
        wallet_available.setText("余额:" + ppb.getAvailable_predeposit() + "元");
        wallet_voucherstxt.setText("代金券:" + ppb.getCoupon() + "张");
        wallet_frozen.setText("积分:"+ppb.getMember_points()+"分");
    }
    private void showbalance() {
        infotxt.setText("账单明细");
        wallet_billinfodetail.setText("提现详情");
        // Replaces the activity as this label's click listener, so from here on a tap opens the
        // withdrawal detail screen directly instead of going through onClick.
        wallet_billinfodetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(WalletActivity.this,WithdrawDetailActivity.class);
                startActivity(it);
            }
        });
        MyApplication.getBilllist();
        // The bill list is read from MyApplication, not from the message, so it is whatever was
        // stored there when the reply arrived.
        walletBillAdapter.setData(MyApplication.getBilllist());
        wallet_listview.setAdapter(walletBillAdapter);
    }
    private void showvouchers() {
        infotxt.setText("我的代金券");
        walletCouponAdapter.setData(MyApplication.getMycoupon());
        wallet_listview.setAdapter(walletCouponAdapter);
    }
    private void showfraction() {
        infotxt.setText("积分明细");
        wallet_billinfodetail.setText("积分规则");
        // Same replacement as in showbalance, but the label now opens the points rule screen until
        // another tab's reply swaps it back.
        wallet_billinfodetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(WalletActivity.this,IntegralRuleActivity.class);
                startActivity(it);
            }
        });
        walletJfAdapter.setData(jflist);
        wallet_listview.setAdapter(walletJfAdapter);
    }

    /**
     * Built during field set-up on the UI thread, so it binds to that thread's looper and every
     * handleMessage can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Resetting on any non-error reply means only errors in a row count; one success
            // between errors starts the count over.
            if (msg.what != Token_error) http_count = 0;
            switch (msg.what) {
                case Token_error:
                    http_count++;
                    // If Constant.http_countMax were 2, the first and second errors in a row each
                    // re-send the request, and the third only shows the toast, when
                    // Constant.http_request is set.
                    if (http_count <= Constant.http_countMax) {
                        // On a token error msg.obj must be one of the request keys; any other type
                        // makes this cast throw.
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    } else if (Constant.http_request) showToast(
                            Constant.http_requestcontext, 1000);
                    break;
                case balance:
                    showbalance();
                    break;
                case vouchers:
                    showvouchers();
                    break;
                case fraction:
                    // The points reply carries its list in msg.obj, stored before showfraction
                    // hands it to the adapter.
                    jflist = (List<JfListBean>)msg.obj;
                    showfraction();
                    break;
                case predeposit:
                    ppb = (PredepositBean) msg.obj;
                    load_Predeposit();
                    break;
            }
        }
    };


}
