/*
 * Runs the second step of the agent application. It fetches the agent types and regions, fills two
 * spinners with them, collects contact and team details plus up to three photos, and submits
 * everything in one request. Replies come back to handler by message code: getdata stores the bean
 * and builds the spinners, and submit opens the next step and closes this one. Spinner positions
 * index straight into the bean's type and choice lists, which the adapters are built from in list
 * order. Photos chosen in the picker screen are handed over through static state and collected in
 * onStart.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.ApplyAgentStep2Bean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.DynamicPermissions;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理申请第二步: 选择代理类型 (type) 和代理区域 (choice, 提交时作 address), 填写联系电话、
 * 短信验证码、团队人数、是否有实体店、自身优势, 上传证件照片, 提交申请 (Agent_applystep2Submit)。
 * 提交成功后进入第三步 (等待审核)。已被代理的区域可在 AgentAlreadyAddressActivity 查看。
 */
public class ApplyAgentStep2Activity extends BaseActivity {

	/**
	 * Message codes given to HttpTools. submit_error only hides the progress view, so the form can
	 * be sent again.
	 */
	public static final int Token_error = -1;// token失效
	public static final int getdata = 10001;// 申请资料
	public static final int submit = 10002;// 提交成功
	public static final int submit_error = 10099;// 提交失败
	public static final int getcode = 10003;// 验证码已发送

	private ImageView fanhui;
	private Spinner typespinner;// 代理类型
	private TextView explain;// 类型说明
	private Spinner areaspinner;// 代理区域
	private TextView already;// 已被代理的区域
	private EditText phone;// 联系电话
	private EditText code;// 短信验证码
	private Button getcodebtn;// 获取验证码
	private EditText team;// 团队人数
	private CheckBox isstore;// 是否有实体店
	private EditText advantage;// 自身优势
	private LinearLayout imgs;// 证件照片
	private Button submitbtn;
	private MyProgressView progress;

	private MyApplication myapp;
	/**
	 * Loaded bean. It is null until getdata arrives, and isinput treats that as no type selected.
	 */
	private ApplyAgentStep2Bean aasb;

	/**
	 * Local paths of the chosen photos, in pick order. The same list feeds both the thumbnails and
	 * the uploaded files.
	 */
	private List<String> mSelectedImage;// 选中的图片
	private int maxsize = 3;// 最多图片数

	/**
	 * Values collected by isinput and read by http_Submit, so a token retry resends them
	 * unchanged. is_store holds "1" or "0".
	 */
	private String type_id = "", address = "", codetxt = "", phonetxt = "",
			advantagetxt = "", team_id = "", is_store = "0";
	private File[] file;
	private String[] filename;

	/**
	 * Seconds left on the code button. 60 means idle, and the code button only reacts at that
	 * value.
	 */
	private int result = 60;// 获取验证码倒计时

