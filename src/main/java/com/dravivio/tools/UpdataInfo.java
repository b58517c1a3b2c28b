/*
 * Checks a server for a newer app version and, when one exists, offers an update dialog, downloads
 * the APK in parallel byte ranges and opens the installer once the package name and signature
 * match the running app. checkUpdateInfo fetches JSON on a background thread into result, then
 * posts IS_UP to handler, which parses it in testVersion. Parsing also sets downloadUrl and
 * update_install, so it must run before download. downloadTask polls its workers once a second and
 * posts DOWN_OVER at 100%, which leads handler to installApk. fileSize and downloadedSize are
 * written by the download thread only.
 */
package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataInfo {
	private String CHECKURL = URLTools.url + "c=System&a=getVersion&apiToken=";// 检查更新的地址
	private String result = "";// 持API数据
	private String update_install = "0";//更新时强制安装
	private String update_context = "检测到有新版本,是否更新?";// 更新提示内容
	private static String downloadUrl = "http://www.vendor.example/shop/dsmy.apk";// 下载地址
	private Context context;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;
	private static final int IS_UP = 4;
	private int fileSize = 0;// 文件大小
	private int downloadedSize = 0;
	private int ThreadNum = 5;// 线程数
	private Thread thread;
	private String savePath = "";// 安装包目录
	private String saveFileName = "";// 存储路径
	private Handler ishandler = null;

	/**
	 * Both constructors point the download target at an "apk" folder from FileTool, so setContext
	 * must run before getAppFilePath.
	 */
	public UpdataInfo(Context con) {
		context = con;
		FileTool.setContext(con);
		savePath = FileTool.getAppFilePath("apk") + "/";
		saveFileName = savePath + "dsmy.apk";
	}
	
	/**
	 * The extra handler receives the forced-install flag when an update is found and the DOWN_OVER
	 * code when the notice dialog closes.
	 */
	public UpdataInfo(Context con,Handler handler) {
		context = con;
		ishandler=handler;
		FileTool.setContext(con);
		savePath = FileTool.getAppFilePath("apk") + "/";
		saveFileName = savePath + "dsmy.apk";
	}

	/**
	 * Returns at once; the result arrives later through handler's IS_UP case.
	 */
	public void checkUpdateInfo() {
		// 从后台获取新版本信息，判断新版本是否比当前版本高
		String url = CHECKURL + MyApplication.getApplication().getApitoken()+"&type=android";
		get(url); // get方式获取API数据
	}

	private boolean isNeedUpdate() {
		String versionName = getVersionName(context);// 获取当前应用的版本号
		boolean isNeedUpdate = testVersion(versionName);// 对比数据，看是否有新版本
		return isNeedUpdate;
	}

	private String getVersionName(Context c) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = c.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 1);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// judge whether there is have new version
	private boolean testVersion(String version) {
		boolean isNeedUpdate = false;
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject valueObj = obj.getJSONObject("data");
			String lastVersion = valueObj.getString("client_version");
			downloadUrl = valueObj.getString("down_url");
			update_install = valueObj.getString("update_install");

			// Dots are stripped before parsing, so "1.2.3" becomes 123 and a server "1.3.0"
			// becomes 130, which means an update is needed. A missing key skips the comparison and
			// returns false, though fields read before the failing key stay changed.
			float version_m = Float.parseFloat(version.replace(".", ""));
			float lastVersion_m = Float.parseFloat(lastVersion.replace(".", ""));

			if (version_m >= lastVersion_m) {
				isNeedUpdate = false;
			} else {
				isNeedUpdate = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isNeedUpdate;
	}

	/**
	 * On IOException no message is posted, so the check ends silently.
	 */
	private void get(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					result = OkHttpClientManager.getAsString(url);
					handler.sendEmptyMessage(IS_UP);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs UpdataInfo.
	 * Dialogs, toasts and installApk therefore run there, not on the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_OVER:
				installApk();
				break;
			case DOWN_ERROR:
				// 下载apk失败
				Toast.makeText(context, "下载链接错误", 1000).show();
				break;
			case IS_UP:
				// ishandler gets what 1 with update_install as obj, right after the dialog is
				// shown.
				if (isNeedUpdate()) {// 有新版本
					showNoticeDialog();
					if(ishandler!=null){
						Message msgs=new Message();
						msgs.obj=update_install;
						msgs.what=1;
						ishandler.sendMessage(msgs);
					}
				} else {
					// The "already latest" toast appears only once per set of Variable.is_prompt,
					// because the flag is cleared here.
					if (Variable.is_prompt) {
						Variable.is_prompt = false;
						Toast.makeText(context, "当前已经是最新版本！", 1).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void showNoticeDialog() {
		final Dialog dlg = new Dialog(context, R.style.CallDialogs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.calldialog_view, null);
		TextView title = (TextView) view.findViewById(R.id.call_title);
		TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
		Button cancel = (Button) view.findViewById(R.id.call_cancel);
		Button call = (Button) view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);

		// ---get the current display info---
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// ---set the dialog to 80% of the screen width---
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog width is 80% of the screen, rounded. For example, 1080 px gives 864.5, which
		// is cast down to 864.
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);

		title.setText("版本更新");
		tell.setText(update_context);
		call.setText("确定");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				showDownloadDialog();
			}
		});
		// The dismiss listener fires on cancel, on confirm and on touching outside, so ishandler
		// gets DOWN_OVER in every case.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(ishandler!=null){
					ishandler.sendEmptyMessage(DOWN_OVER);
				}
			}
		});
		dlg.show();
	}

	private void showDownloadDialog() {
		Toast.makeText(context, "正在下载，请稍后...", 1000).show();
		download();
	}

	private void downloadApk() {
	}

	/**
	 * savePath is created first because the workers write into saveFileName inside it.
	 */
	private void download() {
		File file = new File(savePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		thread = new downloadTask(downloadUrl, ThreadNum, saveFileName);
		thread.start();
	}

	public class downloadTask extends Thread {
		String urlStr;
		String fileName;
		private int threadNum = 5;
		private int blockSize;
		private int downloadSizeMore;
		String threadNo;
		public downloadTask(String urlStr, int threadNum, String fileName) {
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
		}
		public void run() {
			DownloadThread[] fds = new DownloadThread[threadNum];
			try {
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();

				// getContentLength returns -1 when the length is unknown. That falls into the else
				// branch below together with any file under 1 MiB.
				fileSize = conn.getContentLength();
				if(fileSize >= 1024 * 1024){
					blockSize = fileSize / threadNum;
					downloadSizeMore = (fileSize % threadNum);
					File file = new File(fileName);
					// An old APK is deleted so the workers start from an empty file.
					if (file.exists()) {
						file.delete();
						file = new File(fileName);
					}
					for (int i = 0; i < threadNum; i++) {
						DownloadThread fdt;
						// The last worker also takes the remainder bytes. For example, 10,000,003
						// bytes over 5 threads gives blocks of 2,000,000, so worker 0 gets
						// 0..1,999,999 and worker 4 gets 8,000,000..10,000,002.
						if(i+1 == threadNum){
							fdt=new DownloadThread(url, file, (blockSize * i), ((i + 1) * blockSize - 1)
									+ downloadSizeMore);
						}else{
							fdt=new DownloadThread(url, file, (blockSize * i), ((i + 1) * blockSize - 1));
						}
						fdt.setName("Thread" + i);
						fdt.start();
						fds[i] = fdt;
					}
					
					boolean finished = false;
					int issb_count=0;
					while (!finished) {// 循序等待所有线程完成。
						// 先把整除的余数搞定
						downloadedSize = downloadSizeMore;
						finished = true;
						for (int i = 0; i < fds.length; i++) {
							downloadedSize += fds[i].getDownloadSize();
							if (!fds[i].isFinished()) {
								finished = false;
							}
						}
						// This is integer percent, truncated, so it reads 100 only when
						// downloadedSize reaches fileSize.
						int progress = Double.valueOf(downloadedSize * 1.0 / fileSize * 100).intValue();
						if(progress==0){
							issb_count++;
						}
						
						// issb_count counts the passes (about one per second) where progress was
						// still 0. After more than 20 such passes, the notification gets the true
						// flag and the thread is stopped.
						if(issb_count>20){
							new Notificaction(context, downloadedSize, fileSize, true);
							thread.stop();
						}else{
							new Notificaction(context, downloadedSize, fileSize, false);
						}
						
						// Nothing here ends the loop. It ends only when every worker reports
						// isFinished, and DOWN_OVER is posted on each pass that reads 100.
						if(progress==100){
							handler.sendEmptyMessage(DOWN_OVER);
						}
						sleep(1000);// 休息1秒后再读取下载进度
					}

				}else{
					handler.sendEmptyMessage(DOWN_ERROR);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 安装apk
	 */
	@SuppressLint("NewApi")
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		// A package that fails the check is deleted and reported through the same toast as a bad
		// download link.
		if (!hasSameSigner(apkfile)) {
			apkfile.delete();
			handler.sendEmptyMessage(DOWN_ERROR);
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		Uri apkrui=null;
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			apkrui = FileProvider.getUriForFile(context,context.getPackageName() +".fileprovider", apkfile);
		}else{
			apkrui = Uri.parse("file://" + apkfile.toString());
		}
		i.setDataAndType(apkrui, "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * 校验安装包与当前应用包名及签名一致
	 */
	@SuppressWarnings("deprecation")
	private boolean hasSameSigner(File apkfile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
		// The check fails if the archive cannot be parsed, has no signatures, or declares a
		// different package name.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			List<Signature> current = Arrays.asList(installed.signatures);
			List<Signature> downloaded = Arrays.asList(archive.signatures);
			// Containment is checked both ways, so the two signature sets must be equal. Neither a
			// subset nor a superset of the installed signatures passes.
			return current.containsAll(downloaded) && downloaded.containsAll(current);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
