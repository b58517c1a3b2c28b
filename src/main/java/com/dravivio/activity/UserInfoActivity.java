/*
 * Shows the signed-in user's nickname and avatar and lets the user change both. Each request goes
 * through HttpTools with a signature over key=value strings. Each reply comes back to the one
 * handler, identified by one of the int codes; getdata then fills the views from
 * MyApplication.getUserinfo(). The avatar runs as a chain: open_DICM starts the picker, onStart
 * reads the pick and starts the cropper, onActivityResult saves the crop on a worker thread, the
 * up message starts the upload, and topup closes the dialog and reloads the info. A Token_error
 * message re-sends the request named by its flag until Constant.http_countMax is passed.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.UserInfoBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.DynamicPermissions;
import com.dravivio.tools.FileTool;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 个人资料: 显示和修改头像、昵称。资料请求后保存在 MyApplication.userinfo,
 * "我的" 页面返回时从那里读取。头像: 选择一张图片 (SelectImagesActivity), 裁剪成正方形
 * (CropImageActivity), 保存后上传。
 */
public class UserInfoActivity extends BaseActivity {

	/**
	 * Arrives with the failed request's flag ("info", "updata" or "topup") in msg.obj, which the
	 * handler routes back through http_Administration.
	 */
	public static final int Token_error = -1;// token失效
	/**
	 * Passed both as the request code and as RESULT_INDEX, so that onActivityResult can tell the
	 * cropper's reply apart.
	 */
	private static final int ResultCode_SetPicture = 2;// 裁剪图片的请求码
	/**
	 * Message codes handed on as the what of a reply; they must stay distinct from each other and
	 * from Token_error (-1), or handleMessage would mix up replies.
	 */
	public final int getdata = 10001;// 用户信息
	public final int updata = 10002;// 修改昵称
	public final int up = 10003;// 裁剪后的头像已保存
	public final int topup = 10004;// 头像上传完成

	private MyTitleView title;
	private RelativeLayout avatarlayout;
	private ImageView avatar;
	private RelativeLayout namelayout;
	private TextView name;
	private MyProgressView progress;

	private Dialog updialog;// 上传对话框
	private Dialog dlg;// 修改昵称对话框

	private MyApplication myapp;

	/**
	 * Reset to empty in onStart before reading the pick, so that an empty selection skips
	 * cropping.
	 */
	private String selectedImage = "";// 选中的图片
	/**
	 * Full path of the saved crop, set in save_CorpImage before the save thread starts, and read
	 * by http_Topup, including on a token retry.
	 */
	private String filename = "";// 裁剪后保存的头像
	private String PictureName = "UserAvatar.jpg";
	private String sdcardpath = "/";
	private String nametxt = "";// 新昵称

