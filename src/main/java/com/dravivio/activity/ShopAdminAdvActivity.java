/*
 * Lets a shop admin edit a store's advertisement images, up to five. On create the list is fetched
 * from the server and drawn as rows, each with a delete button. To add an image,
 * SelectImagesActivity hands the chosen path back through the static MyAdapter.mSelectedImage list
 * and the Variable.imgs_many flag, which onStart reads. The path is cropped to 8:3 by
 * CropImageActivity, saved to a file on a worker thread, and appended as a local entry. All
 * network and file results come back through one Handler keyed by msg.what, and saving uploads the
 * local files together with the kept server entries.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.ShopAdvBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.DialogTools;
import com.dravivio.tools.DynamicPermissions;
import com.dravivio.tools.FileTool;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopAdminAdvActivity extends BaseActivity {

	/**
	 * msg.what for a token failure; the handler re-sends the request named by msg.obj ("advlist",
	 * "adv" or "del").
	 */
	public static final int Token_error = -1;
	private static final int ResultCode_SetPicture = 2;

	/**
	 * msg.what codes handled by the handler; the HTTP calls pass the same literal numbers.
	 */
	public final int update = 10001;
	public final int cutpic = 10002;
	public final int getadvlist = 10003;
	public final int deleteadv = 10004;

	private String storeid;
	private String advid;
	private ImageView fanhui;
	private ImageView advimg;
	private LinearLayout imgs;
	private TextView save;
	private Dialog updialog;

	/**
	 * Mixed entries: server entries have no File, while local crops carry the saved File and their
	 * slot in fileindex.
	 */
	private List<ShopAdvBean> advlist;
	/* 本地图片位置占用标识 */
	private int[] fileindex;
	/**
	 * 1-based slot chosen when the add image is tapped; it must still hold that slot when the crop
	 * is saved and cutpic arrives, since both the file name and the bean's slot come from it.
	 */
	private int index = 0;
	/**
	 * Position in advlist of the row whose delete was tapped; for a server entry it is read again
	 * when the delete reply arrives.
	 */
	private int indexdelete = 0;
	private String selectedImage = "";

	private String filename = "";
	/**
	 * Local files sent by the last upload, kept so they can be deleted after a successful reply.
	 */
	private File[] file;
	private MyProgressView progress;
	private Dialog dlg;
	private MyApplication myapp;
	private int http_count = 0;
	/**
	 * Name of the request in flight, passed to HttpTools and returned in msg.obj on a token error.
	 */
	private String http_flg = "";
	private String return_flg = "";

	@Override
	 protected void onStart() { 
	   super.onStart();  
       // Set by the image picker and cleared first, so a later onStart does not crop the same path
       // again.
       if(Variable.imgs_many){
    	   Variable.imgs_many = false;
    	   // The loop body is only this assignment, so selectedImage ends up holding the last
    	   // entry; the picker is opened with maxsize 1, so that is the single choice.
    	   for (int i = 0; i <MyAdapter.mSelectedImage.size();i++)  
    		   selectedImage = MyAdapter.mSelectedImage.get(i);  
		   if(!selectedImage.equals(""))
			   startPhotoZoom(selectedImage);
		   MyAdapter.mSelectedImage.clear();
       }
   }

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) http_count = 0;
			switch (msg.what) {
			case Token_error:
				// http_count is reset by any reply other than a token error. The retry budget is
				// shared by every request this screen makes.
				http_count++;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request)
						showToast(Constant.http_requestcontext, 1000);
				}
				break;
			case update:
				showToast("上传成功", 1000);
				delete_advfile();
				updialog.dismiss();
				finish();
				break;
			case cutpic:
				// Marks the slot as taken; index is 1-based, so index 2 fills fileindex[1] and the
				// bean records 1.
				fileindex[index - 1] = 1;
				File file = new File(filename);
				advlist.add(new ShopAdvBean("", "", "", file, (index - 1)));
				load_Img();
				// Hides the add image once five entries exist, because getmaxsize then returns 0.
				if (getmaxsize() == 0)
					advimg.setVisibility(View.GONE);
				else
					advimg.setVisibility(View.VISIBLE);
				break;
			case getadvlist:
				// Replaces the whole list with the server's entries, so local crops added before
				// this reply leave the list.
				advlist = (List<ShopAdvBean>) msg.obj;
				load_Img();
				if (getmaxsize() == 0)
					advimg.setVisibility(View.GONE);
				else
					advimg.setVisibility(View.VISIBLE);
				break;
			case deleteadv:
				// Relies on indexdelete still pointing at the row that started the request.
				delete_adv();
				dlg.dismiss();
				break;
			case 10099:
				// Closes both wait dialogs and leaves the list unchanged.
				dlg.dismiss();
				updialog.dismiss();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopadminadv);
		hideActionBar();
		findview();
		instantiation();
		// Starts the list request before the listeners are set; the reply reaches the handler
		// later, and load_Img hides the progress view.
		date();
		parameter();
		setlistener();
	}

	protected void findview() {
		progress = (MyProgressView) findViewById(R.id.id_shopadminadv_progress);
		fanhui = (ImageView) findViewById(R.id.id_shopadminadv_return);
		advimg = (ImageView) findViewById(R.id.id_shopadminadv_advimg);
		save = (TextView) findViewById(R.id.id_shopadminadv_save);
		imgs = (LinearLayout) findViewById(R.id.id_shopadminadv_advimglist);
	}

	protected void instantiation() {
		advlist = new ArrayList<ShopAdvBean>();
		fileindex = new int[5];
		myapp = MyApplication.getApplication();
		dlg = DialogTools.what(ShopAdminAdvActivity.this).WaitDialog("正在删除",
				"#666666", true);
		createDialog();
	}

	protected void date() {
		Intent data = getIntent();
		Bundle mBundle = data.getExtras();
		storeid = mBundle.getString("storeid");
		http_StoreadvList();
	}

	protected void parameter() {
		RelativeLayout.LayoutParams linearParams_top = (RelativeLayout.LayoutParams) advimg
				.getLayoutParams();
		// Keeps the add image at 8:3 of the screen width less 40dp, matching the crop ratio; for
		// example, on a 1080px screen where 40dp is 120px, the height is 960*3/8 = 360.
		linearParams_top.height = (int) ((getPhoneXY()[0] - dip2px(this, 40)) * 3.0 / 8.0);
		advimg.setLayoutParams(linearParams_top);

		progress.setVisibility(View.VISIBLE);
	}

	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		advimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					// getmaxsize is 0 when five entries exist.
					if (getmaxsize() == 0) {
						showToast("广告图最多5张", 1000);
					} else {
						// Each slot gets its own file name, so adding to a freed slot overwrites
						// that slot's earlier file.
						index = fileindex();
						PictureName = "ShopAdv" + index + ".jpg";
						open_DICM();
					}
				}
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is sent when the list is empty.
				if (advlist.size() != 0)
					if (!Prevent.isFastClick()) {
						updialog.show();
						http_UpdateStoreadv();
					}
			}
		});
	}

	/**
	 * Re-sends a request by its http_flg name after a token error; an unknown name does nothing.
	 */
	private void http_Administration(String flag) {
		switch (flag) {
		case "advlist":
			http_StoreadvList();
			break;
		case "adv":
			http_UpdateStoreadv();
			break;
		case "del":
			http_Storeadvdelete();
			break;
		}
	}

	private void http_UpdateStoreadv() {
		http_flg = "adv";
		// The arrays are sized to the whole list, but only the first index entries are filled,
		// with local files packed in order; for example, [server A, local B, server C] gives file
		// {B, null, null}, names {"img0", null, null} and imgs "A;C;" built from each entry's
		// getImgs value.
		file = new File[advlist.size()];
		String[] filename = new String[advlist.size()];
		String imgs = "";
		int index = 0;
		for (int i = 0; i < advlist.size(); i++) {
			if (advlist.get(i).getFile() != null) {
				file[index] = advlist.get(i).getFile();
				filename[index] = "img" + index;
				index++;
			} else {
				imgs = imgs + advlist.get(i).getImgs() + ";";
			}
		}
		// The signature covers the tokens, the store id and the kept-image string, but not the
		// files.
		String[] arrayToSort = new String[] { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"id=" + storeid, "imgs=" + imgs
				};
		new HttpTools(this).Distribution_updatestoreadv(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), getsign(arrayToSort), storeid, imgs, file,
				filename, handler, 10001, http_flg);
	}

	private void http_StoreadvList() {
		http_flg = "advlist";
		new HttpTools(this).Distribution_storeadvlist(myapp.getApitoken(), myapp
				.getUser_2().getUserToken(), storeid, handler, 10003, http_flg);
	}

	private void http_Storeadvdelete() {
		http_flg = "del";
		String[] arrayToSort = new String[] { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"micro_id=" + storeid, "img_id=" + advid
				};
		new HttpTools(this).Distribution_storeadvdelete(myapp.getApitoken(), myapp
				.getUser_2().getUserToken(), getsign(arrayToSort), storeid,
				advid, handler, 10004, http_flg);
	}

	private void load_Img() {
		// Rebuilds every row from advlist, so row positions and button tags match list indices
		// after each change.
		imgs.removeAllViews();
		for (int i = 0; i < advlist.size(); i++) {
			RelativeLayout rel = new RelativeLayout(this);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			linearParams.setMargins(dip2px(this, 10), dip2px(this, 10),
					dip2px(this, 10), 0);
			// Same 8:3 height rule as the add image, with 20dp taken for the 10dp side margins.
			linearParams.height = (int) ((getPhoneXY()[0] - dip2px(this, 20)) * 3.0 / 8.0);
			rel.setLayoutParams(linearParams);

			ImageView img = new ImageView(this);
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			img.setLayoutParams(imgParams);
			if (advlist.get(i).getFile() != null) {
				// Slot file names are reused, so Picasso's cached copy for this file is dropped
				// first and the new crop is shown.
				Picasso.with(this).invalidate(advlist.get(i).getFile());
				Picasso.with(this)
						.load(advlist.get(i).getFile())
						.fit()
						.centerCrop()
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.into(img);
			} else {
				Picasso.with(this)
						.load(advlist.get(i).getImg())
						.fit()
						.centerCrop()
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.into(img);
			}
			rel.addView(img);
			
			final Button btn=new Button(this);
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(dip2px(this, 60),dip2px(this, 26));
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btn.setPadding(0, 0, 0, 0);
			btn.setGravity(Gravity.CENTER);
			btn.setText("删除");
			btn.setTextColor(Color.parseColor("#eeeeee"));
			btn.setTextSize(12);
			btn.setBackgroundResource(R.drawable.tx_settlement);
			// The tag holds the row's list position at the time the rows were built.
			btn.setTag(i);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexdelete = (Integer)btn.getTag();
					// Local entries are removed at once; server entries stay in the list until the
					// delete reply arrives.
					if(advlist.get(indexdelete).getFile() != null){
						delete_adv();
					}else{
						advid = advlist.get(indexdelete).getId();
						http_Storeadvdelete();
						// 等待服务器删除结果
						dlg.show();
					}
				}
			});
			rel.addView(btn,btnParams);

			imgs.addView(rel);
		}
		progress.setVisibility(View.GONE);
	}

	private void delete_advfile() {
		FileTool.DeleteImages(this, file);
	}

	private void delete_adv() {
		if(advlist.get(indexdelete).getFile() != null){
			// Removes the saved crop from disk; server entries have no local file.
			FileTool.DeleteImage(this, advlist.get(indexdelete).getFile().getPath());
		}
		// Frees the bean's slot so fileindex() can offer it again; the list is then redrawn.
		fileindex[advlist.get(indexdelete).getIndex()] = 0;
		advlist.remove(indexdelete);
		load_Img();
	}

	/**
	 * Free places out of five; for example, 3 entries gives 2, and a null list gives 0.
	 */
	private int getmaxsize() {
		int maxsize = 0;
		if (advlist != null)
			maxsize = 5 - advlist.size();
		return maxsize;
	}

	/**
	 * Returns the first free slot as 1 to 5, or 0 when all are taken; for example, {1,0,1,0,0}
	 * gives 2.
	 */
	private int fileindex() {
		int i = 0;
		for (i = 0; i < fileindex.length; i++)
			if (fileindex[i] == 0) {
				return i + 1;
			}
		return 0;
	}

	private void createDialog() {// 上传
		updialog = new Dialog(this, R.style.SelectDialog);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.view_dialog_progress, null);
		MyProgressView viewprogress = (MyProgressView) view
				.findViewById(R.id.id_dialog_progress);
		// The dialog spans the full screen width, and its text is set on the inner progress view.
		updialog.setContentView(view);
		updialog.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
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

	private void open_DICM() {
		if (DynamicPermissions.verifyStoragePermissions(this)) {
			Intent it = new Intent(this, SelectImagesActivity.class);
			// One image per pick; onStart starts the crop when this screen becomes visible again.
			it.putExtra("maxsize", 1);
			startActivity(it);
		}
	}

	private String PictureName = "ShopAdv.jpg";
	private String sdcardpath = "/";

	public void startPhotoZoom(String filepath) {
		Intent intents = new Intent(this, CropImageActivity.class);
		intents.putExtra("uri", filepath);
		intents.putExtra("RESULT_INDEX", ResultCode_SetPicture);
		// Asks for an 8:3 crop of 800 by 300 pixels, the same ratio as the rows.
		intents.putExtra("aspectX", 8.0f);
		intents.putExtra("aspectY", 3.0f);
		intents.putExtra("outputX", 800);
		intents.putExtra("outputY", 300);
		startActivityForResult(intents, ResultCode_SetPicture);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		switch (requestCode) {
		case ResultCode_SetPicture:
			// The cropped bitmap is read from MyApplication, not from the returned intent; only a
			// null intent skips it.
			if (date != null) {
				save_CorpImage();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, date);
	}

	private void save_CorpImage() {
		Bitmap bitmap = MyApplication.getCropbmp();
		if (bitmap != null) {
			FileTool.setContext(this);
			final String dirPath = FileTool.getAppFilePath("image") + sdcardpath;
			// filename is set before the thread starts, because the handler's cutpic case reads it
			// to build the new entry.
			filename = dirPath + PictureName;
			new Thread(new Runnable() {
				@SuppressLint("ShowToast")
				@Override
				public void run() {
					// Saving runs off the main thread; the handler and cutpic are passed so the
					// result comes back to the handler under that code.
					FileTool.savePhotoToSDCard(dirPath, PictureName, bitmap,
							handler, cutpic);
				}
			}).start();
		}
	}
}
