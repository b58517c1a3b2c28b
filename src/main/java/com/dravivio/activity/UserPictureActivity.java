/*
 * Shows the signed-in user's photo album in a pull-to-refresh grid. The first cell opens an image
 * picker; the other cells open a full-size viewer on tap, or a save/delete menu on long press.
 * List, delete and upload requests go through HttpTools with a signature built from their
 * key=value pairs, and every reply returns to the single `handler`, which dispatches on msg.what.
 * A picked image goes from onStart to the crop screen, then onActivityResult saves the cropped
 * bitmap on a worker thread. Saving hands `handler` the `up` code, the `up` case starts the
 * upload, and its `Refresh` reply reloads the list that the `what` case reads from
 * MyApplication.getPicture().
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.MyAdapter;
import com.dravivio.adapter.PictureAdapter;
import com.dravivio.bean.PictureBean;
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
import com.dravivio.tools.ShowBigImage;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人相片 显示页面
 */
public class UserPictureActivity extends BaseActivity {
	
	/** 进度条*/
	private MyProgressView progress;
	/** 标题*/
	private MyTitleView title;
	/** 相册 */
	private PullToRefreshGridView gridview;

	/**
	 * Source of the apiToken and user token that each request sends and signs.
	 */
	private MyApplication myapp;
	private Handler mHandler;
	
	/**
	 * Receives a one-item placeholder list in date(), so the add cell shows before the first
	 * reply, then the list from MyApplication.getPicture().
	 */
	private PictureAdapter 	pictureAdapter;
	
	/** 弹出的Dialog */
	private Dialog updialog;
	/** 压缩之前的头像 */
	private String selectedImage = "";
	/** 压缩之后的头像 */
	private String filename = "";
	/** 保存路径 */
	private String savecollocationpath = "/dsmy/MyPicture";
	/** 名称 */
	private String PictureName = "picture.jpg";
	/** 裁剪图片的请求码 */
	private static final int ResultCode_SetPicture	  = 2;
	/**
	 * Formatted time of the last list reply, appended to the header pull labels.
	 */
	private String label = "";
	
	/** 相册ID 删除需要*/
	private String Album_id = "";
	/** 图片ID 删除需要*/
	private String Img_id = "";
	
	private int http_count = 0;
	/**
	 * Tag of the latest request ("pl", "pd" or "pa"), handed to HttpTools; a Token_error reply
	 * carries a tag in msg.obj that http_Administration uses to resend.
	 */
	private String http_flg = "";
	private String return_flg = "";
	/** 返回错误 */
	public static final int	Token_error =-1;
	
	/** 大图查看 集合 */
	private List<String> imgs;
	/** 存储路径后缀 */
	private String sdcardpath = "/";
	
	/**
	 * Example: with pageMax 3, LoadMore at page 1 requests the list again, while at page 3 it only
	 * stops the footer spinner and toasts.
	 */
	private int page = 1;
	private int pageMax = 1;
	