	/**
	 * Token retries since the last success; the getdata, updata and topup cases reset it, so each
	 * request gets its own Constant.http_countMax retries.
	 */
	private int http_count = 0;
	/**
	 * Flag of the request last sent, written by each http_ method before it calls HttpTools.
	 */
	private String http_flg = "";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Token_error:// token失效后重新请求
				// Example with http_countMax of 3: token errors 1 to 3 re-send the request named
				// in msg.obj, and the fourth only shows the toast, when Constant.http_request is
				// on.
				http_count++;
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
				http_count = 0;
				load_UserInfo();
				break;
			case updata:
				// Only the retry count is reset here; the new name was already shown when the
				// dialog was confirmed.
				http_count = 0;
				break;
			case up:// 头像已保存, 上传
				http_Topup();
				break;
			case topup:// 上传完成, 重新获取用户信息
				http_count = 0;
				// Closes the dialog shown in save_CorpImage, then reloads the info so the avatar
				// shown is taken from fresh data.
				updialog.dismiss();
				http_UserInfo();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo);
		hideActionBar();
		// Order matters: the views are found before instantiation builds the upload dialog and
		// before date starts the first request, and parameter shows the loading view that
		// load_UserInfo hides once the reply arrives.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 从选择图片返回: 取最后一张 (maxsize 为 1), 裁剪
		if (Variable.imgs_many) {
			// The flag is cleared first, so later onStart calls, such as the one after returning
			// from the cropper, don't start cropping again.
			Variable.imgs_many = false;
			selectedImage = "";
			for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
				selectedImage = MyAdapter.mSelectedImage.get(i);
			}
			if (!selectedImage.equals("")) {
				startPhotoZoom(selectedImage);
			}
			// Clearing the shared selection keeps a later pick from seeing this image.
			MyAdapter.mSelectedImage.clear();
		}
	}

	@Override
	protected void findview() {
		title = (MyTitleView) findViewById(R.id.layout_userinfo_title);
		avatarlayout = (RelativeLayout) findViewById(R.id.layout_userinfo_avatar_layout);
		avatar = (ImageView) findViewById(R.id.layout_userinfo_avatar);
		namelayout = (RelativeLayout) findViewById(R.id.layout_userinfo_name_layout);
		name = (TextView) findViewById(R.id.layout_userinfo_name);
		progress = (MyProgressView) findViewById(R.id.layout_userinfo_progress);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		createDialog();
	}

	@Override
	protected void date() {
		http_UserInfo();
	}

	@Override
	protected void parameter() {
		title.setTitleText("个人资料");
		title.setLeftButtonImg(R.drawable.ic_return_c);
		title.setRightButtonVisibility(View.GONE);
		progress.setText("正在加载中...");
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		avatarlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open_DICM();
			}
		});
		namelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updataname();
			}
		});
	}

	/**
	 * Maps a request flag back to the method that sends it; an unknown flag does nothing, which
	 * ends the retry chain.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "info":
			http_UserInfo();
			break;
		case "updata":
			http_Updata();
			break;
		case "topup":
			http_Topup();
			break;
		default:
			break;
		}
	}

	/** 获取用户信息 */
	private void http_UserInfo() {
		// handler, the code and http_flg are passed on, so the reply comes back either as getdata
		// or as Token_error carrying this flag.
		http_flg = "info";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken() };
		new HttpTools(this).UserInfo(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), handler, getdata, http_flg);
	}

	/** 修改昵称 */
	private void http_Updata() {
		http_flg = "updata";
		// The nickname is signed under member_name, the same key that is passed to UserInfoUpdata.
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"member_name=" + nametxt };
		new HttpTools(this).UserInfoUpdata(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), "member_name", nametxt, handler, updata, http_flg);
	}

	/** 上传头像, 文件不参与签名 */
	private void http_Topup() {
		http_flg = "topup";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken() };
		new HttpTools(this).UserInfoTopup(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), new File(filename), handler, topup, http_flg);
	}

	private void load_UserInfo() {
		// The loading view is hidden before the null check, so it goes away even when no info is
		// stored; a null name or an empty avatar keeps the current text or image.
		progress.setVisibility(View.GONE);
		UserInfoBean info = MyApplication.getUserinfo();
		if (info == null) {
			return;
		}
		if (info.getMember_name() != null) {
			name.setText(info.getMember_name());
		}
		if (info.getMember_avatar() != null && !info.getMember_avatar().equals("")) {
			// The default avatar shows while the image loads and when loading fails.
			Picasso.with(this).load(info.getMember_avatar()).fit().centerCrop()
					.placeholder(R.drawable.img_m_touxiang).error(R.drawable.img_m_touxiang)
					.into(avatar);
		}
	}

	/** 修改昵称的对话框 */
	private void updataname() {
		// A new dialog is built on each tap, so dlg always refers to the latest one.
		dlg = new Dialog(UserInfoActivity.this, R.style.SelectDialog);
		View view = LayoutInflater.from(UserInfoActivity.this).inflate(
				R.layout.view_userinfo_updata, null);
		TextView dlgtitle = (TextView) view.findViewById(R.id.view_userinfo_updata_title);
		ImageView dlgleft = (ImageView) view.findViewById(R.id.view_userinfo_updata_left);
		Button dlgright = (Button) view.findViewById(R.id.view_userinfo_updata_right);
		TextView dlgtxt = (TextView) view.findViewById(R.id.view_userinfo_updata_txt);
		final EditText dlgvalue = (EditText) view.findViewById(R.id.view_userinfo_updata_value);

		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		dialogWindow.setAttributes(lp);

		dlgtitle.setText("修改昵称");
		dlgtxt.setText("昵称:");
		dlgvalue.setText(name.getText().toString());
		InputFilter[] fArray = new InputFilter[1];
		// Input is capped at 15 characters; the value is trimmed on confirm, so a name made only
		// of spaces counts as empty.
		fArray[0] = new InputFilter.LengthFilter(15);
		dlgvalue.setFilters(fArray);

		dlgright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = dlgvalue.getText().toString().trim();
				if (value.equals("")) {
					showToast("内容不能为空", 1000);
				} else if (!Prevent.isFastClick()) {
					// nametxt must be set before http_Updata, which signs and sends it; a token
					// retry sends this same value.
					nametxt = value;
					http_Updata();
					// 修改结果只有提示, 这里直接显示新昵称并更新保存的用户信息
					name.setText(nametxt);
					if (MyApplication.getUserinfo() != null) {
						MyApplication.getUserinfo().setMember_name(nametxt);
					}
					if (myapp.getUser_2() != null) {
						myapp.getUser_2().setMember_name(nametxt);
					}
					dlg.dismiss();
				}
			}
		});
		dlgleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/** 上传中的对话框 */
	private void createDialog() {
		// Built once, in instantiation, and reused for every upload: shown in save_CorpImage and
		// dismissed in the topup case.
		updialog = new Dialog(this, R.style.SelectDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_progress, null);
		MyProgressView viewprogress = (MyProgressView) view.findViewById(R.id.id_dialog_progress);
		updialog.setContentView(view);
		updialog.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The dialog spans the display width and wraps its height.
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = updialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		viewprogress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		viewprogress.setText("正在上传中...");
		viewprogress.setTextColor("#333333");
	}

	/** 打开手机图库选择头像 */
	private void open_DICM() {
		// The picker starts only when verifyStoragePermissions returns true; the pick comes back
		// through Variable.imgs_many and MyAdapter.mSelectedImage, which onStart reads, not
		// through an activity result.
		if (!Prevent.isFastClick()) {
			if (DynamicPermissions.verifyStoragePermissions(UserInfoActivity.this)) {
				Intent it = new Intent(UserInfoActivity.this, SelectImagesActivity.class);
				it.putExtra("maxsize", 1);
				startActivity(it);
			}
		}
	}

	/** 裁剪成正方形头像 */
	public void startPhotoZoom(String filepath) {
		// Asks for a 1:1 crop scaled to 200 by 200; save_CorpImage takes the cropped bitmap from
		// MyApplication.getCropbmp(), not from the result intent.
		Intent intents = new Intent(UserInfoActivity.this, CropImageActivity.class);
		intents.putExtra("uri", filepath);
		intents.putExtra("RESULT_INDEX", ResultCode_SetPicture);
		intents.putExtra("aspectX", 1f);
		intents.putExtra("aspectY", 1f);
		intents.putExtra("outputX", 200);
		intents.putExtra("outputY", 200);
		startActivityForResult(intents, ResultCode_SetPicture);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		switch (requestCode) {
		case ResultCode_SetPicture:
			// Only a non-null intent leads to saving; resultCode is not checked.
			if (date != null) {
				save_CorpImage();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, date);
	}

	/** 保存裁剪后的头像, 保存完成后上传 */
	private void save_CorpImage() {
		final Bitmap bitmap = MyApplication.getCropbmp();
		// With no bitmap nothing happens, and the upload dialog stays hidden.
		if (bitmap != null) {
			updialog.show();
			FileTool.setContext(this);
			final String string = FileTool.getAppFilePath("image") + sdcardpath;
			// For example, an app path of /a/image gives /a/image/UserAvatar.jpg; the same file
			// name is used for every avatar.
			filename = string + PictureName;
			// Saving runs off the main thread; FileTool receives the handler and the up code for
			// its reply, and that reply starts the upload.
			new Thread(new Runnable() {
				@Override
				public void run() {
					FileTool.savePhotoToSDCard(string, PictureName, bitmap, handler, up);
				}
			}).start();
		}
	}
}
