/*
 * Shows the user's collocations in a grid over a background image, lets the user open or delete
 * one, and, when started with a "drx" extra, hands the tapped collocation back through
 * MyApplication instead. Each request writes a flag into http_flg and passes it to HttpTools with
 * the handler and a reply code. The handler updates the views for each reply code. On Token_error
 * it uses the flag it receives to send that same request again. The collocation list is read from
 * MyApplication rather than from the reply message, and the static act field points at the live
 * instance until it is destroyed.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.MyCollocationAdapter;
import com.dravivio.bean.CollocationBean;
import com.dravivio.bean.SceneBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class MyCollocationActivity extends BaseActivity {

	private MyProgressView progress;

	/**
	 * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so
	 * destroying an older instance cannot wipe a newer one's reference.
	 */
	public static MyCollocationActivity act = null;

	private RelativeLayout nulllayout;
	private ImageView nullimg;

	private MyApplication myapp;
	private GridView mycollocation_gridview;
	private ImageButton fanhui;
	private MyCollocationAdapter myCollocationAdapter;

	private SceneBean scene;
	private ImageView mycoll_bg;

	/**
	 * Counts Token_error retries for all requests together and is reset by any other reply, so
	 * Constant.http_countMax caps retries in a row.
	 */
	private int http_count = 0;
	/**
	 * Holds "scene", "list" or "del". It is written just before each HttpTools call and travels
	 * with the request, so a Token_error reply can say which call to repeat.
	 */
	private String http_flg = "";
	private String return_flg = "";

	/**
	 * Read from the "drx" intent extra. When it is non-null, a grid tap stores the choice and
	 * finishes instead of opening the detail screen.
	 */
	private String drx;
	private int share_index = 0;

	private Dialog dlg;
	/**
	 * Id of the collocation to delete. It is set only when the dialog's delete button is pressed,
	 * so a retried "del" request reuses the same id.
	 */
	private String myid = "";

	public static final int Token_error = -1;
	public static final int SHOWMYCOLLOCATION = 0;
	public static final int refresh = 1;
	public static final int SY = 2;
	public static final int FX = 3;
	public static final int SC = 4;

	public static final int bg_load = 10010;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollocation_layout);
		hideActionBar();
		act = this;
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the list whenever the activity comes back to the front, so the grid reflects
		// changes made while another screen was on top.
		http_MyCollocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the collocation list kept in MyApplication, which this screen and its adapter
		// read from.
		myapp.setMycoll(null);
		if (act == this) {
			act = null;
		}
	}

	@Override
	protected void findview() {
		nulllayout = (RelativeLayout) findViewById(R.id.id_collocation_nulllayout);
		nullimg = (ImageView) findViewById(R.id.id_collocation_nullimg);

		progress = (MyProgressView) findViewById(R.id.mycollocation_progress);
		mycoll_bg = (ImageView) findViewById(R.id.mycollocation_bg);

		fanhui = (ImageButton) findViewById(R.id.mycollocation_fanhui);

		mycollocation_gridview = (GridView) findViewById(R.id.mycollocation_gridview);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();

		myCollocationAdapter = new MyCollocationAdapter(this,handler);

		scene = new SceneBean();
	}

	@Override
	protected void date() {
		http_MyCollocation();
		http_RandScene();

		try {
			// getExtras() returns null when the activity is started without extras. The resulting
			// exception is swallowed, leaving drx null and keeping the normal detail-opening mode.
			drx = this.getIntent().getExtras().getString("drx");
		} catch (Exception e) {
		}

	}

	@Override
	protected void parameter() {
		// Shows the stored wardrobe background straight away. A later bg_load reply replaces it
		// with the random scene image.
		setbg();

		// Both the grid and the empty layout stay hidden behind the progress view until the
		// SHOWMYCOLLOCATION reply decides which one to show.
		mycollocation_gridview.setVisibility(View.GONE);
		nulllayout.setVisibility(View.GONE);

		progress.setVisibility(View.VISIBLE);
		progress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);

	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		nullimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				return;
			}
		});

		mycollocation_gridview
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if (!Prevent.isFastClick()) {
							if (drx == null) {
								Intent it = new Intent(
										MyCollocationActivity.this,
										CollocationDetailActivity.class);
								// arg2 is the tapped position. It indexes myapp.getMycoll(), the
								// same list the SHOWMYCOLLOCATION case hands to the adapter.
								it.putExtra("collid", ((CollocationBean) myapp.getMycoll()
										.get(arg2)).getId());
								startActivity(it);
							} else {
								// Stores a two-element array of id and screenshot in
								// MyApplication, then finishes, so the calling screen reads the
								// choice from there.
								MyApplication.setDrxjoin(new String[] {
										((CollocationBean) myapp.getMycoll().get(arg2)).getId(),
										((CollocationBean) myapp.getMycoll().get(arg2))
												.getCollocation_screenshot() });
								finish();
							}

						}
					}
				});

		// Tapping the empty-state image opens ModelShiyiActivity with sex "2".
		nullimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(MyCollocationActivity.this,
						ModelShiyiActivity.class);
				it.putExtra("sex", "2");
				startActivity(it);
			}
		});
	}

	private void show_NullDate() {
		mycollocation_gridview.setVisibility(View.GONE);
		nulllayout.setVisibility(View.VISIBLE);

		progress.setVisibility(View.GONE);
	}

	/**
	 * Maps a flag returned with Token_error back to its request method. An unrecognised flag sends
	 * nothing.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "scene":
			http_RandScene();
			break;
		case "list":
			http_MyCollocation();
			break;
		case "del":
			http_MyCollocationDelete();
			break;

		}
	}

	private void http_RandScene() {
		http_flg = "scene";

		new HttpTools(this).RandScene(myapp.getApitoken(), handler, bg_load,
				http_flg);
	}

	private void http_MyCollocation() {
		http_flg = "list";

		new HttpTools(this).MyCollocation(myapp.getApitoken(), myapp
				.getUser_2().getUserToken(), handler, SHOWMYCOLLOCATION,
				http_flg);
	}

	private void http_MyCollocationDelete() {
		http_flg = "del";

		// The same three values that go to MyCollocationDelete are also formatted as key=value
		// strings, and getsign's result from them is sent as an extra argument. The reply comes
		// back as refresh.
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(), "id=" + myid };

		new HttpTools(this).MyCollocationDelete(myapp.getApitoken(), myapp
				.getUser_2().getUserToken(), getsign(arrayToSort), myid,
				handler, refresh, http_flg);
	}

	private void load_Scene() {
		Picasso.with(this).load(scene.getImg_url()).into(mycoll_bg);
	}

	private void setbg() {
		// A null or whitespace-only background setting leaves the image view untouched.
		if (myapp.getWardrobe_bg() != null
				&& !myapp.getWardrobe_bg().trim().equals("")) {
			Picasso.with(this).load(myapp.getWardrobe_bg()).into(mycoll_bg);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			// 请求失败时按标志重新请求，超过最大次数后提示
			case Token_error:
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

			case bg_load:
				scene = (SceneBean) msg.obj;
				load_Scene();
				break;

			case SHOWMYCOLLOCATION:
				// The list comes from MyApplication, not msg.obj. A non-empty list resets the
				// adapter data, reattaches the adapter and swaps the progress view for the grid;
				// an empty list shows the empty layout.
				if (myapp.getMycoll().size() > 0) {
					myCollocationAdapter.setData(myapp.getMycoll());
					mycollocation_gridview.setAdapter(myCollocationAdapter);

					mycollocation_gridview.setVisibility(View.VISIBLE);
					nulllayout.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
				} else {
					show_NullDate();
				}
				break;

			case refresh:
				// Reached after a delete reply: reloads the grid and closes the confirmation
				// dialog. dlg was created by deletecoll, the only path that sends a delete.
				http_MyCollocation();
				dlg.dismiss();
				break;

			case SY:
				// msg.obj carries the try-on parameters as string extras. The open wardrobe and
				// try-on screens are finished only when both are alive, then a fresh try-on screen
				// is started and this one closes.
				Map<String, String> map = (Map<String, String>) msg.obj;
				if (WardrobeActivity.act != null
						&& ModelShiyiActivity.act != null) {
					WardrobeActivity.act.finish();
					ModelShiyiActivity.act.finish();
				}
				Intent it = new Intent(MyCollocationActivity.this,
						ModelShiyiActivity.class);
				it.putExtra("sex", map.get("sex"));
				it.putExtra("scene_id", map.get("scene_id"));
				it.putExtra("scene_img_url", map.get("scene_img_url"));
				it.putExtra("goods_id_gsnid", map.get("goods_id_gsnid"));
				it.putExtra("shiyi", true);
				startActivity(it);

				finish();

				break;

			case FX:
				share_index = (Integer) msg.obj;
				if (Prevent.isFastClick()) {
				}
				break;

			case SC:
				// The delete request from the adapter carries the item id under "mmid" in the
				// message bundle and opens the confirmation dialog.
				Bundle b = msg.getData();
				String mmids = b.getString("mmid");
				String mmname = b.getString("mmname");
				deletecoll(mmids, mmname);
				break;
			}
		}
	};

	private void deletecoll(final String mmid, String mmname) {
		// A new dialog is built on each request and replaces dlg, which the refresh case later
		// dismisses.
		dlg = new Dialog(this, R.style.CallDialogs);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.calldialog_view, null);
		TextView title = (TextView) view.findViewById(R.id.call_title);

		TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
		Button cancel = (Button) view.findViewById(R.id.call_cancel);
		Button call = (Button) view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// The dialog takes 80% of the screen width, rounded to the nearest pixel. For example,
		// 1081 px gives 864.8 + 0.5, so lp.width is 865.
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);
		title.setText("删除");
		tell.setText("你确定要删除除此搭配吗?");
		call.setText("删除");

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only confirmation copies the id into myid. The dialog stays open until the
				// refresh reply dismisses it.
				myid = mmid;
				http_MyCollocationDelete();
			}
		});
		dlg.show();
	}
}
