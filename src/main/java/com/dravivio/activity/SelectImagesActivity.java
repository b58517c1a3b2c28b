/*
 * Finds JPEG and PNG images on a background thread, groups their file names by parent folder, and
 * shows one folder at a time in a grid backed by MyAdapter. The scan reads the media store, newest
 * first, and then up to two levels of subfolders under the public Pictures and DCIM directories.
 * add_Image skips names already listed, so a file found by both is listed once. The result reaches
 * handler as scan_done, which opens the folder with the most images. MyAdapter reports selection
 * changes and the limit through the same handler, and the folder name opens a bottom dialog for
 * switching folders.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivio.adapter.MyAdapter;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择本地图片: 列出手机图片所在的文件夹, 网格显示一个文件夹里的图片 (adapter.MyAdapter)。
 * 最多可选 extra "maxsize" 张 (保存在静态 maxsize, MyAdapter 读取)。没有返回结果:
 * 点击完成后置 Variable.imgs_many = true, 选中图片的完整路径留在 MyAdapter.mSelectedImage,
 * 打开本页的页面在 onStart 中取走并清空。
 */
public class SelectImagesActivity extends BaseActivity {

	/** 最多可选的图片数 */
	public static int maxsize = 1;

	/**
	 * Codes sent to handler: 0 and 1 by MyAdapter, 10001 by the scan thread.
	 */
	public static final int select_change = 0;// MyAdapter: 选择改变
	public static final int select_max = 1;// MyAdapter: 已达最多可选
	public static final int scan_done = 10001;// 图片扫描完成

	private ImageView fanhui;
	private TextView confirm;
	private GridView gridview;
	private TextView empty;
	private MyProgressView progress;
	private TextView dirname;
	private TextView count;

