/*
 * Shows the message thread for one order, taken from the "orid" intent extra, and lets the user
 * post a message of up to 200 characters with up to three attached images. Each request goes
 * through HttpTools with a signature from getsign over the same key=value pairs it sends. Replies
 * come back as Messages to handler, and the what code picks the step: first-page load, next-page
 * append, post success, post failure or token error. On a token error the handler reruns the
 * request named in http_flg through http_Administration. Images chosen elsewhere are picked up in
 * onStart from MyAdapter.mSelectedImage when Variable.imgs_many is set.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.MessageListAdapter;
import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.RefundMessageBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.myview.XListView;
import com.dravivio.tools.DynamicPermissions;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.dravivio.tools.ShowBigImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageBoardActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Message codes passed to HttpTools and switched on in handler: Token_error starts a retry,
	 * what carries the first page, Flip the next page, updata a finished post and updataerror a
	 * failed post.
	 */
	public static final int Token_error = -1;
	public static final int what = 0;
	public static final int Flip = 1;
	public static final int updata = 2;
	public static final int updataerror = 10012;
	public static final int Data_request_failed=99;
	
	private MyApplication myapp;
	private MyTitleView title;
	private EditText edit;
	private TextView editcount;
	private LinearLayout imgs;
	private Button submit;
	private XListView msgs;
	private Dialog dlg;
	private MessageListAdapter messageListAdapter;
	/**
	 * Local file paths attached to the next post; the upload button refuses a pick at three, and
	 * Surplus tells the picker how many more fit.
	 */
	private List<String> mSelectedImage;
	/**
	 * Order id from the intent; every request sends it and every signature includes it.
	 */
	private String orid;
	private List<RefundMessageBean> msglist;
	
	private Handler mHandler;
	/**
	 * Last page number loaded; only a successful Flip raises it, so a failed load-more asks for
	 * the same page again.
	 */
	private int page=1;
	/**
	 * Time of the last first-page load, shown as the list's refresh time.
	 */
	private String label="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_board);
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
		// The flag is cleared before the copy so a later onStart does not add the same images
		// twice, and the shared list is emptied once they are copied.
		if(Variable.imgs_many){
			Variable.imgs_many=false;
			for(int i=0;i<MyAdapter.mSelectedImage.size();i++){
				mSelectedImage.add(MyAdapter.mSelectedImage.get(i));
			}
			loadimgs();
			MyAdapter.mSelectedImage.clear();
		}
	}
	
	@Override
	protected void findview() {
		title=(MyTitleView)findViewById(R.id.layout_message_title);
		edit=(EditText)findViewById(R.id.layout_message_edit);
		editcount=(TextView)findViewById(R.id.layout_message_editcount);
		imgs=(LinearLayout)findViewById(R.id.layout_message_imgs);
		submit=(Button)findViewById(R.id.layout_message_submit);
		msgs=(XListView)findViewById(R.id.layout_message_xlistview);
	}

	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
		messageListAdapter=new MessageListAdapter(this);
		mSelectedImage =new ArrayList<String>();
		mHandler = new Handler();
		createDialog();
	}

	@Override
	protected void date() {
		loadimgs();
		try{
			Bundle b=getIntent().getExtras();
			// With no extras b is null, the exception is swallowed and no list is requested.
			orid=b.getString("orid");
			http_loadmsgindex();
		}catch(Exception e){
		}
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.message_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener(){
			@Override
			public void onClick(View button) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!Prevent.isFastClick()){
					http_submitmsg();
				}
			}
		});
		edit.addTextChangedListener(mTextWatcher);
	}
	
	//Token已经过期
	private String http_flg="";
	/**
	 * Consecutive token-error retries; each success case in handler resets it to zero.
	 */
	private int http_count=0;
	private String return_flg="";
	/**
	 * Maps a request name to its method; any other name does nothing.
	 */
	private void http_Administration(String flg){
		switch(flg){
		case "submit":
			http_submitmsg();
			break;
		case "list":
			http_loadmsgindex();
			break;
		case "page":
			http_loadmsgPage();
			break;
		}
	}

	//留言数据加载
	private void http_loadmsgindex(){
		http_flg="list";
		// The signed pairs must match the values sent: page 1, five per page, newest first.
		String[] arrayToSort = { "apiToken="+ myapp.getApitoken(), "userToken="+ myapp.getUser_2().getUserToken(), "orid="+ orid,"order=DESC","page="+1,"page_count=5" };
		HttpTools http=new HttpTools(this);
		http.RefundLoadmsg(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), orid,"DESC",1,"5", handler, what, http_flg);
	}
	
	//留言分页获取
	private void http_loadmsgPage(){
		http_flg="page";
		// Asks for the page after the last one loaded, e.g. page 1 gives a request for page 2.
		String[] arrayToSort = { "apiToken="+ myapp.getApitoken(), "userToken="+ myapp.getUser_2().getUserToken(), "orid="+ orid,"order=DESC","page="+(page+1),"page_count=5" };
		HttpTools http=new HttpTools(this);
		http.RefundLoadmsg(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), orid,"DESC",page+1,"5", handler, Flip, http_flg);
	}
	
	//留言提交
	private void http_submitmsg(){
		http_flg="submit";
		// Files get the names message0, message1 and so on in selection order.
		File[] file=new File[mSelectedImage.size()];
		String[] filename=new String[mSelectedImage.size()];
		for(int i=0;i<mSelectedImage.size();i++){
			file[i]=new File(mSelectedImage.get(i));
			filename[i]="message"+i;
		}
		String content=edit.getText().toString().trim();
		// Whitespace-only text is rejected even when images are attached.
		if(!content.equals("")){
			dlg.show();
			String[] arrayToSort = { "apiToken="+ myapp.getApitoken(), "userToken="+ myapp.getUser_2().getUserToken(), "orid="+ orid,"content="+content };
			HttpTools http=new HttpTools(this);
			http.RefundUpmsg(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), orid, content, file, filename, handler, updata, http_flg);
		}else{
			Toast.makeText(MessageBoardActivity.this, "请输入留言内容", 1000).show();
		}
	}

	Handler handler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Token_error:
				http_count++;
				// Retries until the count passes Constant.http_countMax, then gives up and stops
				// the list animations.
				if(http_count<=Constant.http_countMax){
					String flg=(String)msg.obj;
					http_Administration(flg);
				}else{
					if(Constant.http_request){
						showToast(Constant.http_requestcontext, 1000);
					}
					onLoad();
				}
				break;
			case what:
				http_count=0;
				// Replaces the whole list; the dialog is dismissed here because after a post the
				// updata case reloads page 1 and the dialog stays up until that reply.
				msglist=(List<RefundMessageBean>) msg.obj;
				label=DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				showmsglistview();
				if(dlg!=null){
					dlg.dismiss();
				}
				break;
			case Flip:
				// page rises only after the page has arrived, keeping it equal to the last page
				// loaded.
				page++;
				http_count=0;
				msglist.addAll((List<RefundMessageBean>)msg.obj);
				messageListAdapter.notifyDataSetChanged();
				onLoad();
				break;	
			case updata:
				http_count=0;
				edit.setText("");
				mSelectedImage.clear();
				loadimgs();
				// After a post the thread is reloaded from page 1.
				page=1;
				http_loadmsgindex();
				break;
			case updataerror:
				dlg.dismiss();
				break;
			}
		}
	};
	
	private void showmsglistview(){
		// Sets the data, image-click handler, adapter and listener again on each first-page load.
		msgs.setPullLoadEnable(true);
		messageListAdapter.setData(msglist);
		messageListAdapter.setOnImageviewClickListener(new MessageListAdapter.OnImageviewClickListener(){
			@Override
			public void onImageviewClickListener(List<String> imgs,int index) {
				ShowBigImage.what(MessageBoardActivity.this).showbigimageview(imgs, index);
			}});
		msgs.setAdapter(messageListAdapter);
		msgs.setXListViewListener(this);
		onLoad();
	}
	
	TextWatcher mTextWatcher=new TextWatcher(){
		private CharSequence temp;
		private int editStart;
	    private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = edit.getSelectionStart();
	        editEnd = edit.getSelectionEnd();
			// Shows the characters left, e.g. 190 typed gives "10/200"; past the limit it briefly
			// goes negative.
			editcount.setText((200-temp.length())+"/200");
			// Past 200 the excess characters before the cursor are dropped; setText runs this watcher
			// again, which refreshes the count.
			if (temp.length()>200) {
                Toast.makeText(MessageBoardActivity.this,
                                        "你输入的字数已经超过了限制！",
                                        Toast.LENGTH_SHORT).show();
                int over = temp.length()-200;
                // With 205 characters and the cursor at 205, over is 5 and 200..205 is deleted;
                // with the cursor at 3, from clamps to 0 and the first five characters go.
                int from = Math.max(editStart-over, 0);
                s.delete(from, from+over);
                int tempSelection = from;
                edit.setText(s);
                edit.setSelection(tempSelection);      
            }  
		}
	};
	
	//加载添加的图片
	private void loadimgs(){
		// Rebuilds the strip from mSelectedImage: the upload button first, then one thumbnail per
		// path in order.
		imgs.removeAllViews();
		ImageView imgup=new ImageView(this);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dip2px(this, 50), dip2px(this, 50));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 15), dip2px(this, 5), dip2px(this, 25), dip2px(this, 5));
		imgup.setLayoutParams(params);
		imgup.setImageResource(R.drawable.ic_imgs_upbtn);
		imgup.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!Prevent.isFastClick()){
					if(DynamicPermissions.verifyStoragePermissions(MessageBoardActivity.this)){
						// Permission is checked first; at three images a toast shows, otherwise
						// the picker opens with the space left.
						if(mSelectedImage.size()==3){
							Toast.makeText(MessageBoardActivity.this, "最多只可选3张图片", 1000).show();
						}else{
							Intent it=new Intent(MessageBoardActivity.this,SelectImagesActivity.class);
							it.putExtra("maxsize", Surplus());
							startActivity(it);
						}
					}
				}
			}
		});
		imgs.addView(imgup);
		for(int i=0;i<mSelectedImage.size();i++){
			imgs.addView(getimageview(mSelectedImage.get(i)));
		}
	}
	
	//创建dialog
	private void createDialog() {
		// The progress dialog is sized to the full display and reused for every post.
		dlg = new Dialog(this, R.style.ProgressDialogs);
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialogprogress,null);
		MyProgressView pv = (MyProgressView) view.findViewById(R.id.id_dialog_progress);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width;
		lp.height = height;
		dialogWindow.setAttributes(lp);
		pv.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		pv.setText("正在提交...");
		pv.setTextColor("#333333");
	}

	/**
	 * Builds a 50dp thumbnail loaded by Picasso from the local file, with a 10dp red delete marker
	 * in its start corner.
	 */
	private RelativeLayout getimageview(final String imgurl){
		final RelativeLayout rel=new RelativeLayout(MessageBoardActivity.this);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dip2px(this, 50), dip2px(this, 50));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 5), dip2px(this, 5), dip2px(this, 5), dip2px(this, 5));
		rel.setLayoutParams(params);
		ImageView img=new ImageView(this);
		RelativeLayout.LayoutParams params_img = new RelativeLayout.LayoutParams(dip2px(this, 50), dip2px(this, 50));
		params_img.addRule(RelativeLayout.CENTER_IN_PARENT);
		img.setLayoutParams(params_img);
		Picasso.with(this).load(new File(imgurl)).into(img);
		
		ImageView imgdel=new ImageView(this);
		RelativeLayout.LayoutParams params_imgdel = new RelativeLayout.LayoutParams(dip2px(this, 10), dip2px(this, 10));
		params_imgdel.addRule(RelativeLayout.ALIGN_PARENT_START);
		imgdel.setLayoutParams(params_imgdel);
		imgdel.setBackgroundColor(Color.parseColor("#c60001"));
		img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}});
		imgdel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Drops the view and every matching path, compared by string equality.
				imgs.removeView(rel);
				for(int i=0;i<mSelectedImage.size();i++){
					if(imgurl.equals(mSelectedImage.get(i))){
						mSelectedImage.remove(i);
					}
				}
			}});
		rel.addView(img);
		rel.addView(imgdel);
		return rel;
	}
	
	//可加载的图片剩余容量
	private int Surplus()
	{
		// Room left under the three-image cap, e.g. one picked gives 2.
		int maxsur=3;
		return maxsur-mSelectedImage.size();
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// After a one-second delay, reloads from page 1.
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				Refresh();
			}}, 1000);
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onLoadMore() {
		// After a one-second delay, requests the next page.
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				LoadMore();
			}}, 1000);
	}

	/**
	 * 重新连接数据
	 */
	private void Refresh() {
		// Resetting page means the next load-more asks for page 2.
		this.page=1;
		http_loadmsgindex();		
	}

	/**
	 * 加载分页数据
	 */
	private void LoadMore() {
		http_loadmsgPage();
	}
	
	/**
	 * 停止下拉或上拉动画
	 */
	private void onLoad() {
		// Called after a first-page load, an appended page, or when retries run out, so neither
		// spinner stays running.
		msgs.stopRefresh();  
		msgs.stopLoadMore();  
		msgs.setRefreshTime(label);  
	}	
}
