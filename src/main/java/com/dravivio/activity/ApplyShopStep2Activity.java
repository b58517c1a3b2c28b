/*
 * Runs the second step of opening a shop. It fetches shop types into a spinner, collects address,
 * phone, SMS code and up to three photos, and submits them in one request. Replies reach handler
 * by message code: getdata fills the spinner adapter, submit opens step three and finishes this
 * page, and submit_error hides the progress view. Before submitting, isinput copies each chosen
 * photo into the app's image directory and uploads the copies. Photos chosen in the picker screen
 * come back through static state read in onStart.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.dravivio.adapter.ApplyShopSpinnerAdapter;
import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.ApplyShopInfoBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.DynamicPermissions;
import com.dravivio.tools.FileTool;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 开通微店第二步: 选择店铺类型 (Distribution_applyshopinfo), 填写店铺地址、联系电话、
 * 短信验证码, 上传证件照片, 提交申请 (Distribution_applysubmit)。提交成功后进入第三步 (等待审核)。
 */
public class ApplyShopStep2Activity extends BaseActivity {

	/**
	 * Message codes given to HttpTools and matched in handleMessage.
	 */
	public static final int Token_error = -1;// token失效
	public static final int getdata = 10001;// 店铺类型
	public static final int submit = 10002;// 提交成功
	public static final int submit_error = 10099;// 提交失败
	public static final int getcode = 10003;// 验证码已发送

	private ImageView fanhui;
	private Spinner spinner;// 店铺类型
	private EditText address;// 店铺地址
	private EditText phone;// 联系电话
	private EditText code;// 短信验证码
	private Button getcodebtn;// 获取验证码
	private LinearLayout imgs;// 证件照片
	private Button submitbtn;
	private MyProgressView progress;

	private MyApplication myapp;
	/**
	 * Created in instantiation and fed asib.getType() once data arrives. isinput reads that same
	 * list at the spinner position.
	 */
	private ApplyShopSpinnerAdapter spinnerAdapter;
	private ApplyShopInfoBean asib;

	private List<String> mSelectedImage;// 选中的图片
	private int maxsize = 3;// 最多图片数

	/**
	 * Values filled by isinput and read by http_Submit, so a token retry resends them as stored.
	 */
	private String type_id = "", addresstxt = "", codetxt = "", phonetxt = "";
	private File[] file;
	private String[] filename;

