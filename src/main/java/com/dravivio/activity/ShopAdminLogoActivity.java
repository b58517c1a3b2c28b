/*
 * Lets the user pick one image, crop it to a square, save it under a fixed name in app storage and
 * upload it as the store logo. Tapping the logo opens SelectImagesActivity with maxsize 1. onStart
 * then takes the chosen path from MyAdapter.mSelectedImage and starts CropImageActivity.
 * onActivityResult reads the cropped bitmap from MyApplication and writes it on a background
 * thread. The handler's cutpic case then shows the saved file and sets `file`, which the save
 * button needs before it uploads. A Token_error message re-sends the request named by its flag, up
 * to Constant.http_countMax times.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class ShopAdminLogoActivity extends BaseActivity
{
	public static final int Token_error = -1;
	/**
	 * Used both as the request code for the crop screen and as its RESULT_INDEX extra, so
	 * onActivityResult can match the reply.
	 */
	private static final int ResultCode_SetPicture = 2;
	/** ID **/
	private ImageView fanhui;
	private ImageView logoimg;
	private TextView save;
	/** Class **/
	private MyApplication myapp;
	/**
	 * Stays null until the cropped image has been written and the cutpic message arrives; until
	 * then the save button does nothing.
	 */
	private File file;
	/** String **/
	private String filename = "";
	private String selectedImage = "";
	private String storeid;
	/** int **/
	public final int update = 10001;
	/**
	 * Counts token-error retries; it is only ever incremented here, so the limit covers every
	 * retry made during this screen's lifetime.
	 */
	private int http_count = 0;
	/** Dialog **/
	private Dialog updialog;
	/** 重要参数 **/
	private String http_flg = "";// 请求标识
	private String return_flg = "";// 响应标识

	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case Token_error:// 验证错误
				// Example: with http_countMax of 3, the first three token errors each re-send the
				// request and the fourth only shows the toast.
				http_count += 1;
				if (http_count <= Constant.http_countMax)
				{
					// msg.obj carries the http_flg value that was handed to HttpTools, so
					// http_Administration can re-run the same request.
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else
				{
					if (Constant.http_request)
					{
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;

			case update:
				showToast("上传成功", 1000);
				updialog.dismiss();
				finish();
				break;

			case cutpic:
				// The name is always ShopLogo.jpg, so Picasso could show a cached copy of an
				// earlier crop; invalidating the file first forces a fresh load.
				file = new File(filename);
				Picasso.with(ShopAdminLogoActivity.this).invalidate(file);
				Picasso.with(ShopAdminLogoActivity.this).load(file).fit()
						.centerCrop().into(logoimg);
				break;
			default:
				break;
			}
		};
	};
	private String PictureName;
	private String sdcardpath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopadminlogo);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (Variable.imgs_many)
		{
			// The flag is cleared before the selection is used, so a later onStart does not start
			// the crop again.
			Variable.imgs_many = false;
			// Keeps only the last entry; an empty list leaves selectedImage at its previous value.
			for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++)
			{
				selectedImage = MyAdapter.mSelectedImage.get(i);
			}
			if (!selectedImage.equals(""))
			{
				startPhotoZoom(selectedImage);
			}
			// Emptied so the next selection starts from an empty list.
			MyAdapter.mSelectedImage.clear();
		}
	}

	@Override
	protected void findview()
	{
		fanhui = (ImageView) findViewById(R.id.id_shopadminlogo_return);
		logoimg = (ImageView) findViewById(R.id.id_shopadminlogo_logoimg);
		save = (TextView) findViewById(R.id.id_shopadminlogo_save);
	}

	@Override
	protected void instantiation()
	{
		myapp = MyApplication.getApplication();
		createDialog();
	}

	@Override
	protected void date()
	{
		storeid = getIntent().getExtras().getString("storeid");
	}

	@Override
	protected void parameter()
	{
	}

	@Override
	protected void setlistener()
	{
		fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		logoimg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				open_DICM();
			}
		});
		save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Uploads only after a crop has been saved; Prevent.isFastClick filters repeated
				// taps that would send duplicate uploads.
				if (file != null)
				{
					if (!Prevent.isFastClick())
					{
						updialog.show();
						http_UpdateStorelogo();
					}
				}
			}
		});
	}

	private void http_Administration(String flg)
	{
		switch (flg)
		{
		case "logo":
			http_UpdateStorelogo();
			break;
		default:
			break;
		}
	}

	private void http_UpdateStorelogo()
	{
		// The flag lets a Token_error reply route back here through http_Administration.
		http_flg = "logo";
		// These parameter strings are signed by getsign; the image is sent under the field name
		// FileData, and success posts `update`.
		String[] arrayToSort =
		{ "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"id=" + storeid };
		String FileData = "FileData";
		new HttpTools(this).Distribution_updatestorelogo(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), storeid, file, FileData, handler, update,
				http_flg);
	}

	private void createDialog()
	{
		// The progress dialog is the full screen width and closes on an outside touch, which does
		// not cancel the upload.
		updialog = new Dialog(this, R.style.SelectDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_dialog_progress, null);
		MyProgressView viewprogress = (MyProgressView) view
				.findViewById(R.id.id_dialog_progress);
		updialog.setContentView(view);
		updialog.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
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

	/************************************************** 相册部分 ***************************************/
	private void open_DICM()
	{
		if (!Prevent.isFastClick())
		{
			// Without storage permission nothing opens and the user must tap again.
			if (DynamicPermissions
					.verifyStoragePermissions(ShopAdminLogoActivity.this) == true)
			{
				Intent it = new Intent(ShopAdminLogoActivity.this,
						SelectImagesActivity.class);
				it.putExtra("maxsize", 1);
				startActivity(it);
			}
		}
	}

	public void startPhotoZoom(String filepath)
	{
		Intent intents = new Intent(ShopAdminLogoActivity.this,
				CropImageActivity.class);
		intents.putExtra("uri", filepath);
		intents.putExtra("RESULT_INDEX",
				ResultCode_SetPicture);
		// Requests a 1:1 crop scaled to 200×200.
		intents.putExtra("aspectX", 1f);
		intents.putExtra("aspectY", 1f);
		intents.putExtra("outputX", 200);
		intents.putExtra("outputY", 200);
		startActivityForResult(intents, ResultCode_SetPicture);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent date)
	{
		switch (arg0)
		{
		case ResultCode_SetPicture:
			// Only a non-null result Intent is checked, not the result code; the bitmap itself
			// comes from MyApplication, not from the Intent.
			if (date != null)
			{
				save_CorpImage();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(arg0, arg1, date);
	}

	public final int cutpic = 10002;

	private void save_CorpImage()
	{
		Bitmap bitmap = MyApplication.getCropbmp();
		if (bitmap != null)
		{
			FileTool.setContext(ShopAdminLogoActivity.this);
			// For an image directory D this gives filename D/ShopLogo.jpg. filename is set before
			// the thread starts so the cutpic case can open that file.
			String string = FileTool.getAppFilePath("image") + sdcardpath;
			filename = string + PictureName;
			// Writing the file runs off the main thread; FileTool is given the handler and cutpic
			// for the completion message.
			new Thread(new Runnable()
			{
				@SuppressLint("ShowToast")
				@Override
				public void run()
				{
					FileTool.savePhotoToSDCard(string, PictureName, bitmap,
							handler, cutpic);
				}
			}).start();
		}
	}

	// 图片名称
	// sdcard后的路径
	{
		// An instance initializer runs before onCreate, so both values are set before any save;
		// every crop overwrites the same file.
		PictureName = "ShopLogo.jpg";
		sdcardpath = "/";
	}
}
