/*
 * Fetches the agent's customer shops from the server and shows them as a letter-indexed list whose
 * rows open a shop detail screen. date() starts the request with the app's API token and the user
 * token, and HttpTools replies through handler, which either retries after a token error or builds
 * the list from the returned CustomerBean. The list stays hidden behind a progress view until
 * load_cpjBrand fills data, wraps it in the sort adapter and swaps the two views.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.CustomerSortAdapter;
import com.dravivio.bean.CustomerBean;
import com.dravivio.bean.PersonBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.SideBar;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerActivity extends BaseActivity {
	private ImageView fanhui;
	/**
	 * These are the message codes the request replies with: getdata carries the CustomerBean, and
	 * Token_error is expected to carry the request's flag string for a retry.
	 */
	public static final int getdata = 10001;
	public static final int Token_error = -1;
	private ListView listView;
	private SideBar sidebar;
	private TextView dialog;
	private TextView address;
	private RelativeLayout mainview;
	private MyProgressView progress;
	private List<PersonBean> data;
	private CustomerSortAdapter sortadapter;

	private CustomerBean cblist;
	private MyApplication myapp;
	/**
	 * Counts token-error retries; nothing in this class resets it, so Constant.http_countMax caps
	 * retries over the activity's whole life.
	 */
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_agent_customer);
		hideActionBar();

		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		listView = (ListView) findViewById(R.id.id_agentcustomer_listview);
		mainview = (RelativeLayout) findViewById(R.id.id_agentcustomer_mainview);
		progress = (MyProgressView) findViewById(R.id.id_agentcustomer_progress);
		sidebar = (SideBar) findViewById(R.id.id_agentcustomer_sidebar);
		dialog = (TextView) findViewById(R.id.id_agentcustomer_dialog);
		fanhui = (ImageView) findViewById(R.id.id_agentcustomer_return);
		address = (TextView) findViewById(R.id.id_agentcustomer_address);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		data = new ArrayList<PersonBean>();
	}

	@Override
	protected void date() {
		http_cpjBrand();
	}

	@Override
	protected void parameter() {

		sidebar.setTextView(dialog);
		mainview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setlistener() {
		// 返回监听
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// sidebar监听
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {

				// A result of -1 is ignored, which leaves the list where it is.
				int position = sortadapter.getPositionForSelection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		// 列表监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
				Intent it = new Intent(CustomerActivity.this, AgentStoreInfoActivity.class);
				// data is the same list given to the adapter, so the row position indexes it
				// directly.
				it.putExtra("micro_id", data.get(position).getId());
				startActivity(it);
			}
		});
	}

	/**
	 * Maps a request flag back to its request, so a retry repeats the call that failed; only
	 * "date" is handled, and any other flag does nothing.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "date":
			http_cpjBrand();
			break;

		}
	}

	private void http_cpjBrand() {
		// The flag goes out with the request and comes back on a token error, where it selects
		// what to retry.
		http_flg = "date";
		new HttpTools(this).AgentCustomer(myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler, getdata,
				http_flg);

	}

	private void load_cpjBrand() {
		address.setText(cblist.getArea_name());
		// Flattens the groups into one row per brand, and each row takes its group's letter as its
		// first pinyin.
		for (int i = 0; i < cblist.getList().size(); i++) {
			for (int j = 0; j < cblist.getList().get(i).getBrand().size(); j++) {
				PersonBean pb = new PersonBean();
				pb.setId(cblist.getList().get(i).getBrand().get(j).getId());
				pb.setImg(cblist.getList().get(i).getBrand().get(j).getShop_logo());
				pb.setName(cblist.getList().get(i).getBrand().get(j).getShop_name());
				pb.setFirstPinYin(cblist.getList().get(i).getLetter());
				data.add(pb);
			}
		}
		// Rebuilds the rows with full pinyin added; both the adapter and item clicks use the
		// returned list.
		data = getData(data);
		sortadapter = new CustomerSortAdapter(CustomerActivity.this, data);
		listView.setAdapter(sortadapter);
		mainview.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}

	// 生成拼音
	private List<PersonBean> getData(List<PersonBean> data) {
		List<PersonBean> listarray = new ArrayList<PersonBean>();
		for (int i = 0; i < data.size(); i++) {
			String pinyin = PinyinUtils.getPingYin(data.get(i).getName());
			String Fpinyin2 = pinyin.substring(0, 1).toUpperCase();
			PersonBean person = new PersonBean();
			person.setId(data.get(i).getId());
			person.setImg(data.get(i).getImg());
			person.setName(data.get(i).getName());
			person.setPinYin(pinyin);
			// The first letter is kept from the server's group letter, not taken from the pinyin
			// computed above.
			person.setFirstPinYin(data.get(i).getFirstPinYin());
			listarray.add(person);
		}
		return listarray;

	}

	/**
	 * The handler is created on the thread running onCreate, so replies are handled on the UI
	 * thread, where views can be updated.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Token_error:
				http_count++;
				// Retries while the count stays within the limit; past it, no further request is
				// made, and a toast shows only if Constant.http_request is set.
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case getdata:
				cblist = (CustomerBean) msg.obj;
				load_cpjBrand();
				break;
			default:
				break;
			}
		}
	};
	
}