	/**
	 * Counts consecutive token retries; any other reply resets it.
	 */
	private int http_count = 0;
	private String http_flg = "";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:// token失效后重新请求
				http_count++;
				// Retries stop after Constant.http_countMax consecutive token errors. Each retry
				// runs the request named by the flag in msg.obj.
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
				aasb = (ApplyAgentStep2Bean) msg.obj;
				load_ApplyAgent();
				break;
			case submit:// 提交成功, 等待审核
				progress.setVisibility(View.GONE);
				// Step three is started before finish(), so going back from step three does not
				// return to this form.
				Intent it = new Intent(ApplyAgentStep2Activity.this, ApplyAgentStep3Activity.class);
				startActivity(it);
				finish();
				break;
			case submit_error:
				progress.setVisibility(View.GONE);
				break;
			case getcode:// 验证码已发送到手机
				showToast("验证码已发送", 1000);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applyagentstep2);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 从选择图片返回, 取走选中的图片
		if (Variable.imgs_many) {
			// Variable.imgs_many and MyAdapter.mSelectedImage are shared with the picker. The flag
			// is cleared first so a later onStart does not add the same paths again, and the
			// shared list is emptied only after copying and redrawing.
			Variable.imgs_many = false;
			for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
				mSelectedImage.add(MyAdapter.mSelectedImage.get(i));
			}
			loadimgs();
			MyAdapter.mSelectedImage.clear();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep posting to a page that is gone.
		handler.removeCallbacks(countdown);
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_applyagentstep2_return);
		typespinner = (Spinner) findViewById(R.id.id_applyagentstep2_type);
		explain = (TextView) findViewById(R.id.id_applyagentstep2_explain);
		areaspinner = (Spinner) findViewById(R.id.id_applyagentstep2_area);
		already = (TextView) findViewById(R.id.id_applyagentstep2_already);
		phone = (EditText) findViewById(R.id.id_applyagentstep2_phone);
		code = (EditText) findViewById(R.id.id_applyagentstep2_code);
		getcodebtn = (Button) findViewById(R.id.id_applyagentstep2_getcode);
		team = (EditText) findViewById(R.id.id_applyagentstep2_team);
		isstore = (CheckBox) findViewById(R.id.id_applyagentstep2_isstore);
		advantage = (EditText) findViewById(R.id.id_applyagentstep2_advantage);
		imgs = (LinearLayout) findViewById(R.id.id_applyagentstep2_imgs);
		submitbtn = (Button) findViewById(R.id.id_applyagentstep2_submit);
		progress = (MyProgressView) findViewById(R.id.id_applyagentstep2_progress);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		// The list must exist before parameter() calls loadimgs.
		mSelectedImage = new ArrayList<String>();
	}

	@Override
	protected void date() {
		http_ApplyAgent();
	}

	@Override
	protected void parameter() {
		progress.setText("正在加载中...");
		progress.setVisibility(View.VISIBLE);
		loadimgs();
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		already.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					Intent it = new Intent(ApplyAgentStep2Activity.this, AgentAlreadyAddressActivity.class);
					startActivity(it);
				}
			}
		});
		typespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a callback that arrives before the bean, or with a position
				// outside the type list.
				if (aasb != null && aasb.getType() != null && position < aasb.getType().size()) {
					String txt = aasb.getType().get(position).getExplain();
					explain.setText(txt == null ? "" : txt);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		getcodebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// result equals 60 only when no countdown is running, so a new code cannot be
				// requested until the previous countdown ends.
				if (!Prevent.isFastClick() && result == 60) {
					phonetxt = phone.getText().toString().trim();
					if (!isMobileNO(phonetxt)) {
						showToast("请输入正确的手机号", 1000);
					} else {
						http_VerificationPhoneCode();
						// The countdown starts as soon as the request is sent, without waiting for
						// the getcode reply.
						handler.post(countdown);
					}
				}
			}
		});
		submitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					if (isinput()) {
						progress.setText("正在提交中...");
						progress.setVisibility(View.VISIBLE);
						http_Submit();
					}
				}
			}
		});
	}

	/**
	 * Maps the flag from a token error back to its request; unknown flags are ignored.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "date":
			http_ApplyAgent();
			break;
		case "submit":
			http_Submit();
			break;
		case "v":
			http_VerificationPhoneCode();
			break;
		default:
			break;
		}
	}

	/** 代理类型、区域 */
	private void http_ApplyAgent() {
		http_flg = "date";
		new HttpTools(this).Agent_applystep2(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), handler, getdata, http_flg);
	}

	/** 获取短信验证码, 提交时和手机号一起由服务器校验 */
	private void http_VerificationPhoneCode() {
		http_flg = "v";
		new HttpTools(this).VerificationPhoneCode(myapp.getApitoken(), phonetxt, "2",
				myapp.getUser_2().getUserToken(), handler, getcode, http_flg);
	}

	/** 验证码倒计时 */
	private Runnable countdown = new Runnable() {
		@Override
		public void run() {
			// Trace: the first run shows "(60 s)" and leaves 59, and the 60th run shows "(1 s)"
			// and leaves 0. The next run, a second later, restores the label and sets 60, which
			// unlocks the button.
			if (result == 0) {
				getcodebtn.setText("获取验证码");
				result = 60;
			} else {
				getcodebtn.setText("(" + result + " s)");
				result--;
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** 提交申请, 图片不参与签名 */
	private void http_Submit() {
		http_flg = "submit";
		// The key=value list mirrors the text parameters passed below, so getsign signs the values
		// that are actually sent.
		String[] arrayToSort = {
				"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_id=" + type_id,
				"address=" + address,
				"code=" + codetxt,
				"phone=" + phonetxt,
				"advantage=" + advantagetxt,
				"team_id=" + team_id,
				"is_store=" + is_store };
		new HttpTools(this).Agent_applystep2Submit(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), getsign(arrayToSort), type_id, address,
				codetxt, phonetxt, advantagetxt, team_id, is_store, file, filename,
				handler, submit, http_flg);
	}

	private void load_ApplyAgent() {
		// Progress is hidden before the null check, so a null bean still clears the loading view.
		progress.setVisibility(View.GONE);
		if (aasb == null) {
			return;
		}
		List<String> types = new ArrayList<String>();
		if (aasb.getType() != null) {
			for (int i = 0; i < aasb.getType().size(); i++) {
				ApplyAgentStep2Bean.Type t = aasb.getType().get(i);
				// Each type is shown as one line with its name, deposit and annual fee. For
				// example, type A with deposit 100 and fee 50 reads "A  保证金100元  年费50元".
				types.add(t.getName() + "  保证金" + t.getDeposit() + "元  年费" + t.getAnnual_fee() + "元");
			}
		}
		ArrayAdapter<String> typeadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, types);
		typeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typespinner.setAdapter(typeadapter);

		List<String> areas = new ArrayList<String>();
		if (aasb.getChoice() != null) {
			for (int i = 0; i < aasb.getChoice().size(); i++) {
				// The region spinner shows number_of for each choice, while isinput submits that
				// choice's ID as address.
				areas.add(aasb.getChoice().get(i).getNumber_of());
			}
		}
		ArrayAdapter<String> areaadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, areas);
		areaadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaspinner.setAdapter(areaadapter);

		// 默认填入账号绑定的手机号
		if (aasb.getMobile() != null && phone.getText().toString().equals("")) {
			// The field is filled only while it is empty, so a reload never overwrites a number
			// the user typed.
			phone.setText(aasb.getMobile());
		}
	}

	/** 检查输入 */
	private boolean isinput() {
		phonetxt = phone.getText().toString().trim();
		codetxt = code.getText().toString().trim();
		team_id = team.getText().toString().trim();
		advantagetxt = advantage.getText().toString().trim();
		is_store = isstore.isChecked() ? "1" : "0";
		// The type and region checks come first. A missing bean or an empty list fails as not
		// selected.
		if (aasb == null || aasb.getType() == null || aasb.getType().size() == 0
				|| typespinner.getSelectedItemPosition() < 0) {
			showToast("请选择代理类型", 1000);
			return false;
		}
		if (aasb.getChoice() == null || aasb.getChoice().size() == 0
				|| areaspinner.getSelectedItemPosition() < 0) {
			showToast("请选择代理区域", 1000);
			return false;
		}
		if (!isMobileNO(phonetxt)) {
			showToast("请输入正确的手机号", 1000);
			return false;
		}
		if (codetxt.equals("")) {
			showToast("请输入验证码", 1000);
			return false;
		}
		if (team_id.equals("")) {
			showToast("请输入团队人数", 1000);
			return false;
		}
		if (advantagetxt.equals("")) {
			showToast("请填写自身优势", 1000);
			return false;
		}
		if (mSelectedImage.size() == 0) {
			showToast("请上传证件照片", 1000);
			return false;
		}
		// The selected positions index the lists in the order the adapters were built, so the
		// shown label and the submitted ID match.
		type_id = aasb.getType().get(typespinner.getSelectedItemPosition()).getId();
		address = aasb.getChoice().get(areaspinner.getSelectedItemPosition()).getId();
		file = new File[mSelectedImage.size()];
		filename = new String[mSelectedImage.size()];
		for (int i = 0; i < mSelectedImage.size(); i++) {
			file[i] = new File(mSelectedImage.get(i));
			// Part names follow pick order: two photos become pic0 and pic1.
			filename[i] = "pic" + i;
		}
		return true;
	}

	/** 上传按钮和已选图片 */
	private void loadimgs() {
		// Rebuilds the strip on every call: the upload tile first, then one thumbnail per path.
		imgs.removeAllViews();
		ImageView imgup = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 15), 0, dip2px(this, 10), 0);
		imgup.setLayoutParams(params);
		imgup.setImageResource(R.drawable.ic_imgs_upbtn);
		imgup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					// Nothing happens until DynamicPermissions reports storage permission.
					if (DynamicPermissions.verifyStoragePermissions(ApplyAgentStep2Activity.this)) {
						// The picker gets the remaining slots: with one photo chosen and maxsize
						// 3, it may return 2 more.
						if (mSelectedImage.size() >= maxsize) {
							showToast("最多只可选" + maxsize + "张图片", 1000);
						} else {
							Intent it = new Intent(ApplyAgentStep2Activity.this, SelectImagesActivity.class);
							it.putExtra("maxsize", maxsize - mSelectedImage.size());
							startActivity(it);
						}
					}
				}
			}
		});
		imgs.addView(imgup);
		for (int i = 0; i < mSelectedImage.size(); i++) {
			imgs.addView(getimageview(mSelectedImage.get(i)));
		}
	}

	/** 一张已选图片, 点击左上角的删除图标去掉 */
	private RelativeLayout getimageview(final String imgurl) {
		final RelativeLayout rel = new RelativeLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 5), 0, dip2px(this, 5), 0);
		rel.setLayoutParams(params);

		ImageView img = new ImageView(this);
		RelativeLayout.LayoutParams params_img = new RelativeLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
		params_img.addRule(RelativeLayout.CENTER_IN_PARENT);
		img.setLayoutParams(params_img);
		Picasso.with(this).load(new File(imgurl)).fit().centerCrop().into(img);

		ImageView imgdel = new ImageView(this);
		RelativeLayout.LayoutParams params_imgdel = new RelativeLayout.LayoutParams(dip2px(this, 18), dip2px(this, 18));
		params_imgdel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imgdel.setLayoutParams(params_imgdel);
		imgdel.setBackgroundResource(R.drawable.ic_del);
		imgdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(Object) drops the first equal path. If the same file was picked twice,
				// deleting one thumbnail keeps the other path.
				imgs.removeView(rel);
				mSelectedImage.remove(imgurl);
			}
		});
		rel.addView(img);
		rel.addView(imgdel);
		return rel;
	}
}