	/**
	 * Seconds left on the code button. 60 means idle and is the only value at which the button
	 * responds.
	 */
	private int result = 60;// 获取验证码倒计时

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
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					// Once retries run out, the progress view is hidden so the page is not left
					// covered.
					progress.setVisibility(View.GONE);
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case getdata:
				asib = (ApplyShopInfoBean) msg.obj;
				load_ApplyShopInfo();
				break;
			case submit:// 提交成功, 等待审核
				progress.setVisibility(View.GONE);
				Intent it = new Intent(ApplyShopStep2Activity.this, ApplyShopStep3Activity.class);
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
		setContentView(R.layout.layout_applyshopstep2);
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
			// The flag is cleared before use so a second onStart does not add the same paths
			// again; the shared list is emptied only after it has been copied.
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
		// Removes pending countdown posts so they stop after the page is gone.
		handler.removeCallbacks(countdown);
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_applyshopstep2_return);
		spinner = (Spinner) findViewById(R.id.id_applyshopstep2_spinner);
		address = (EditText) findViewById(R.id.id_applyshopstep2_address);
		phone = (EditText) findViewById(R.id.id_applyshopstep2_phone);
		code = (EditText) findViewById(R.id.id_applyshopstep2_code);
		getcodebtn = (Button) findViewById(R.id.id_applyshopstep2_getcode);
		imgs = (LinearLayout) findViewById(R.id.id_applyshopstep2_imgs);
		submitbtn = (Button) findViewById(R.id.id_applyshopstep2_submit);
		progress = (MyProgressView) findViewById(R.id.id_applyshopstep2_progress);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		spinnerAdapter = new ApplyShopSpinnerAdapter(this);
		mSelectedImage = new ArrayList<String>();
	}

	@Override
	protected void date() {
		http_ApplyShopInfo();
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
		getcodebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests a code only when no countdown is running. The countdown starts
				// alongside the request, not when its reply arrives.
				if (!Prevent.isFastClick() && result == 60) {
					phonetxt = phone.getText().toString().trim();
					if (!isMobileNO(phonetxt)) {
						showToast("请输入正确的手机号", 1000);
					} else {
						http_VerificationPhoneCode();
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
			http_ApplyShopInfo();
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

	/** 店铺类型 */
	private void http_ApplyShopInfo() {
		http_flg = "date";
		new HttpTools(this).Distribution_applyshopinfo(myapp.getApitoken(),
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
			// Trace: the button shows 60 down to 1, one step per second, then the label is
			// restored and result is reset to 60.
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
		// key=value list of the text parameters sent below, used by getsign.
		String[] arrayToSort = {
				"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_id=" + type_id,
				"address=" + addresstxt,
				"code=" + codetxt,
				"phone=" + phonetxt };
		new HttpTools(this).Distribution_applysubmit(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), getsign(arrayToSort), type_id, addresstxt,
				codetxt, phonetxt, file, filename, handler, submit, http_flg);
	}

	private void load_ApplyShopInfo() {
		progress.setVisibility(View.GONE);
		// setData is called only with a non-null type list, but the adapter is attached either
		// way, so the spinner gets an adapter even when loading yields nothing.
		if (asib != null && asib.getType() != null) {
			spinnerAdapter.setData(asib.getType());
		}
		spinner.setAdapter(spinnerAdapter);
	}

	/** 检查输入, 准备上传的图片 */
	private boolean isinput() {
		addresstxt = address.getText().toString().trim();
		phonetxt = phone.getText().toString().trim();
		codetxt = code.getText().toString().trim();
		// A missing bean, an empty type list or no selection all count as no type chosen.
		if (asib == null || asib.getType() == null || asib.getType().size() == 0
				|| spinner.getSelectedItemPosition() < 0) {
			showToast("请选择店铺类型", 1000);
			return false;
		}
		if (addresstxt.equals("")) {
			showToast("请输入店铺地址", 1000);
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
		if (mSelectedImage.size() == 0) {
			showToast("请上传证件照片", 1000);
			return false;
		}
		// The type is read from asib at the spinner's position, which matches because the adapter
		// was fed asib.getType().
		type_id = asib.getType().get(spinner.getSelectedItemPosition()).getId();
		// 提交成功后上传的文件会被删除, 所以上传的是复制到应用目录的副本
		FileTool.setContext(this);
		String dir = FileTool.getAppFilePath("image");
		file = new File[mSelectedImage.size()];
		filename = new String[mSelectedImage.size()];
		for (int i = 0; i < mSelectedImage.size(); i++) {
			File src = new File(mSelectedImage.get(i));
			// Copies are named by index and source name, so the second photo /a/b.jpg becomes
			// applyshop1_b.jpg. Files with the same name from different folders therefore get
			// different copy names.
			File copy = new File(dir, "applyshop" + i + "_" + src.getName());
			// One failed copy stops the whole submit with a toast; copies already made stay in the
			// directory.
			if (!copyfile(src, copy)) {
				showToast("图片读取失败", 1000);
				return false;
			}
			file[i] = copy;
			filename[i] = "pic" + i;
		}
		return true;
	}

	/**
	 * Copies src into dst in 8 KB chunks, creating dst's parent folders first. It returns false on
	 * an IOException while opening, reading or writing, and the finally block closes in and then
	 * out if they were opened.
	 */
	private boolean copyfile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			if (dst.getParentFile() != null) {
				dst.getParentFile().mkdirs();
			}
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 at end of file, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 上传按钮和已选图片 */
	private void loadimgs() {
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
					if (DynamicPermissions.verifyStoragePermissions(ApplyShopStep2Activity.this)) {
						// The picker gets the remaining slots: with 2 chosen and maxsize 3, it may
						// return 1.
						if (mSelectedImage.size() >= maxsize) {
							showToast("最多只可选" + maxsize + "张图片", 1000);
						} else {
							Intent it = new Intent(ApplyShopStep2Activity.this, SelectImagesActivity.class);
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
				imgs.removeView(rel);
				// Removes this thumbnail and the first equal path; isinput later copies only the
				// paths that remain.
				mSelectedImage.remove(imgurl);
			}
		});
		rel.addView(img);
		rel.addView(imgdel);
		return rel;
	}
}
