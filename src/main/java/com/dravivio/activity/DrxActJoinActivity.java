/*
 * Runs the screen for joining an activity: the user writes a text, picks up to three collocation
 * images and up to six life photos, accepts the rules with a checkbox, and submits. The picker
 * screens return their choices through shared static state, which onStart reads and then clears.
 * Life photos are downscaled into the app's image folder before they are shown. Each thumbnail row
 * is rebuilt from its list, with an add button first and a delete badge on each image. Submission
 * uploads the files with a signed request; the handler then either closes the screen after success
 * or repeats the request on a token error, up to a fixed count.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DrxActJoinActivity extends BaseActivity {

	/**
	 * Message code the handler treats as a token error; msg.obj must then hold the request flag to
	 * repeat.
	 */
	public static final int Token_error = -1;
	/**
	 * Message code passed to DrxJoin for a successful upload; the handler then clears the cached
	 * images and finishes.
	 */
	public static final int updata = 0;

	private ImageView fanhui;
	private EditText edit;
	private LinearLayout collimgs,liveimgs;
	private Button submit;
	private CheckBox check;
	private TextView rule;
	
	private MyApplication myapp;
	
	/**
	 * Mirrors the checkbox; the submit button does nothing while this is false.
	 */
	private boolean isnext = false;
	/**
	 * Parallel lists: entry i of the id list belongs to entry i of the image URL list, and both
	 * adding and deleting keep them aligned.
	 */
	private List<String> mSelectedcollImageid, mSelectedcollImage;
	/**
	 * Local file paths; after onStart has processed them, each one points to a compressed copy
	 * named drximg<i>.jpg.
	 */
	private List<String> mSelectedliveImage;
	
	/**
	 * path is the image cache directory with a trailing slash; it is set in onStart and emptied
	 * after a successful submit.
	 */
	private String taid,path = "";
	
	private Dialog updialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_drxactivity_join);
		
		// Pan mode shifts the window so the focused EditText stays visible above the keyboard.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		hideActionBar();

		// Order matters: date() uses the views found here and the lists created in
		// instantiation().
		findview();

		instantiation();

		date();

		parameter();

		setlistener();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The flag marks a return from the image picker; clearing it first means the selection is
		// processed only once.
		if(Variable.imgs_many){
			Variable.imgs_many = false;
			for(int i=0; i<MyAdapter.mSelectedImage.size(); i++){
				mSelectedliveImage.add(MyAdapter.mSelectedImage.get(i));
			}
			// Every entry, including ones compressed on an earlier pass, is rewritten to
			// drximg<i>.jpg, so file names follow list positions; two existing photos plus one new
			// one give drximg0 to drximg2.
			for(int i=0; i<mSelectedliveImage.size(); i++){
				
				FileTool.setContext(this);
				path = FileTool.getAppFilePath("image") + "/";
				String desPath = path + "drximg" + i + ".jpg";
				compressPicture(mSelectedliveImage.get(i), desPath);
				
				mSelectedliveImage.set(i, desPath);
			}
			
			loadliveimgs();
			// Clearing the shared selection stops the same images from being appended again on the
			// next onStart.
			MyAdapter.mSelectedImage.clear();
		}
		
		// The shared value holds an id at [0] and an image URL at [1]; setting it to null
		// afterwards ensures each pick is added once.
		if(MyApplication.getDrxjoin() != null){
			mSelectedcollImageid.add(MyApplication.getDrxjoin()[0]);
			mSelectedcollImage.add(MyApplication.getDrxjoin()[1]);
			loadcollimgs();
			MyApplication.setDrxjoin(null);
		}
	}

	@Override
	protected void findview() {
		fanhui = (ImageView)findViewById(R.id.id_drxactjoin_return);
		edit = (EditText)findViewById(R.id.id_drxactjoin_edit);
		collimgs = (LinearLayout)findViewById(R.id.id_drxactjoin_collimgs);
		liveimgs = (LinearLayout)findViewById(R.id.id_drxactjoin_liveimgs);
		check = (CheckBox)findViewById(R.id.id_drxjoin_checkbox);
		rule = (TextView)findViewById(R.id.id_drxjoin_rule);
		submit = (Button)findViewById(R.id.id_drxjoin_next);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();

		mSelectedcollImageid = new ArrayList<String>();
		mSelectedcollImage = new ArrayList<String>();
		mSelectedliveImage = new ArrayList<String>();
		
		createDialog();
	}

	@Override
	protected void date() {
		//加载用户主发布的搭配照片
		loadcollimgs();
		//加载用户上传的生活照／
		loadliveimgs();
		
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		taid = getIntent().getExtras().getString("taid");
	}

	@Override
	protected void parameter() {	
		rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		rule.getPaint().setAntiAlias(true);

		edit.clearFocus();
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		rule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(DrxActJoinActivity.this,DrxRuleActivity.class);
				// Type "1" makes DrxRuleActivity load the rules list rather than activity content.
				it.putExtra("type", "1");
				startActivity(it);				
			}
		});
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Submitting needs the checkbox ticked, no rapid repeat click, and valid input;
				// the progress dialog opens before the request, and the handler closes it.
				if(isnext){
					if(!Prevent.isFastClick()){
						if (!isparameter()) {
							updialog.show();
							
							http_Submit();
						}						
					}
				}				
			}
		});
		
		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Turning the box off greys the button, and turning it on restores the active
				// background.
				isnext = arg1;
				if(isnext){
					submit.setBackgroundResource(R.drawable.tx_settlement);
					submit.setTextColor(Color.parseColor("#eeeeee"));
				}
				else{
					submit.setBackgroundColor(Color.parseColor("#999999"));
					submit.setTextColor(Color.parseColor("#666666"));
				}
			}
		});
	}

	/**
	 * Returns true when input is missing, so the caller proceeds only on false; for example, a
	 * five-character text such as "hello" shows the "too little text" toast and returns true.
	 */
	private boolean isparameter() {
		boolean is = true;
		if (edit.getText().toString().equals("")) {
			showToast("请输入文本内容", 1000);
		} else if (edit.getText().toString().length() < 6) {
			showToast("文本内容过少", 1000);
		} else if (mSelectedliveImage.size() == 0) {
			showToast("请选择参赛照片", 1000);
		} else {
			is = false;
		}
		return is;
	}
	
	/**
	 * Never reset, so the retry cap applies across all requests made during this activity's life.
	 */
	private int http_count = 0;//网络请求次数统计
	private String http_flg = "",return_flg = "";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success flags the main list for refresh and deletes the compressed copies before
			// closing.
			case updata:
				//清空缓存图片文件夹
				Variable.Refresh_drxmain = true;
				FileTool.clearPathImageDir(path);
								
				updialog.dismiss();
				
				finish();
				break;
			case Token_error:
				http_count ++;
				// Repeats the failed request by its flag; once the cap is passed, it shows the
				// configured message if that option is on.
				if(http_count <= Constant.http_countMax){//不超过最大请求次数时重试
					String flg = (String)msg.obj;
					http_Administration(flg);
				}
				else{
					if(Constant.http_request)
						showToast(Constant.http_requestcontext, 1000);
				}
				break;
			case 99:
				updialog.dismiss();
				break;
			}
		}
	};
	
	private void http_Administration(String flg){
		switch(flg){
		case "submit":
			http_Submit();
			break;
		}
	}
	
	private void http_Submit(){
		//提交活动参与
		http_flg = "submit";
		// Upload parts are named pic0, pic1, and so on, in the same order as the life photo list.
		File[] file = new File[mSelectedliveImage.size()];
		String[] filename = new String[mSelectedliveImage.size()];
		for(int i=0; i<mSelectedliveImage.size(); i++){
			file[i] = new File(mSelectedliveImage.get(i));
			filename[i] = "pic" + i;
		}
		// Joins the ids with commas and drops the trailing one; ids "12" and "34" give "12,34",
		// and no ids give an empty string.
		StringBuilder dpid = new StringBuilder();
		for(int i=0; i<mSelectedcollImageid.size(); i++){
			dpid.append(mSelectedcollImageid.get(i) + ",");
		}
		String dp_id = "";
		if(dpid.length()>0)
			dp_id = dpid.substring(0, dpid.length()-1);
		// These key=value strings feed getsign, while the same values also go to DrxJoin as plain
		// arguments.
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "taid=" + taid, "dp_id=" + dp_id, "content=" + edit.getText().toString()};
		new HttpTools(DrxActJoinActivity.this).DrxJoin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), taid, dp_id, edit.getText().toString(), file, filename, handler, updata, http_flg);
	}

	/**
	 * Rebuilds the row from scratch: the add button first, then one thumbnail per selected
	 * collocation image.
	 */
	private void loadcollimgs() {
		collimgs.removeAllViews();
		ImageView imgup = new ImageView(this);
		LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 50),
				dip2px(this, 50));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 15), dip2px(this, 5), dip2px(this, 25),
				dip2px(this, 5));
		imgup.setLayoutParams(params);
		imgup.setImageResource(R.drawable.ic_imgs_upbtn);
		imgup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!Prevent.isFastClick()){
					// The add button blocks opening the picker once three images are chosen.
					if (mSelectedcollImage.size() == 3) {
						// 最多只可选3个
						Toast.makeText(DrxActJoinActivity.this, "最多只可选3张搭配",
								1000).show();
					} else {
						Intent it = new Intent(DrxActJoinActivity.this,
								MyCollocationActivity.class);
						it.putExtra("drx", "drx");
						startActivity(it);
					}
				}
			}
		});
		collimgs.addView(imgup);
		for (int i = 0; i < mSelectedcollImage.size(); i++) {
			collimgs.addView(getcollimageview(mSelectedcollImage.get(i)));
		}
	}

	/**
	 * Builds a 50dp thumbnail of a remote URL with a 10dp delete badge in its start corner.
	 */
	private RelativeLayout getcollimageview(final String imgurl) {
		final RelativeLayout rel = new RelativeLayout(DrxActJoinActivity.this);
		LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 50),
				dip2px(this, 50));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 5), dip2px(this, 5), dip2px(this, 5),
				dip2px(this, 5));
		rel.setLayoutParams(params);

		ImageView img = new ImageView(DrxActJoinActivity.this);
		RelativeLayout.LayoutParams params_img = new RelativeLayout.LayoutParams(
				dip2px(this, 50), dip2px(this, 50));
		params_img.addRule(RelativeLayout.CENTER_IN_PARENT);
		img.setLayoutParams(params_img);
		Picasso.with(DrxActJoinActivity.this)
				.load(imgurl)
				.fit()
				.centerCrop()
				.into(img);

		ImageView imgdel = new ImageView(DrxActJoinActivity.this);
		RelativeLayout.LayoutParams params_imgdel = new RelativeLayout.LayoutParams(
				dip2px(this, 10), dip2px(this, 10));
		params_imgdel.addRule(RelativeLayout.ALIGN_PARENT_START);
		imgdel.setLayoutParams(params_imgdel);
		imgdel.setBackgroundResource(R.drawable.ic_del);

		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		imgdel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the entry at the matching index from both lists, so ids and URLs stay
				// paired.
				collimgs.removeView(rel);
				for (int i = 0; i < mSelectedcollImage.size(); i++) {
					if (imgurl.equals(mSelectedcollImage.get(i))) {
						mSelectedcollImage.remove(i);
						mSelectedcollImageid.remove(i);
					}
				}
			}
		});

		rel.addView(img);
		rel.addView(imgdel);

		return rel;
	}

	/**
	 * Same structure as the collocation row, but limited to six images and gated on storage
	 * permission.
	 */
	private void loadliveimgs() {
		liveimgs.removeAllViews();
		ImageView imgup = new ImageView(this);
		LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 50),
				dip2px(this, 50));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 15), dip2px(this, 5), dip2px(this, 25),
				dip2px(this, 5));
		imgup.setLayoutParams(params);
		imgup.setImageResource(R.drawable.ic_imgs_upbtn);
		imgup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				if (!Prevent.isFastClick()) {
					if(DynamicPermissions.verifyStoragePermissions(DrxActJoinActivity.this)){
						if (mSelectedliveImage.size() == 6) {
							// 最多只可选6个
							Toast.makeText(DrxActJoinActivity.this, "最多只可选6张生活照",
									1000).show();
						} else {
							final Intent intent = new Intent(DrxActJoinActivity.this,SelectImagesActivity.class);
							// Tells the picker how many more photos may be chosen.
							intent.putExtra("maxsize", LiveSurplus());			
							startActivity(intent);
						}
					}				
				}
			}
		});
		liveimgs.addView(imgup);
		for (int i = 0; i < mSelectedliveImage.size(); i++) {
			liveimgs.addView(getliveimageview(mSelectedliveImage.get(i)));
		}
	}

	private RelativeLayout getliveimageview(final String imgurl) {
		final RelativeLayout rel = new RelativeLayout(DrxActJoinActivity.this);
		LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 50),
				dip2px(this, 50));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 5), dip2px(this, 5), dip2px(this, 5),
				dip2px(this, 5));
		rel.setLayoutParams(params);

		ImageView img = new ImageView(DrxActJoinActivity.this);
		RelativeLayout.LayoutParams params_img = new RelativeLayout.LayoutParams(
				dip2px(this, 50), dip2px(this, 50));
		img.setLayoutParams(params_img);
		// The cached bitmap is invalidated because the same drximg<i>.jpg path can be rewritten
		// with a different picture.
		Picasso.with(DrxActJoinActivity.this)
				.invalidate(new File(imgurl));
		Picasso.with(DrxActJoinActivity.this)
				.load(new File(imgurl))
				.fit()
				.centerCrop()
				.into(img);

		ImageView imgdel = new ImageView(DrxActJoinActivity.this);
		RelativeLayout.LayoutParams params_imgdel = new RelativeLayout.LayoutParams(
				dip2px(this, 10), dip2px(this, 10));
		params_imgdel.addRule(RelativeLayout.ALIGN_PARENT_START);
		imgdel.setLayoutParams(params_imgdel);
		imgdel.setBackgroundResource(R.drawable.ic_del);

		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		imgdel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the thumbnail view and its path; the compressed file stays in the folder
				// until a successful submit clears it.
				liveimgs.removeView(rel);
				for (int i = 0; i < mSelectedliveImage.size(); i++) {
					if (imgurl.equals(mSelectedliveImage.get(i))) {
						mSelectedliveImage.remove(i);
					}
				}
			}
		});

		rel.addView(img);
		rel.addView(imgdel);

		return rel;
	}

	/**
	 * Remaining life photo slots, for example 6 − 2 selected = 4.
	 */
	private int LiveSurplus() {
		int maxsur = 6;

		return maxsur - mSelectedliveImage.size();
	}
	
	/**
	 * Creates the progress dialog shown during submission; it spans the full screen width with its
	 * height wrapped to content, and a touch outside cancels it.
	 */
	private void createDialog(){
		updialog = new Dialog(this,R.style.SelectDialog); //dialog样式
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_progress,null);
		MyProgressView viewprogress = (MyProgressView)view.findViewById(R.id.id_dialog_progress);
		updialog.setContentView(view);
		updialog.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth(); //得到当前屏幕的宽度
	    Window dialogWindow = updialog.getWindow();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.CENTER); //dialog显示位置
	    lp.width = width; //宽度
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    dialogWindow.setAttributes(lp);
	    
	    viewprogress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
	    viewprogress.setText("正在参赛...");
	    viewprogress.setTextColor("#333333");
	}
	
	/**
	 * Writes a JPEG copy at most 600px wide. A 1500×2000 source gives be = 2.5, sampled decoding
	 * with inSampleSize 2, then exact scaling to 600×800. Sources 600px wide or narrower keep
	 * their size.
	 */
	public void compressPicture(String srcPath, String desPath) {    
        BitmapFactory.Options op = new BitmapFactory.Options();    
        // A bounds-only decode fills outWidth and outHeight without loading pixels.
        op.inJustDecodeBounds = true;    
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, op);   
           
        op.inJustDecodeBounds = false;    
        float w = op.outWidth;    
        float h = op.outHeight;
        float ww = 600f;
        float be = 1.0f;    
        if (w > ww) {         
            be = w / ww;   
        }    
        if (be <= 0) be = 1;    
        // Truncation to int turns 2.5 into 2; createScaledBitmap below then reaches the exact
        // target size.
        op.inSampleSize = (int) be;//设置缩放比例    
      
        bitmap = BitmapFactory.decodeFile(srcPath, op);       
        int desWidth = (int) (w/be);    
        int desHeight = (int) (h/be);
        // If the source cannot be decoded, the method returns without writing desPath.
        if (bitmap == null) return;
        bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);    
       
        FileOutputStream fos = null;
        try {  
            fos = new FileOutputStream(desPath);  
            if (bitmap != null) { 
            	//压缩质量，文件大小
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);    
            }    
        } catch (FileNotFoundException e) {    
            e.printStackTrace();    
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }            
    }

	/**
	 * On a touch down outside the focused EditText, hides the soft keyboard, then dispatches the
	 * event normally. Other actions go to the window first, then to onTouchEvent.
	 */
	@Override  
	public boolean dispatchTouchEvent(MotionEvent ev) {  
	    if(ev.getAction() == MotionEvent.ACTION_DOWN) {  
	       View v = getCurrentFocus();  
	        if (isShouldHideInput(v, ev)) {  
	  
	            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
	            if(imm != null) {  
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
	            }  
	        }
	        
	        return super.dispatchTouchEvent(ev);
	    }  
	  
	    if(getWindow().superDispatchTouchEvent(ev)) {  
	        return true;  
	    }  
	    return onTouchEvent(ev);  
	}

	/**
	* 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要
	* 隐藏
	*
	* @param v
	* @param event
	* @return
	*/  
	public boolean isShouldHideInput(View v, MotionEvent event) {  
	    // With an EditText at (20,100) sized 300×50, a touch at (10,120) lies outside and returns
	    // true. The strict comparisons count the border pixels as outside too.
	    if(v != null && (v instanceof EditText)) {  
	        int[] leftTop = { 0, 0 };  
	        //获取输入框当前的location位置
	        v.getLocationInWindow(leftTop);  
	        int left = leftTop[0];  
	        int top = leftTop[1];  
	        int bottom = top + v.getHeight();  
	        int right = left + v.getWidth();  
	        if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {  
	            //点击的是输入框区域，保留点击EditText的事件
	            return false;  
	        }
	        else{
	        	return true;
	        }
	    }  
	    // A null focus or a non-EditText focus never hides the keyboard.
	    return false;  
	}
}