	private MyAdapter myAdapter;
	/** 文件夹路径 -> 图片文件名 */
	private Map<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();
	/** 当前显示的文件夹 */
	private String mDirPath = "";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case select_change:
				load_Confirm();
				break;
			case select_max:
				showToast("最多只可选" + maxsize + "张图片", 1000);
				break;
			case scan_done:
				// dirs is replaced by the scan result; its insertion order puts folders from the
				// media store, newest images first, before folders found only by the directory
				// scan.
				dirs = (Map<String, List<String>>) msg.obj;
				progress.setVisibility(View.GONE);
				// 默认显示图片最多的文件夹
				String max = "";
				// Only a strictly larger size replaces the choice, so ties go to the earlier
				// folder, e.g. sizes 5, 8, 8 pick the second folder.
				int maxcount = -1;
				for (String dir : dirs.keySet()) {
					if (dirs.get(dir).size() > maxcount) {
						maxcount = dirs.get(dir).size();
						max = dir;
					}
				}
				// With no folders found, only the empty hint is shown and no adapter is set.
				if (dirs.size() == 0) {
					empty.setVisibility(View.VISIBLE);
				} else {
					load_Dir(max);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_images);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_selectimages_return);
		confirm = (TextView) findViewById(R.id.id_selectimages_confirm);
		gridview = (GridView) findViewById(R.id.id_selectimages_gridview);
		empty = (TextView) findViewById(R.id.id_selectimages_empty);
		progress = (MyProgressView) findViewById(R.id.id_selectimages_progress);
		dirname = (TextView) findViewById(R.id.id_selectimages_dirname);
		count = (TextView) findViewById(R.id.id_selectimages_count);
	}

	@Override
	protected void instantiation() {

	}

	@Override
	protected void date() {
		// Without the extra, at most one image can be chosen.
		maxsize = getIntent().getIntExtra("maxsize", 1);
		// 每次打开都从空的选择开始 (打开本页的页面按剩余可选数传 maxsize)
		MyAdapter.mSelectedImage.clear();
		scan_Images();
	}

	@Override
	protected void parameter() {
		progress.setText("正在加载图片...");
		progress.setVisibility(View.VISIBLE);
		// Shows "完成(0/maxsize)" straight away, since the selection was cleared in date().
		load_Confirm();
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back clears the selection and leaves Variable.imgs_many unset, so the
				// opener receives no images.
				MyAdapter.mSelectedImage.clear();
				finish();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set even when nothing is selected; the chosen paths stay in
				// MyAdapter.mSelectedImage.
				Variable.imgs_many = true;
				finish();
			}
		});
		dirname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The folder dialog opens only after the scan has found at least one folder.
				if (dirs.size() > 0) {
					open_DirDialog();
				}
			}
		});
	}

	private void load_Confirm() {
		// E.g. two chosen with a limit of 9 shows "完成(2/9)".
		confirm.setText("完成(" + MyAdapter.mSelectedImage.size() + "/" + maxsize + ")");
	}

	/** 显示一个文件夹的图片 */
	private void load_Dir(String dir) {
		mDirPath = dir;
		List<String> names = dirs.get(dir);
		// Each folder gets a new adapter with its file names, the folder path and the handler for
		// selection messages.
		myAdapter = new MyAdapter(this, names, R.layout.layout_select_images_item, mDirPath, handler);
		gridview.setAdapter(myAdapter);
		// Only the last path segment is shown, e.g. ".../DCIM/Camera" shows "Camera".
		dirname.setText(new File(dir).getName());
		count.setText(names.size() + "张");
	}

	/** 选择文件夹 */
	private void open_DirDialog() {
		final Dialog dlg = new Dialog(this, R.style.SelectDialog);
		// dirlist copies the key order, so a dialog row's position maps directly to its folder
		// path.
		final List<String> dirlist = new ArrayList<String>(dirs.keySet());
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < dirlist.size(); i++) {
			items.add(new File(dirlist.get(i)).getName() + " (" + dirs.get(dirlist.get(i)).size() + "张)");
		}
		ListView listview = new ListView(this);
		listview.setBackgroundColor(0xffffffff);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				load_Dir(dirlist.get(position));
				dlg.dismiss();
			}
		});
		dlg.setContentView(listview);
		dlg.setCanceledOnTouchOutside(true);
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// The dialog spans the full screen width and sits at the bottom.
		lp.width = getPhoneXY()[0];
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dlg.show();
	}

	/**
	 * 在子线程中查找手机图片 (媒体库, 以及外部存储的 Pictures / DCIM 目录), 按文件夹分组
	 */
	private void scan_Images() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
				Cursor cursor = null;
				try {
					// Only the file path column is read, limited to the two MIME types and sorted
					// by newest modification, which sets the order of folders in the map.
					cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media.DATA },
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED + " DESC");
					if (cursor != null) {
						while (cursor.moveToNext()) {
							String path = cursor.getString(0);
							if (path != null) {
								add_Image(result, new File(path));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				try {
					// Depth 2 reads the directory, its subfolders and their subfolders, e.g.
					// DCIM/Camera/Sub, but nothing below that.
					scan_Dir(result, Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), 2);
					scan_Dir(result, Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DCIM), 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The map is built only on this thread and handed over in the message; handler
				// then uses it on the main thread.
				Message msg = new Message();
				msg.what = scan_done;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 目录中的图片, 子目录最多再往下 depth 层 */
	private void scan_Dir(Map<String, List<String>> result, File dir, int depth) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Folders whose names start with "." are skipped; at depth 0 the files of this
				// folder are still read, but no subfolder.
				if (depth > 0 && !files[i].getName().startsWith(".")) {
					scan_Dir(result, files[i], depth - 1);
				}
			} else {
				add_Image(result, files[i]);
			}
		}
	}

	private void add_Image(Map<String, List<String>> result, File file) {
		// The extension test ignores case, so "IMG_1.JPG" is accepted.
		String name = file.getName().toLowerCase();
		if (!(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
			return;
		}
		// Paths that no longer exist on disk, such as old media store rows, are dropped.
		if (!file.exists() || file.getParentFile() == null) {
			return;
		}
		// The folder's absolute path is the map key and only the file name is stored in its list.
		String dir = file.getParentFile().getAbsolutePath();
		List<String> names = result.get(dir);
		if (names == null) {
			names = new ArrayList<String>();
			result.put(dir, names);
		}
		// The contains check keeps a file found by both the media store and the directory scan
		// from being listed twice.
		if (!names.contains(file.getName())) {
			names.add(file.getName());
		}
	}
}
