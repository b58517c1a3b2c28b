/*
 * Requests the agent's address data from HttpTools and lists it, with two tabs that switch the one
 * ListView between the bean's city list and its area list. Results come back through the handler:
 * getdata carries the bean and shows the city list. Token_error carries a request flag, which is
 * replayed through http_Administration until http_count passes Constant.http_countMax. After that,
 * a toast is shown only if Constant.http_request is set. A tap on either tab swaps the two
 * highlight colours and reloads the same adapter, and does nothing until a bean has arrived.
 */
package com.dravivio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivio.adapter.AlreadyAdapter;
import com.dravivio.bean.AlreadyAddressBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;

public class AgentAlreadyAddressActivity extends BaseActivity {
	private ListView listview;
	private TextView city;
	private TextView area;
	private AlreadyAdapter alreadyAdapter;
	
	/**
	 * Only incremented, never reset in this class, so the limit caps the total number of failures
	 * over the screen's life.
	 */
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";
	
	private MyApplication myapp;
	
	/**
	 * Message `what` codes, matched by the handler against replies from HttpTools.
	 */
	public static final int getdata = 10001;
	public static final int Token_error = -1;
	
	private ImageView fanhui;
	
	private AlreadyAddressBean alreadyAddressBean;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_already);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_already_return);
		city = (TextView) findViewById(R.id.id_already_city);
		area = (TextView) findViewById(R.id.id_already_area);
		listview = (ListView) findViewById(R.id.id_already_list);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		alreadyAdapter = new AlreadyAdapter(this);
	}

	@Override
	protected void date() {
		http_AgentAlready();
	}

	@Override
	protected void parameter() {

	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
		city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				city.setBackgroundColor(Color.parseColor("#999999"));
				area.setBackgroundColor(Color.parseColor("#eeeeee"));
				cityadapter();
			}
		});
		area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				city.setBackgroundColor(Color.parseColor("#eeeeee"));
				area.setBackgroundColor(Color.parseColor("#999999"));
				areaadapter();
			}
		});
	}
	
	/**
	 * Created with no Looper argument during activity construction, so it binds to the main thread
	 * and can update views directly.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case getdata:
				alreadyAddressBean = (AlreadyAddressBean) msg.obj;
				load_data();
				break;
				
			case Token_error:
				// 请求失败时按标记重试，超过次数后提示
				http_count++;
				// With http_countMax 3, failures 1 to 3 each resend the request, and the 4th
				// reaches the toast branch.
				if(http_count <= Constant.http_countMax){
					// The flag is the one this activity passed to HttpTools, "date" for the
					// address request.
					String flg = (String)msg.obj;
					http_Administration(flg);
				}else{
					if(Constant.http_request){
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				
				
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 网络请求管理
	 */
	private void http_Administration(String flg){
		// Only "date" maps to a request; any other flag is ignored.
		switch (flg) {
		case "date":
			http_AgentAlready();
			break;

		default:
			break;
		}
	}
	
	private void http_AgentAlready(){
		http_flg = "date";
		new HttpTools(this).AgentAlready(
				myapp.getApitoken(), 
				myapp.getUser_2().getUserToken(), 
				handler, 
				getdata, 
				http_flg);
	}
	private void load_data(){
		cityadapter();
		
	}
	private void cityadapter(){
		// Guards tab taps made before the first response has delivered the bean.
		if (alreadyAddressBean == null) {
			return;
		}
		// The single adapter is reused and set again so the ListView redraws with the new list.
		alreadyAdapter.setData(alreadyAddressBean.getCity());
		listview.setAdapter(alreadyAdapter);
	}
	
	private void areaadapter(){
		if (alreadyAddressBean == null) {
			return;
		}
		alreadyAdapter.setData(alreadyAddressBean.getArea());
		listview.setAdapter(alreadyAdapter);
	}

}
