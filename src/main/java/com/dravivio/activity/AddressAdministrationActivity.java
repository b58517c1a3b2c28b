/*
 * Lists the signed-in user's delivery addresses and lets them add, edit, delete or mark one as
 * default. One screen switches between a list pane and a form pane. Every request goes through
 * HttpTools with this activity's handler and a message code, and handleMessage routes each code to
 * the next step: a save or default change reloads the list, and a select closes the page. The list
 * itself is read from MyApplication.getAddress(), not from the message. Form input and the target
 * address ID are kept in fields, so a request replayed after a token error resends exactly what
 * was first sent.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.bean.AddressBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

import java.util.List;

/**
 * 收货地址管理: 地址列表、新增、编辑、删除、设为默认。
 * 从确认订单页面打开时带 extra select="true": 点击一个地址即把它设为默认地址并关闭本页,
 * 确认订单页面在 onStart 中重新请求确认信息, 得到的就是这个地址。
 */
public class AddressAdministrationActivity extends BaseActivity {

	/**
	 * Message codes passed to HttpTools and matched in handleMessage. Token_error triggers a retry
	 * of the request named by msg.obj, and http_error only hides the progress view.
	 */
	public static final int Token_error = -1;// token失效
	public static final int getdata = 10001;// 地址列表
	public static final int setdefault = 10002;// 设为默认
	public static final int select = 10003;// 选择地址(设为默认后关闭)
	public static final int save = 10004;// 新增/编辑完成
	public static final int delete = 10005;// 删除完成
	public static final int http_error = 99;// 请求失败

	private MyTitleView title;
	private RelativeLayout listview;// 列表部分
	private LinearLayout list;// 地址列表
	private TextView empty;
	private Button add;// 新增地址
	private ScrollView form;// 表单部分
	private EditText name, phone, province, city, area, info;
	private Button savebtn;
	private MyProgressView progress;

	private MyApplication myapp;

	/** 是否从确认订单打开 (选择地址) */
	private boolean isselect = false;
	/** 正在编辑的地址, 新增时为 null */
	private AddressBean editbean = null;
	/** 当前要操作的地址ID (设默认/删除) */
	private String addressId = "";

	/**
	 * Form values copied here by isinput and read by http_AddressAdd and http_AddressEdit. Because
	 * they live in fields, a token retry resends the same values even if the form has changed
	 * since.
	 */
	private String trueName = "", phonetxt = "", provinceId = "", cityId = "", areaId = "", areaInfo = "";