	/**
	 * Message codes the handler switches on; they must stay distinct from each other, from
	 * Token_error (-1) and from download_successful.
	 */
	public final int what=0;
	public final int pages=1;
	public final int up=2;
	public final int Refresh=3;
	/** 下载成功 */
	public final int download_successful = 20101;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findview must run first because every later step uses the views. The list reply is
		// handled on the main thread only after onCreate returns, so parameter() hiding the grid
		// still comes before the reply shows it again.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_picture);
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
		// When the flag is set, the last path in MyAdapter.mSelectedImage goes to the crop screen.
		// Flag and list are reset so that a later onStart does not crop again.
		if(Variable.imgs_many){ 
			Variable.imgs_many=false;
			for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
	            selectedImage = MyAdapter.mSelectedImage.get(i);
			} 
			if(!selectedImage.equals("")){
				startPhotoZoom(selectedImage);
			}
			MyAdapter.mSelectedImage.clear();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the shared album list when the page closes.
		MyApplication.setPicture(null);
	}
	@Override
	protected void findview() {
		progress=(MyProgressView)findViewById(R.id.layout_user_picture_progress);
		title=(MyTitleView)findViewById(R.id.layout_user_picture_title);
		gridview=(PullToRefreshGridView) findViewById(R.id.layout_user_picture_gridview);
	}
	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
		mHandler=new Handler();
		
		pictureAdapter= new PictureAdapter(this);
		imgs=new ArrayList<String>();
	}
	@Override
	protected void date() {
		// Placeholder holding only the add cell at position 0.
		List<PictureBean> pic = new ArrayList<PictureBean>();
		pic.add( new PictureBean());
		pictureAdapter.setData(pic);
		gridview.setAdapter(pictureAdapter);
		http_PicList();
		createDialog();
	}
	@Override
	protected void parameter() {
		initIndicator();
		title.setTitleText(R.string.user_pic_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		
		gridview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * http 重发行为
	 * @param flg
	 */
	private void http_Administration(String flg){
		// Resends the request named by the tag; an unknown tag sends nothing.
		Toast.makeText(this, "重请求次数="+http_count, 1000).show();
		switch( flg){
		/** pl */
		case "pl":
			http_PicList();
			break;
		/** pd */
		case "pd":
			http_PicDel();
			break;
		/** pa */
		case "pa":
			http_PicAdd();
			break;
		/** default */
		default: break;
		}
	}

	/** 图片列表请求*/
	private void http_PicList()
	{
		http_flg="pl";
		// getsign receives the same key=value pairs that are sent, so a request with extra
		// parameters lists them here too, as http_PicDel does with album_id and img_id.
		String[] arrayToSort={"apiToken="+myapp.getApitoken(),"userToken="+myapp.getUser_2().getUserToken()};
	
		new HttpTools(this).PictureList(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), handler, what, http_flg);

	}
	/** 图片加载更多*/
	private void http_PicPage()
	{
	}
	/** 图片删除 */
	private void http_PicDel()
	{
		http_flg="pd";
		// Album_id and Img_id must be set by the delete menu before this call; a Token_error
		// resend reuses whatever the fields hold.
		String[] arrayToSort={"apiToken="+myapp.getApitoken(),"userToken="+myapp.getUser_2().getUserToken(),"album_id="+Album_id,"img_id="+Img_id};
		new HttpTools(this).PictureDel(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort),Album_id,Img_id, handler, Refresh, http_flg);
	
		
	}
	/** 图片添加*/
	private void http_PicAdd()
	{
		http_flg="pa";
		String[] arrayToSort={"apiToken="+myapp.getApitoken(),"userToken="+myapp.getUser_2().getUserToken()};
		// filename is set in save_CorpImage to the path of the saved cropped image.
		File file = new File(filename);
		new HttpTools(this).PictureUp(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), file, handler, Refresh, http_flg);
	
	}
	/**
	 *  服务器更新回调 这里是上下刷新内容 
	 *  msg.what 根据不同的状态码 处理不同的请求结果事件  
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what != Token_error) http_count = 0;
			switch (msg.what) {
			/** 请求错误 */
			case Token_error:
				// http_count counts Token_errors since the last other reply. Once it passes
				// Constant.http_countMax, no retry is sent and only the optional toast shows.
				http_count++;
				if(http_count<=Constant.http_countMax)
				{
					String flg=(String) msg.obj;
					http_Administration(flg);
				}
				else
					if(Constant. http_request)
					{
						showToast(Constant.http_requestcontext,1000);
					}
					break;
			case what:
				// Total page count delivered with the list reply.
				pageMax=(Integer) msg.obj;
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				imgs.clear();
				// 第0项为添加按钮, 不参与大图查看
				for (int i = 0; i < MyApplication.getPicture().size(); i++) {
					if(i!=0)
					 imgs.add(MyApplication.getPicture().get(i).getImg_url());
				}
				
				pictureAdapter.setData(MyApplication.getPicture());
				gridview.setAdapter(pictureAdapter);
				// Ends the pull indicator about 500 ms later.
				new GetDataTask().execute();
				gridview.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				break;
			case pages:
				// page never goes past pageMax.
				if(page<pageMax)
					page++;
				new GetDataTask().execute();
				break;
				//上传图片
			case up:
				http_PicAdd();
				break;
			case Refresh:
				// The same code answers delete and upload; it dismisses the upload dialog if shown
				// and reloads from page 1.
				if(updialog!=null)
					updialog.dismiss();
				Refresh();
				break;
			/** 下载成功 */	
			case download_successful:
				// msg.obj is the path of the saved file, sent from the download transformation.
				String pachstr = (String)msg.obj;
				Toast.makeText(UserPictureActivity.this, "图片下载至:"+pachstr, 0).show();
				break;
			}
		}
	};
	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View btn_left) {
				UserPictureActivity.this.finish();
			}
		});
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				LoadMore();	
			}
		});

		gridview.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the add cell, so it opens the picker instead of the viewer.
				if (position == 0) {
					open_DICM();
				} else {
				ShowBigImage.what(UserPictureActivity.this).showbigimageview(imgs, position-1);	
					
				}
			}
		});
		gridview.setOnItemLongClickListener(new GridView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
				if (position == 0) {
					open_DICM();
				} else {
					open_PictureMenu(position);
				}
				return true;
			}

		});
	}
	/** 对相册中的图片长按弹出的选择框*/
	private void open_PictureMenu(final int position)
	{
	
			// 创建一个自定义的Dialog 图片操作选择框
			final Dialog dlg = new Dialog(this, R.style.SelectDialog);
			// The layout's three text views are relabelled as save, delete and cancel; the
			// tag-carrying position is captured by the click handlers below.
			View view = LayoutInflater.from(this).inflate(R.layout.view_select_sex,
					null);
			TextView save = (TextView) view.findViewById(R.id.select_sex_baocun);
			TextView delete = (TextView) view.findViewById(R.id.select_sex_nan);
			TextView cancel = (TextView) view.findViewById(R.id.select_sex_nv);
			View xian = view.findViewById(R.id.select_sex_xian);
			dlg.setContentView(view);
			dlg.setCanceledOnTouchOutside(false);
			// 获取当前Activity所在的窗体
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// The dialog spans the screen width and sits at the bottom.
			int width = display.getWidth();
			display.getHeight();
			// 获取Dialog的窗口
			Window dialogWindow = dlg.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			// 设置宽度
			lp.width = width;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			dialogWindow.setAttributes(lp);
			
			save.setTag(position);
			delete.setTag(position);
			save.setText("保存");
			delete.setText("删除");
			cancel.setText("取消");
			save.setVisibility(View.VISIBLE);
			xian.setVisibility(View.VISIBLE);
			
			
			
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Grid position indexes MyApplication.getPicture() directly, since the adapter
					// shows that same list with the add cell at index 0.
					download_UserPicture(MyApplication.getPicture().get(position).getImg_url());
					dlg.dismiss();
				}
			});
			
			// 从相册删除
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the ids in fields so a Token_error resend can send the same delete.
					Album_id = MyApplication.getPicture().get(position).getAlbum_id();
					Img_id = MyApplication.getPicture().get(position).getImg_id();
					http_PicDel();
					dlg.dismiss();
				}
			});
			// 取消
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			dlg.show();
			
	
	}
		
	/** 下载相册图片  */
	private void download_UserPicture(String url){
		// Without storage permission nothing is downloaded.
		if( DynamicPermissions.verifyStoragePermissions(UserPictureActivity.this) ) {
			/** 图片变换接口 在回调中把图片保存下来 */
			class  download_Transformation implements Transformation {
				/**
				 * A distinct key per instance makes Picasso treat each download as a new request,
				 * so a cached result cannot skip transform() and the save.
				 */
				private final long stamp = System.nanoTime();
				@Override
				public String key() {
					return "square()" + stamp;}
				@Override
				public Bitmap transform(Bitmap bitmap) {
					/** 文件名*/
					String name = com.dravivio.tools.DateUtils.times((System.currentTimeMillis()/1000) + "", "yyyyMMddHHmmss");
									
					/** Picasso 获取到网络bitmap后 对Bitmap 进行存储 再发送回调 */
					File file = FileTool.saveNameBitmap(savecollocationpath, bitmap,name);
					// transform() runs off the main thread, so the toast is posted through the
					// handler.
					Message msg = new Message();
					msg.what = download_successful;
					msg.obj = file.getPath().toString(); 
					handler.sendMessage(msg);
					return bitmap;
					}
			}
			// The throwaway ImageView only serves to start the load.
			Picasso.with(this)
			.load(url)
			.transform(new download_Transformation())
			.into(new ImageView(this));
		}
	}
	/**
	 * 刷新
	 */
	private void Refresh(){
		// Resets paging before reloading the list.
		page=1;
		http_PicList();
	}
	/**
	 * 加载
	 */
	private void LoadMore(){
		// While pages remain, the list is requested again; otherwise the footer spinner is stopped
		// through GetDataTask.
		if(page<pageMax)
			http_PicList();
		else
		{
			new GetDataTask().execute();
			Toast.makeText(getApplicationContext(), "当前已加载所有数据", 1000).show();
		}
		
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The delay lets the refresh animation show before onRefreshComplete; an interrupt
				// just ends it early.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			gridview.onRefreshComplete();

		}
	}
	/**
	 * 设置gridview的HeaderView提示
	 * @param label 要显示的时间
	 */
	private void initIndicator(String label) {
	
			// Only the header labels change here; the footer keeps its default labels.
			ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
			
			startLabels.setPullLabel("下拉刷新\n"+label);// 刚下拉时，显示的提示
			startLabels.setRefreshingLabel("正在加载...\n"+label);// 刷新时
			startLabels.setReleaseLabel("松开刷新数据\n"+label);// 下来达到一定距离时，显示的提示
			
	}
	/**
	 * 设置gridview的HeaderView和footerView的默认提示
	 */
	private void initIndicator() {
	
			// The first proxy is the header, the second the footer.
			ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
			/** 更多 */
			ILoadingLayout EndDrawable = gridview.getLoadingLayoutProxy(false, true);
			
			startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
			startLabels.setRefreshingLabel("正在加载...");// 刷新时
			startLabels.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示
			
			EndDrawable.setPullLabel("上拉加载");// 刚上拉时，显示的提示
			EndDrawable.setRefreshingLabel("正在加载...");// 刷新时
			EndDrawable.setReleaseLabel("松开加载更多数据");// 上拉达到一定距离时，显示的提示
			
			
	}
	/**
	 * 创建Dialog
	 */
	private void createDialog() {
		// Built once in date(), shown in save_CorpImage and dismissed by the Refresh reply.
		updialog = new Dialog(this, R.style.SelectDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_dialog_progress, null);
		MyProgressView viewprogress = (MyProgressView) view
				.findViewById(R.id.id_dialog_progress);
		updialog.setContentView(view);
		updialog.setCanceledOnTouchOutside(true);
		// 获取当前Activity所在的窗体
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		display.getHeight();
		// 获取Dialog的窗口
		Window dialogWindow = updialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// 设置宽度
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		viewprogress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		viewprogress.setText("正在上传中...");
		viewprogress.setTextColor("#333333");
	}
	

	
	
	/**
	 * 打开手机图库读取图片
	 */
	private void open_DICM() {
		// Ignores taps that come too close together.
		if (Prevent.isFastClick()) {
			return;
		}
		if( DynamicPermissions.verifyStoragePermissions(UserPictureActivity.this) ) {
			Intent it = new Intent(UserPictureActivity.this, SelectImagesActivity.class);
			// The picker is limited to one image, which matches onStart using only the last
			// selected path.
			it.putExtra("maxsize", 1);	
			startActivity(it);
		}
	}

	/**
	 * Example: the 2:3 aspect matches the output size, since 666 × 3 = 999 × 2 = 1998.
	 */
	public void startPhotoZoom(String filepath) {
		// 调用增强后的图片剪裁
		 Intent intents = new Intent(UserPictureActivity.this, CropImageActivity.class);
			// 裁剪图片的地址
			intents.putExtra("uri", filepath);
			intents.putExtra("RESULT_INDEX",ResultCode_SetPicture);
			intents.putExtra("aspectX", (float)2);
			intents.putExtra("aspectY", (float)3);
			intents.putExtra("outputX", 666);
			intents.putExtra("outputY", 999);
			this.startActivityForResult(intents,ResultCode_SetPicture);
}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		switch (requestCode) {
		// 上传图片
		case ResultCode_SetPicture:
			// A null result means no crop, so nothing is saved or uploaded.
			if (date != null){
					save_CorpImage();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, date);
	}
	
	/**
	 * 保存裁剪后的图片, 保存完成后上传
	 */
	private void save_CorpImage() {
		// The dialog is shown before the bitmap check, so it stays open when no cropped bitmap
		// exists.
		updialog.show();
		Bitmap bitmap = MyApplication.getCropbmp();
		if (bitmap != null) {
			FileTool.setContext(this);
			String extraStoragePath = FileTool.getAppFilePath("image");
			// Each upload writes to the same "/picture.jpg" under the app's image folder,
			// replacing the previous file.
			final String string = extraStoragePath+sdcardpath;
			filename = string+ PictureName;
			new Thread(new Runnable() {
				@Override
				@SuppressLint("ShowToast")
				public void run() {
					// Writing happens off the main thread; the handler and `up` code are handed on
					// so the `up` case can start the upload.
					FileTool.savePhotoToSDCard(string, PictureName, bitmap,handler,up);
				}
			}).start();
		}
	}
}
