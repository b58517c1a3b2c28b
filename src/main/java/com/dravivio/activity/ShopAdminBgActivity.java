/*
 * Lets the user pick one picture, crop it to a 2:1 image, preview it and upload it as a store's
 * background. Tapping the image opens SelectImagesActivity for one image; when the activity comes
 * back to the front, onStart reads the chosen path from MyAdapter.mSelectedImage and starts
 * CropImageActivity. The cropped bitmap from MyApplication.getCropbmp() is written to a file on a
 * worker thread, and the handler's cutpic case then sets the file field and shows the preview.
 * Save uploads that file through HttpTools; the update reply closes the dialog and the activity,
 * and Token_error resends the request.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.MyAdapter;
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

public class ShopAdminBgActivity extends BaseActivity {

	/**
	 * Request code for the crop screen, also sent as RESULT_INDEX so that onActivityResult can
	 * match the reply.
	 */
	private static final int ResultCode_SetPicture = 2;

	// 返回值
	public static final int Token_error = -1;// token错误

	private ImageView fanhui, bgimg;
	private TextView save;

	private MyApplication myapp;

	private Dialog updialog;

	/**
	 * Set only in the cutpic case, so save does nothing until a crop has been written and shown.
	 */
	private File file;

	/**
	 * Full path of the saved crop, built before the save thread starts and read back in the cutpic
	 * case.
	 */
	private String bgfilename = "";

	public final int update = 10001;
	public final int cutpic = 10002;

	private String storeid;
	private String selectedImage = "";

	private int http_count = 0;
	/**
	 * Route key set before each request and passed to HttpTools; a Token_error message carries it
	 * back in msg.obj so http_Administration can repeat that request.
	 */
	private String http_flg = "";
	private String return_flg = "";

	private String sdcardpath = "/";

	/**
	 * The name is fixed, so each crop overwrites the same file, for example image dir + "/" +
	 * "ShopBg.jpg".
	 */
	private String PictureName = "ShopBg.jpg";

	/**
	 * Created on the thread that builds the activity, so replies posted from the save thread or
	 * from HttpTools can touch views here.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what != Token_error) http_count = 0;
			switch (msg.what) {
			// token错误时重试请求
			case Token_error:
				// http_count is reset by any reply other than a token error, so the retry limit
				// Constant.http_countMax covers consecutive token errors.
				http_count++;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else if (Constant.http_request) {
					showToast(Constant.http_requestcontext, 1000);
				}
				break;

			case update:
				showToast("上传成功", 1000);
				updialog.dismiss();
				finish();
				break;

			case cutpic:
				file = new File(bgfilename);
				// The path never changes, so without invalidate Picasso could show the earlier
				// cached image for the new file.
				Picasso.with(ShopAdminBgActivity.this).invalidate(file);
				Picasso.with(ShopAdminBgActivity.this).load(file).fit()
						.centerCrop().into(bgimg);
				break;
			case 10099:
				updialog.dismiss();
				break;
			}
		};
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Clears the flag before acting so a later onStart does not start another crop.
		if (Variable.imgs_many) {
			Variable.imgs_many = false;
			// Keeps the last entry; with maxsize 1 there is normally just one, and an empty list
			// leaves selectedImage as it was.
			for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
				selectedImage = MyAdapter.mSelectedImage.get(i);
			}
			if (!selectedImage.equals("")) {
				startPhotoZoom(selectedImage);
			}
			// Emptied so the shared static list does not carry this pick into the next screen that
			// reads it.
			MyAdapter.mSelectedImage.clear();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopadminbg);
		hideActionBar();
		// Views must be found before parameter and setlistener use them; date reads storeid from
		// the extras.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_shopadminbg_return);
		bgimg = (ImageView) findViewById(R.id.id_shopadminbg_bgimg);
		save = (TextView) findViewById(R.id.id_shopadminbg_save);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		createDialog();
	}

	@Override
	protected void date() {
		Bundle bundle = this.getIntent().getExtras();
		storeid = bundle.getString("storeid");
	}

	@Override
	protected void parameter() {
		RelativeLayout.LayoutParams linearParams_top;
		linearParams_top = (RelativeLayout.LayoutParams) bgimg
				.getLayoutParams();
		// Half of (first getPhoneXY value minus 40dp) gives a 2:1 box, e.g. (1080 - 120) / 2 = 480
		// at 3x density.
		linearParams_top.height = (getPhoneXY()[0] - dip2px(this, 40)) / 2;
		bgimg.setLayoutParams(linearParams_top);
	}

	@Override
	protected void setlistener() {

		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bgimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open_DICM();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no crop yet the tap is ignored; isFastClick stops a double tap from opening
				// the dialog and sending the upload twice.
				if (file != null) {
					if (!Prevent.isFastClick()) {
						updialog.show();
						http_UpdateStorebg();
					}
				}

			}
		});
	}

	/**
	 * Maps a route key back to its request; only "bg" exists here and any other key does nothing.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "bg":
			http_UpdateStorebg();
			break;

		}
	}

	// 发起http，修改我的店铺背景图片
	private void http_UpdateStorebg() {
		http_flg = "bg";
		// These values are signed by getsign and also sent as separate arguments, so both must
		// stay in step.
		String[] param = new String[] { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"id=" + storeid, };
		String filename = "FileData";
		// The file goes up under the field name "FileData", and the reply reaches the handler
		// under the update code.
		new HttpTools(this).Distribution_updatestorebg(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), getsign(param), storeid,
				file, filename, handler, update, http_flg);
	}

	/**
	 * 初始化更新进度条
	 */
	private void createDialog() {
		// Built once in instantiation and reused for every upload.
		updialog = new Dialog(this, R.style.SelectDialog);
		/* 获取Dialog界面 */
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_dialog_progress, null);
		MyProgressView viewprogress = (MyProgressView) view
				.findViewById(R.id.id_dialog_progress);

		/* 将界面参数赋值给Dialog */
		updialog.setContentView(view);
		// 点击Dialog外部消失
		updialog.setCanceledOnTouchOutside(true);

		/* 设置大小 */
		WindowManager wm = (WindowManager) this.getSystemService("window");
		int width = wm.getDefaultDisplay().getWidth();// 定义宽度
		Window dialogWindow = updialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width;// 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		viewprogress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		viewprogress.setText("正在上传中...");
		viewprogress.setTextColor("#333333");
	}

	// 打开动态权限，跳转到相册
	private void open_DICM() {
		if (Prevent.isFastClick())
			return;
		// The picker starts only when verifyStoragePermissions returns true; otherwise this tap
		// does nothing.
		if (DynamicPermissions.verifyStoragePermissions(this)) {
			Intent it = new Intent(this, SelectImagesActivity.class);
			it.putExtra("maxsize", 1);
			startActivity(it);
		}
	}

	public void startPhotoZoom(String filepath) {
		Intent intents = new Intent(ShopAdminBgActivity.this,
				CropImageActivity.class);
		intents.putExtra("uri", filepath);
		intents.putExtra("RESULT_INDEX", ResultCode_SetPicture);
		// 2:1 aspect with a 1000x500 output, matching the preview box height set in parameter.
		intents.putExtra("aspectX", 2.0F);
		intents.putExtra("aspectY", 1.0F);
		intents.putExtra("outputX", 1000);
		intents.putExtra("outputY", 500);
		startActivityForResult(intents, ResultCode_SetPicture);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {

		switch (requestCode) {
		case ResultCode_SetPicture:

			// Only the presence of returned data decides whether to save; the bitmap itself comes
			// from MyApplication, not from the Intent.
			if (date != null) {
				save_CorpImage();
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, date);
	}

	private void save_CorpImage() {
		// 表示是返回的裁剪后的图像
		final Bitmap bitmap = MyApplication.getCropbmp();

		// With no bitmap nothing is saved, and file and the preview stay as they were.
		if (bitmap != null) {
			FileTool.setContext(ShopAdminBgActivity.this);
			// sd卡的路径
			final String savePath = FileTool.getAppFilePath("image")
					+ sdcardpath;
			bgfilename = savePath + PictureName;
			// The write runs off the UI thread; the handler and cutpic are passed so the result
			// comes back to the main thread.
			new Thread(new Runnable() {

				@SuppressLint("ShowToast")
				@Override
				public void run() {
					FileTool.savePhotoToSDCard(savePath, PictureName, bitmap,
							handler, cutpic);
				}
			}).start();
		}
	}
}