	/**
	 * Counts consecutive token-error retries. Any other message resets it, so the
	 * Constant.http_countMax limit applies to one run of failures, not to the whole page.
	 */
	private int http_count = 0;
	/**
	 * Flag of the latest request, passed along with it. It is not read back in this class; a retry
	 * uses msg.obj instead.
	 */
	private String http_flg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_address_admin);
		hideActionBar();
		findview();
		instantiation();
		// date() must run before parameter() because it sets isselect, which show_List uses to
		// pick the list title.
		date();
		parameter();
		setlistener();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply other than a token error means a request got through, so the retry counter
			// starts over.
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:// token失效后重新请求
				http_count++;
				if (http_count <= Constant.http_countMax) {
					// msg.obj is taken as the flag string the failed request was sent with, and
					// http_Administration maps it back to the same request method.
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case getdata:// 地址列表已保存在 MyApplication
				load_Address();
				break;
			// Both codes change the server-side list, so it is fetched again; the new default or
			// the removed entry appears once getdata arrives.
			case setdefault:
			case delete:
				http_Address();
				break;
			case select:// 已设为默认地址, 回到确认订单
				finish();
				break;
			// show_List closes the form and clears editbean before the reload, so the next save is
			// a new address unless edit is tapped again.
			case save:
				show_List();
				http_Address();
				break;
			case http_error:
				progress.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void findview() {
		title = (MyTitleView) findViewById(R.id.layout_address_title);
		listview = (RelativeLayout) findViewById(R.id.layout_address_listview);
		list = (LinearLayout) findViewById(R.id.layout_address_list);
		empty = (TextView) findViewById(R.id.layout_address_empty);
		add = (Button) findViewById(R.id.layout_address_add);
		form = (ScrollView) findViewById(R.id.layout_address_form);
		name = (EditText) findViewById(R.id.layout_address_name);
		phone = (EditText) findViewById(R.id.layout_address_phone);
		province = (EditText) findViewById(R.id.layout_address_province);
		city = (EditText) findViewById(R.id.layout_address_city);
		area = (EditText) findViewById(R.id.layout_address_area);
		info = (EditText) findViewById(R.id.layout_address_info);
		savebtn = (Button) findViewById(R.id.layout_address_save);
		progress = (MyProgressView) findViewById(R.id.layout_address_progress);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// isselect stays false when the page opens without extras, or when the select extra is
		// anything other than "true".
		if (getIntent().getExtras() != null) {
			isselect = "true".equals(getIntent().getExtras().getString("select"));
		}
		http_Address();
	}

	@Override
	protected void parameter() {
		title.setLeftButtonImg(R.drawable.ic_return_c);
		title.setRightButtonVisibility(View.GONE);
		progress.setText("正在加载中...");
		progress.setVisibility(View.VISIBLE);
		show_List();
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_Form(null);
			}
		});
		savebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// editbean decides the request: null sends an add, otherwise it edits the address
				// that was opened in the form.
				if (!Prevent.isFastClick()) {
					if (isinput()) {
						if (editbean == null) {
							http_AddressAdd();
						} else {
							http_AddressEdit();
						}
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 表单打开时返回列表
		if (form.getVisibility() == View.VISIBLE) {
			show_List();
		} else {
			super.onBackPressed();
		}
	}

	private void http_Administration(String flg) {
		// flg must be one of the strings set by the http_ methods below; an unknown flag does
		// nothing.
		switch (flg) {
		case "list":
			http_Address();
			break;
		case "default":
			http_AddressSetDefault(setdefault);
			break;
		case "select":
			http_AddressSetDefault(select);
			break;
		case "delete":
			http_AddressDelete();
			break;
		case "add":
			http_AddressAdd();
			break;
		case "edit":
			http_AddressEdit();
			break;
		default:
			break;
		}
	}

	/** 地址列表 */
	private void http_Address() {
		http_flg = "list";
		new HttpTools(this).Address(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				handler, getdata, http_flg);
	}

	/** 设为默认地址; 选择地址时完成后关闭本页 */
	private void http_AddressSetDefault(int what) {
		// The flag records which code was used, so a token retry for a select still closes the
		// page afterwards.
		http_flg = what == select ? "select" : "default";
		// addressId must be set before this call; a retry re-reads the field at the time it runs.
		new HttpTools(this).AddressSetDefault(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), addressId, handler, what, http_flg);
	}

	/** 删除地址 */
	private void http_AddressDelete() {
		http_flg = "delete";
		new HttpTools(this).AddressDelete(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), addressId, handler, delete, http_flg);
	}

	/** 新增地址 */
	private void http_AddressAdd() {
		http_flg = "add";
		// Built in key=value form from the same fields passed to AddressAdd below, so getsign
		// signs the values that are actually sent.
		String[] arrayToSort = {
				"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"trueName=" + trueName,
				"provinceId=" + provinceId,
				"cityId=" + cityId,
				"areaId=" + areaId,
				"areaInfo=" + areaInfo,
				"phone=" + phonetxt };
		new HttpTools(this).AddressAdd(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), trueName, provinceId, cityId, areaId, areaInfo, phonetxt,
				handler, save, http_flg);
	}

	/** 编辑地址 */
	private void http_AddressEdit() {
		http_flg = "edit";
		// Same list as the add request plus addressId; editbean must still be set when this runs.
		String[] arrayToSort = {
				"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"addressId=" + editbean.getAddress_id(),
				"trueName=" + trueName,
				"provinceId=" + provinceId,
				"cityId=" + cityId,
				"areaId=" + areaId,
				"areaInfo=" + areaInfo,
				"phone=" + phonetxt };
		new HttpTools(this).AddressEdit(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), editbean.getAddress_id(), trueName, provinceId, cityId,
				areaId, areaInfo, phonetxt, handler, save, http_flg);
	}

	/** 显示列表 */
	private void show_List() {
		// Clearing editbean here means leaving the form, by back or after a save, always drops the
		// edit target.
		editbean = null;
		form.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		title.setTitleText(isselect ? "选择收货地址" : "收货地址管理");
	}

	/** 显示表单, bean 为 null 时新增 */
	private void show_Form(AddressBean bean) {
		// bean is the edit target: null makes the save button call http_AddressAdd, otherwise it
		// calls http_AddressEdit with this bean's ID.
		editbean = bean;
		if (bean == null) {
			title.setTitleText("新增收货地址");
			name.setText("");
			phone.setText("");
			province.setText("");
			city.setText("");
			area.setText("");
			info.setText("");
		} else {
			title.setTitleText("编辑收货地址");
			// text() turns null bean fields into empty strings, so the form never shows "null".
			name.setText(text(bean.getTrue_name()));
			phone.setText(text(bean.getPhone()));
			province.setText(text(bean.getProvince_name()));
			city.setText(text(bean.getCity_name()));
			area.setText(text(bean.getArea_name()));
			info.setText(text(bean.getArea_info()));
		}
		listview.setVisibility(View.GONE);
		form.setVisibility(View.VISIBLE);
	}

	/** 加载地址列表 */
	private void load_Address() {
		progress.setVisibility(View.GONE);
		// Rows are rebuilt from scratch on each reload, so old rows are never left beside new
		// ones.
		list.removeAllViews();
		List<AddressBean> address = MyApplication.getAddress();
		// A null or empty list shows the empty hint and leaves no rows.
		if (address == null || address.size() == 0) {
			empty.setVisibility(View.VISIBLE);
			return;
		}
		empty.setVisibility(View.GONE);
		for (int i = 0; i < address.size(); i++) {
			list.addView(getaddressview(address.get(i)));
		}
	}

	/** 一条地址: 收货人 电话 / 地址 / 默认 编辑 删除 */
	private LinearLayout getaddressview(final AddressBean bean) {
		LinearLayout item = new LinearLayout(this);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setBackgroundColor(Color.parseColor("#ffffff"));
		item.setPadding(dip2px(this, 15), dip2px(this, 10), dip2px(this, 15), dip2px(this, 5));
		LinearLayout.LayoutParams itemparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemparams.setMargins(0, dip2px(this, 10), 0, 0);
		item.setLayoutParams(itemparams);

		TextView nametxt = new TextView(this);
		nametxt.setText(text(bean.getTrue_name()) + "    " + text(bean.getPhone()));
		nametxt.setTextColor(Color.parseColor("#333333"));
		nametxt.setTextSize(15);
		item.addView(nametxt);

		TextView addresstxt = new TextView(this);
		// Province, city and district are joined with no separator, then a single space comes
		// before the detail line.
		addresstxt.setText(text(bean.getProvince_name()) + text(bean.getCity_name())
				+ text(bean.getArea_name()) + " " + text(bean.getArea_info()));
		addresstxt.setTextColor(Color.parseColor("#666666"));
		addresstxt.setTextSize(14);
		addresstxt.setPadding(0, dip2px(this, 5), 0, dip2px(this, 5));
		item.addView(addresstxt);

		View line = new View(this);
		line.setBackgroundColor(Color.parseColor("#dddddd"));
		// The divider height is 1 pixel, not dip, so it stays one pixel thick on any screen
		// density.
		item.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);

		// Only the value "1" counts as default. Any other value, including null, shows the
		// set-as-default action.
		final boolean isdefault = "1".equals(bean.getIs_default());
		TextView defaulttxt = new TextView(this);
		defaulttxt.setText(isdefault ? "默认地址" : "设为默认");
		defaulttxt.setTextColor(Color.parseColor(isdefault ? "#c60001" : "#666666"));
		defaulttxt.setTextSize(14);
		defaulttxt.setPadding(0, dip2px(this, 8), dip2px(this, 8), dip2px(this, 8));
		// Width 0 with weight 1 lets the default label take the spare width, which pushes edit and
		// delete to the right end.
		bar.addView(defaulttxt, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		TextView edittxt = new TextView(this);
		edittxt.setText("编辑");
		edittxt.setTextColor(Color.parseColor("#666666"));
		edittxt.setTextSize(14);
		edittxt.setPadding(dip2px(this, 8), dip2px(this, 8), dip2px(this, 8), dip2px(this, 8));
		bar.addView(edittxt);

		TextView deletetxt = new TextView(this);
		deletetxt.setText("删除");
		deletetxt.setTextColor(Color.parseColor("#666666"));
		deletetxt.setTextSize(14);
		deletetxt.setPadding(dip2px(this, 8), dip2px(this, 8), 0, dip2px(this, 8));
		bar.addView(deletetxt);

		item.addView(bar);

		defaulttxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label of the current default sends nothing.
				if (!isdefault && !Prevent.isFastClick()) {
					addressId = bean.getAddress_id();
					http_AddressSetDefault(setdefault);
				}
			}
		});
		edittxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_Form(bean);
			}
		});
		deletetxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ID is handed to the dialog and copied into addressId only on confirm, so
				// cancelling leaves addressId unchanged.
				open_Delete(bean.getAddress_id());
			}
		});
		// 选择地址: 点击即作为订单地址
		if (isselect) {
			// The whole row is clickable only in select mode. The three action labels have their
			// own listeners, so tapping one of them runs its own action instead of selecting the
			// row.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Prevent.isFastClick()) {
						addressId = bean.getAddress_id();
						http_AddressSetDefault(select);
					}
				}
			});
		}
		return item;
	}

	/** 删除确认 */
	private void open_Delete(final String id) {
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		// Reuses the call-confirmation layout; its title, message and button texts are overwritten
		// below.
		View view = LayoutInflater.from(this).inflate(R.layout.calldialog_view, null);
		TextView calltitle = (TextView) view.findViewById(R.id.call_title);
		TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
		Button cancel = (Button) view.findViewById(R.id.call_cancel);
		Button call = (Button) view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is 80% of the screen width, rounded. For example, a 1080 px screen gives
		// 1080*0.8+0.5 = 864.5, stored as 864.
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);
		calltitle.setText("删除");
		tell.setText("确定要删除这个收货地址吗?");
		cancel.setText("取消");
		call.setText("删除");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// addressId must be set first because http_AddressDelete reads it.
				addressId = id;
				http_AddressDelete();
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * 检查表单。树中没有地区列表, 省市区按输入的名称提交 (provinceId/cityId/areaId);
	 * 编辑时地区未改动则仍提交原来的ID。
	 */
	private boolean isinput() {
		trueName = name.getText().toString().trim();
		phonetxt = phone.getText().toString().trim();
		String provincetxt = province.getText().toString().trim();
		String citytxt = city.getText().toString().trim();
		String areatxt = area.getText().toString().trim();
		areaInfo = info.getText().toString().trim();
		// Checks run in form order and stop at the first failure, so only one toast is shown.
		if (trueName.equals("")) {
			showToast("请输入收货人姓名", 1000);
			return false;
		}
		if (!isMobileNO(phonetxt)) {
			showToast("请输入正确的手机号", 1000);
			return false;
		}
		if (provincetxt.equals("") || citytxt.equals("") || areatxt.equals("")) {
			showToast("请输入所在地区", 1000);
			return false;
		}
		if (areaInfo.equals("")) {
			showToast("请输入详细地址", 1000);
			return false;
		}
		// The IDs start as the typed text. Example: a stored province named A with ID 1 is sent as
		// 1 while the field still reads A, and as B once the field is changed to B.
		provinceId = provincetxt;
		cityId = citytxt;
		areaId = areatxt;
		if (editbean != null) {
			if (provincetxt.equals(text(editbean.getProvince_name()))) {
				provinceId = text(editbean.getProvince_id());
			}
			if (citytxt.equals(text(editbean.getCity_name()))) {
				cityId = text(editbean.getCity_id());
			}
			if (areatxt.equals(text(editbean.getArea_name()))) {
				areaId = text(editbean.getArea_id());
			}
		}
		return true;
	}

	/**
	 * Null-to-empty helper used for every bean field that is shown or compared.
	 */
	private String text(String s) {
		return s == null ? "" : s;
	}
}
