/*
 * Shows an about screen with a title bar whose left button closes the screen, a scrollable text
 * area, a "新" badge shown only while Variable.is_version is true, and the installed version name
 * read from PackageManager. onCreate runs the base-class hooks in a fixed order: view lookup
 * first, then the empty setup hooks, then parameter(), which dereferences the views, and finally
 * the listeners. The update button sets Variable.is_prompt to true and then starts an update check
 * through UpdataInfo.
 */
package com.dravivio.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.UpdataInfo;

public class AboutActivity extends BaseActivity {
	private MyTitleView title;
	private Button update;
	private TextView textView;
	private TextView vsion;
	private TextView newversiontxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_we);
		hideActionBar();
		findview();
		instantiation();
		date();
		// Must run after findview(), because every field it uses is assigned there and would still
		// be null before it.
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		newversiontxt = (TextView) findViewById(R.id.id_about_newversiontxt);
		title = (MyTitleView) findViewById(R.id.layout_about_we_title);
		update = (Button) findViewById(R.id.layout_about_update);
		textView = (TextView) findViewById(R.id.layout_about_context);
		vsion = (TextView) findViewById(R.id.id_about_txt);
	}

	@Override
	protected void instantiation() {
		
	}

	@Override
	protected void date() {
		
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.about_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		// A ScrollingMovementMethod lets the TextView scroll its own overflowing text without an
		// enclosing ScrollView.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		newversiontxt.setText("新");
		if(Variable.is_version){
			newversiontxt.setVisibility(View.VISIBLE);
		}else{
			// GONE, unlike INVISIBLE, also removes the badge's space from the layout.
			newversiontxt.setVisibility(View.GONE);
		}
		vsion.setText("当前版本:"+getVersionName(this));
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onClick(View button) {
				finish();
				
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Set before the check is created, so the flag is already true when
				// checkUpdateInfo starts.
				Variable.is_prompt = true;
				new UpdataInfo(AboutActivity.this).checkUpdateInfo();
				
			}
		});
	}
	private String getVersionName(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，读取其中的版本名
		PackageInfo packInfo;
		// If the lookup throws NameNotFoundException, this empty default is returned and the label
		// shows only "当前版本:".
		String version = "";
		try {
			// GET_ACTIVITIES also loads activity info, but only versionName is read.
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

}
