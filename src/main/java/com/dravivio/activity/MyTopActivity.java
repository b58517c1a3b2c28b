/*
 * Shows the user's uploaded portrait entries in three tabs (available, awaiting payment, awaiting
 * review) and lets the user upload a new one. Each tab reads its list from
 * MyApplication.getMytlist(), a map keyed by the state string "0", "1" or "2". HttpTools requests
 * report back through the handler by message code, and the handler either redraws the grid or
 * starts the next step. An upload runs through a prompt dialog, a sex choice, image picking,
 * cropping, a background save to a file and the upload request. When the upload succeeds, the view
 * switches to the awaiting-payment tab.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.MyAdapter;
import com.dravivio.adapter.MyTopPassAdapter;
import com.dravivio.bean.MyTopBean;
import com.dravivio.bean.SceneBean;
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
import java.util.List;

public class MyTopActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Underline views under the three tab buttons; only the view for the selected tab is VISIBLE.
	 */
	private View mytop_view_mycanuse, mytop_view_mynopayment, mytop_view_myaudit;
	private Button mytop_btn_mycanuse, mytop_btn_mynopayment, mytop_btn_myaudit;
	private GridView mytop_gridview_mytouxiang;
	// 背景图
	private ImageView mytop_bg;
	// 返回
	private ImageView fanhui;
	private MyApplication myapp;
	// 设置性别
	private String upsex = "1";
	// 删除头像ID
	private String delmyopid = "";
	// 当前哪条
	private int selectsh = 0;
	/**
	 * Map key for the tab currently drawn, set by the handler just before load_MyTop reads it.
	 */
	private String shstate = "0";
	// 已审，待付款,待审核
	private static final int SH_PASS = 0;
	private static final int SH_DFK = 1;
	private static final int SH_SHZ = 2;
	private static final int UP = 3;
	public static final int Refresh = 4;
	/**
	 * Fixed file name, so each cropped image overwrites the previous saved copy before upload.
	 */
	private static final String PictureName = "MYtop.jpg";
	private MyProgressView progress;
	// 无数据布局
	private RelativeLayout nulllayout;
	// 无数据布局的图
	private ImageView nullimg;
	// 头像适配器
	private MyTopPassAdapter myTopPassAdapter;
	// 可用列表
	private List<MyTopBean> list0;
	// 待付款列表
	private List<MyTopBean> list1;
	// 待审核列表
	private List<MyTopBean> list2;

	private SceneBean scene;
	private Dialog updialog;
	private TextView upload;
	/**
	 * Path of the picked image taken from MyAdapter.mSelectedImage in onStart; an empty string
	 * means nothing to crop.
	 */
	private String selectedImage = "";
	/**
	 * Full path of the saved crop, built in save_CorpImage and read by http_MyTopUp for the upload
	 * file.
	 */
	private String filename = "";
	// 背景图请求
	private static final int bg_load = 10010;
	/* 获取Token接口请求code */
	public static final int Token_error = -1;
	/* 上传普通头像留影 */
	public static final int upload_pass = 10101;

	/**
	 * Retry counter for failed requests, compared with Constant.http_countMax in the Token_error
	 * case.
	 */
	private int http_count = 0;
	/**
	 * Tag naming the request last sent ("scene", "up", "del", "list"), passed along so a failure
	 * can say which request to repeat.
	 */
	private String http_flg = "";
	private String return_flg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findview runs first because instantiation and parameter touch views. date must come
		// before parameter because setbg reads myapp, which date assigns.
		setContentView(R.layout.mytop_view);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();

	}

	private static final int ResultCode_SetPicture = 2;

	/**
	 * Message dispatcher for HttpTools replies, the file-save thread and other callbacks; all
	 * cases run on the thread that owns the handler.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			String flg;
			switch (msg.what) {
			// 请求失败，重试
			case Token_error:
				// With an http_countMax of 3, the first three failures each repeat the request. A
				// fourth failure only shows the toast, and only if Constant.http_request is set.
				++http_count;
				if (http_count <= Constant.http_countMax) {
					// 重新加载
					flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}

				}
				break;
			case SH_PASS:
				shstate = "0";
				// A tab with an empty list shows the no-data layout instead of the grid.
				if (MyApplication.getMytlist().get(shstate).size() > 0) {
					load_MyTop(shstate);
				} else {
					show_NullDate();
				}
				break;
			case SH_DFK:
				shstate = "1";
				if (MyApplication.getMytlist().get(shstate).size() > 0) {
					load_MyTop(shstate);
				} else {
					show_NullDate();
				}
				break;
			case SH_SHZ:
				shstate = "2";
				if (MyApplication.getMytlist().get(shstate).size() > 0) {
					load_MyTop(shstate);
				} else {
					show_NullDate();
				}
				break;
			case UP:
				// 图片保存完成，上传
				http_MyTopUp();
				break;
			case Refresh:
				// 刷新列表
				http_MyTopList();
				break;
			// A random scene image replaces the wardrobe background that setbg may have drawn
			// first.
			case bg_load:
				scene = (SceneBean) msg.obj;
				load_Scene();
				break;
			case upload_pass:
				// Closes the "uploading" dialog opened in save_CorpImage, then switches to the
				// awaiting-payment tab, where a new upload is listed.
				if (updialog != null) {
					updialog.dismiss();
				}
				select_dfk();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Another screen can set Variable.Refresh_mytop to ask for a reload. The flag is cleared
		// first, so one request triggers one reload.
		if (Variable.Refresh_mytop) {
			Variable.Refresh_mytop = false;
			http_MyTopList();
		}
		// Variable.imgs_many marks a return from the image picker. The loop leaves selectedImage
		// holding the last selected path.
		if (Variable.imgs_many) {
			Variable.imgs_many = false;
			for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
				// 选择
				selectedImage = MyAdapter.mSelectedImage.get(i);
			}
			if (!selectedImage.equals("")) {
				startPhotoZoom(selectedImage);
			}
			// Clearing the shared selection keeps a later return from cropping the same image
			// again.
			MyAdapter.mSelectedImage.clear();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the shared list map, so cached lists do not carry over to the next opening of this
		// screen.
		MyApplication.setMytlist(null);
	}

	/**
	 * Separator appended to the app image directory before PictureName.
	 */
	private String sdcardpath = "/";

	@Override
	protected void findview() {
		progress = (MyProgressView) findViewById(R.id.mytop_gridview_progress);
		nulllayout = (RelativeLayout) findViewById(R.id.id_mytop_nulllayout);
		nullimg = (ImageView) findViewById(R.id.id_mytop_nullimg);
		mytop_bg = (ImageView) findViewById(R.id.mytop_bg);
		fanhui = (ImageView) findViewById(R.id.mytop_fanhui);
		mytop_gridview_mytouxiang = (GridView) findViewById(R.id.mytop_gridview_mytouxiang);
		mytop_btn_mycanuse = (Button) findViewById(R.id.mytop_btn_mycanuse);
		mytop_btn_mynopayment = (Button) findViewById(R.id.mytop_btn_mynopayment);
		mytop_btn_myaudit = (Button) findViewById(R.id.mytop_btn_myaudit);
		mytop_view_mycanuse = findViewById(R.id.mytop_view_mycanuse);
		mytop_view_mynopayment = findViewById(R.id.mytop_view_mynopayment);
		mytop_view_myaudit = findViewById(R.id.mytop_view_myaudit);
		upload = (TextView) findViewById(R.id.mytop_shangchuan);

	}

	@Override
	protected void instantiation() {
		myTopPassAdapter = new MyTopPassAdapter(this);
		scene = new SceneBean();
		createDialog();

	}

	@Override
	protected void date() {
		myapp = MyApplication.getApplication();
		http_MyTopList();
		http_RandScene();

	}

	@Override
	protected void parameter() {
		setbg();
		mytop_view_mycanuse.setVisibility(View.VISIBLE);
		mytop_view_mynopayment.setVisibility(View.INVISIBLE);
		mytop_view_myaudit.setVisibility(View.INVISIBLE);
		// Hides the grid and the no-data layout until the first list reply arrives.
		show_Progress();

	}

	@Override
	protected void setlistener() {
		mytop_btn_mycanuse.setOnClickListener(this);
		mytop_btn_mynopayment.setOnClickListener(this);
		mytop_btn_myaudit.setOnClickListener(this);
		upload.setOnClickListener(this);
		mytop_gridview_mytouxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 去付款
				if (selectsh == 1) {
					Intent it = new Intent(MyTopActivity.this, PaySelectActivity.class);
					it.putExtra("myid", MyApplication.getMytlist().get(shstate).get(position).getId());
					startActivity(it);
				}
			}
		});
		// 长按删除
		mytop_gridview_mytouxiang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final Dialog dlg = new Dialog(MyTopActivity.this, R.style.SelectDialog);
				LayoutInflater inflater = LayoutInflater.from(MyTopActivity.this);
				// Reuses the two-option sex selector layout, relabelled as 删除/取消. The tapped
				// position is stored as the first option's tag.
				View view2 = inflater.inflate(R.layout.view_select_sex, null);
				TextView txtnan = (TextView) view2.findViewById(R.id.select_sex_nan);
				TextView txtnv = (TextView) view2.findViewById(R.id.select_sex_nv);
				dlg.setContentView(view2);
				dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
				/*
				 * 获取diglog当前窗口的参数，以便设置dialog窗口的大小等属性
				 */
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				// The dialog takes the full screen width and sits at the bottom, like an action
				// sheet.
				int width = wm.getDefaultDisplay().getWidth();
				Window dialogWindow = dlg.getWindow();
				android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.BOTTOM);// 对齐方式
				lp.width = width;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialogWindow.setAttributes(lp);
				txtnan.setTag(position);
				txtnan.setText("删除");
				txtnv.setText("取消");
				txtnan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Looks up the entry in the list for the selected tab and records its id
						// for the delete request, whose success reply triggers a list refresh.
						delmyopid = MyApplication.getMytlist().get(selectsh + "").get((Integer) v.getTag()).getId();
						http_MyTopDel();
						dlg.dismiss();
					}
				});
				txtnv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				dlg.show();

				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
		// 返回
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setbg() {
		// Loads the wardrobe background only when its URL is non-null and not blank.
		if (!(myapp.getWardrobe_bg() == null)) {
			if (!myapp.getWardrobe_bg().trim().equals("")) {
				Picasso.with(MyTopActivity.this).load(myapp.getWardrobe_bg()).into(mytop_bg);
			}
		}
	}

	/**
	 * Re-sends a request by its tag; an unknown tag is ignored.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "scene":
			http_RandScene();
			break;
		case "up":
			http_MyTopUp();
			break;
		case "del":
			http_MyTopDel();
			break;
		case "list":
			http_MyTopList();
			break;
		default:
			break;
		}

	}

	private void http_RandScene() {
		http_flg = "scene";
		HttpTools request = new HttpTools(this);
		request.RandScene(myapp.getApitoken(), handler, bg_load, http_flg);
	}

	private void http_MyTopUp() {
		http_flg = "up";
		// The three key=value strings feed getsign, and the resulting sign goes with the raw
		// tokens, sex and file to MyTopUp.
		String[] str = { "apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(),
				"sex=" + upsex, };
		String sign = getsign(str);
		File file = new File(filename);
		HttpTools request = new HttpTools(this);
		request.MyTopUp(myapp.getApitoken(), myapp.getUser_2().getUserToken(), sign, upsex, file, handler, upload_pass,
				http_flg);
	}

	private void http_MyTopList() {
		http_flg = "list";
		HttpTools request = new HttpTools(this);
		// selectsh goes in twice: as a string for the request and as the message code, so the
		// reply arrives as SH_PASS, SH_DFK or SH_SHZ.
		request.MyTopList(myapp.getApitoken(), myapp.getUser_2().getUserToken(), selectsh + "", "", 1, "6", handler,
				selectsh, http_flg);
	}

	private void http_MyTopDel() {
		http_flg = "del";
		HttpTools request = new HttpTools(this);
		// On success the reply is posted as Refresh, which reloads the current tab's list.
		request.MyTopDel(myapp.getApitoken(), myapp.getUser_2().getUserToken(), delmyopid, handler, Refresh, http_flg);
	}

	private void load_Scene() {
		Picasso.with(this).load(scene.getImg_url()).into(mytop_bg);
	}

	/**
	 * The three show_ methods switch between progress, grid and no-data views, keeping exactly one
	 * of the three visible.
	 */
	private void show_Progress() {
		progress.setVisibility(View.VISIBLE);
		nulllayout.setVisibility(View.GONE);
		mytop_gridview_mytouxiang.setVisibility(View.GONE);
	}

	private void show_Date() {
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.GONE);
		mytop_gridview_mytouxiang.setVisibility(View.VISIBLE);
	}

	private void show_NullDate() {
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.VISIBLE);
		mytop_gridview_mytouxiang.setVisibility(View.GONE);
	}

	private void load_MyTop(String shstate) {
		// The adapter gets the state key before the data, then is attached again, so the grid
		// redraws with the tab's list.
		myTopPassAdapter.setSH(shstate);
		myTopPassAdapter.setData(MyApplication.getMytlist().get(shstate));
		mytop_gridview_mytouxiang.setAdapter(myTopPassAdapter);
		show_Date();
	}

	private void createDialog() {
		// 上传进度弹出框
		updialog = new Dialog(this, R.style.SelectDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.view_dialog_progress, null);
		MyProgressView viewprogress = (MyProgressView) v.findViewById(R.id.id_dialog_progress);
		updialog.setContentView(v);
		updialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		/*
		 * 获取diglog当前窗口的参数，以便设置dialog窗口的大小等属性
		 */
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = updialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);// 对齐方式
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		viewprogress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		viewprogress.setText("正在上传中...");
		viewprogress.setTextColor("#333333");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 可用
		case R.id.mytop_btn_mycanuse:
			selectsh = 0;
			mytop_btn_mycanuse.setTextColor(Color.parseColor("#c60001"));
			mytop_btn_mynopayment.setTextColor(Color.parseColor("#666666"));
			mytop_btn_myaudit.setTextColor(Color.parseColor("#666666"));
			mytop_view_mycanuse.setVisibility(View.VISIBLE);
			mytop_view_mynopayment.setVisibility(View.INVISIBLE);
			mytop_view_myaudit.setVisibility(View.INVISIBLE);
			mytop_gridview_mytouxiang.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			// When list0 is null a fresh request is sent; otherwise SH_PASS redraws from the
			// shared map.
			if (list0 == null) {
				http_MyTopList();
			} else {
				handler.sendEmptyMessage(SH_PASS);
			}

			break;
		// 待付款
		case R.id.mytop_btn_mynopayment:
			select_dfk();
			break;
		// 待审核
		case R.id.mytop_btn_myaudit:
			selectsh = 2;
			mytop_btn_mycanuse.setTextColor(Color.parseColor("#666666"));
			mytop_btn_mynopayment.setTextColor(Color.parseColor("#666666"));
			mytop_btn_myaudit.setTextColor(Color.parseColor("#c60001"));
			mytop_view_mycanuse.setVisibility(View.INVISIBLE);
			mytop_view_mynopayment.setVisibility(View.INVISIBLE);
			mytop_view_myaudit.setVisibility(View.VISIBLE);
			mytop_gridview_mytouxiang.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			// Same pattern as the first tab: request when list2 is null, otherwise redraw through
			// SH_SHZ.
			if (list2 == null) {
				http_MyTopList();
			} else {
				handler.sendEmptyMessage(SH_SHZ);
			}

			break;
		case R.id.mytop_shangchuan:
			open_Prompt();
			break;
		default:
			break;
		}
	}

	/**
	 * First step of an upload: a full-screen instruction image. Tapping it closes the dialog, and
	 * any dismissal, including a touch outside, opens the sex choice.
	 */
	private void open_Prompt() {
		final Dialog dialog = new Dialog(this, R.style.SelectDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.view_prompt, null);
		ImageView img = (ImageView) v.findViewById(R.id.id_prompt_img);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		/*
		 * 获取diglog当前窗口的参数，以便设置dialog窗口的大小等属性
		 */
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);// 对齐方式
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		Picasso.with(this).load(R.drawable.img_mytop_prompt).fit().centerCrop().into(img);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				open_updatetop();
			}
		});
		dialog.show();
	}

	private void open_updatetop() {
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.calldialog_view, null);
		TextView calltitle = (TextView) view.findViewById(R.id.call_title);
		TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
		Button cancel = (Button) view.findViewById(R.id.call_cancel);
		Button call = (Button) view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		/*
		 * 获取diglog当前窗口的参数，以便设置dialog窗口的大小等属性
		 */
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);// 对齐方式
		// 80% of the screen width rounded to the nearest pixel, e.g. 1080 × 0.8 + 0.5 = 864.5,
		// cast to 864.
		lp.width = (int) (0.8 * width + 0.5); // 宽度
		dialogWindow.setAttributes(lp);
		calltitle.setText("性别");
		tell.setText("请选择上传照片的性别");
		call.setText("男");
		cancel.setText("女");
		// The button labelled 女 sets sex "2" before the picker opens; the 男 button below sets "1".
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upsex = "2";
				open_DICM();
				dlg.dismiss();
			}
		});
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upsex = "1";
				open_DICM();
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * Shared by the tab button and the upload_pass handler case, so a finished upload lands on
	 * this tab.
	 */
	private void select_dfk() {
		selectsh = 1;
		mytop_btn_mycanuse.setTextColor(Color.parseColor("#666666"));
		mytop_btn_mynopayment.setTextColor(Color.parseColor("#c60001"));
		mytop_btn_myaudit.setTextColor(Color.parseColor("#666666"));
		mytop_view_mycanuse.setVisibility(View.INVISIBLE);
		mytop_view_mynopayment.setVisibility(View.VISIBLE);
		mytop_view_myaudit.setVisibility(View.INVISIBLE);
		mytop_gridview_mytouxiang.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		if (list1 == null) {
			http_MyTopList();
		} else {
			handler.sendEmptyMessage(SH_DFK);
		}
	}

	private void open_DICM() {
		// 防止快速点击事件
		if (Prevent.isFastClick()) {
			return;
		}
		// The picker opens only when storage permission is already granted; otherwise nothing
		// happens here. The selection comes back through MyAdapter.mSelectedImage in onStart.
		if (DynamicPermissions.verifyStoragePermissions(MyTopActivity.this)) {
			Intent it = new Intent(this, SelectImagesActivity.class);
			it.putExtra("maxsize", 1);
			startActivity(it);
		}
	}

	/**
	 * 裁剪选中的图片
	 * 
	 * @param filepath
	 *            图片路径
	 */
	public void startPhotoZoom(String filepath) {
		Intent intents = new Intent(this, CropImageActivity.class);
		intents.putExtra("uri", filepath);
		intents.putExtra("RESULT_INDEX", ResultCode_SetPicture);
		// Requests a square 1:1 crop scaled to 800 × 800.
		intents.putExtra("aspectX", 1.0f);
		intents.putExtra("aspectY", 1.0f);
		intents.putExtra("outputX", 800);
		intents.putExtra("outputY", 800);
		startActivityForResult(intents, ResultCode_SetPicture);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		switch (requestCode) {
		case ResultCode_SetPicture:
			/* 裁剪后保存图片 */
			if (date != null) {
				save_CorpImage();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, date);
	}

	private void save_CorpImage() {
		// The dialog is shown before the bitmap check and stays open until the upload_pass message
		// closes it.
		updialog.show();
		Bitmap bitmap = MyApplication.getCropbmp();
		if (bitmap != null) {
			FileTool.setContext(MyTopActivity.this);
			String string = FileTool.getAppFilePath("image") + sdcardpath;
			// filename is set on the main thread before the save thread starts, so http_MyTopUp
			// can read it once UP arrives.
			filename = string + PictureName;
			new Thread(new Runnable() {
				@SuppressLint("ShowToast")
				@Override
				public void run() {
					// Writing the bitmap runs off the main thread; when done, FileTool posts UP,
					// which starts the upload.
					FileTool.savePhotoToSDCard(string, PictureName, bitmap, handler, UP);
				}
			}).start();
		}
	}

}
