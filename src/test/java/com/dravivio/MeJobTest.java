/*
 * Drives member screens end to end against the test server in AppTestBase, checking both what each
 * screen shows and the rows it leaves in server.store. Most tests start with loginNewMember, which
 * registers a member with a fresh phone number, so the store's data for other tests stays
 * untouched; the feedback test uses the shared login instead. Screens run asynchronously, so each
 * step waits with waitFor for a server row, a toast or a view state before the next tap, and
 * settle gives the click guard time between taps. Static app state (Variable flags, MyAdapter's
 * selection, MyApplication's picture and crop bitmap) is set before a screen starts to reproduce
 * what earlier screens would have left.
 */
package com.dravivio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dravivio.activity.AboutActivity;
import com.dravivio.activity.AddressAdministrationActivity;
import com.dravivio.activity.CropImageActivity;
import com.dravivio.activity.FeedbackActivity;
import com.dravivio.activity.MainActivity;
import com.dravivio.activity.MessageBoardActivity;
import com.dravivio.activity.SecurityActivity;
import com.dravivio.activity.SelectImagesActivity;
import com.dravivio.activity.SettingActivity;
import com.dravivio.activity.UserInfoActivity;
import com.dravivio.activity.UserPictureActivity;
import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.RefundMessageBean;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.FileTool;
import com.dravivio.tools.HttpTools;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

/** Profile and avatar, album, security, addresses, feedback, message board, about and its update. */
public class MeJobTest extends AppTestBase {

	/**
	 * Seeded from the clock modulo 10,000,000 so numbers differ between runs; each call increments
	 * it, so numbers within a run differ too.
	 */
	private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 10000000L);

	/** Registers a new member (SMS code, register) and logs it in; returns its phone, which is also its name. */
	static String loginNewMember() {
		MyApplication app = MyApplication.getApplication();
		HttpTools ht = new HttpTools(RuntimeEnvironment.getApplication());
		// Each call below is asynchronous and its bare Handler ignores the reply, so every step
		// waits for its effect: token first, then the SMS code, then the member row, then the
		// login flag.
		ht.GetToken("app", "secret", new Handler(), 0);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		// An 11-digit mobile number: with a counter of 1234567, %08d gives "01234567" and the
		// number is "13701234567".
		String phone = "137" + String.format("%08d", SEQ.incrementAndGet() % 100000000L);
		ht.VerificationPhoneCode(app.getApitoken(), phone, "1", "", new Handler(), 0, "");
		// Register runs only once the server holds a code for this phone, since registration
		// follows the code request.
		waitFor(() -> server.store.smsCodes.containsKey(phone));
		ht.Register(app.getApitoken(), phone, phone, PASSWORD, new Handler(), 0, "");
		waitFor(() -> server.store.find("member", "member_mobile", phone) != null);
		ht.userLogin(app.getApitoken(), phone, PASSWORD, new Handler(), 0, "");
		waitFor(() -> app.getIslogin() == 1);
		return phone;
	}

	private static JsonObject member(String phone) {
		return server.store.find("member", "member_mobile", phone);
	}

	/** The visible view showing exactly this text. */
	static View find(View v, String text) {
		// Only the TextView's own visibility is checked; groups are searched whatever their
		// visibility, and the first match in depth-first order wins.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = find(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/**
	 * The latest dialog of the whole app, or null before any is shown; tests compare instances to
	 * tell a new dialog from an older one.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Takes the next started intent off the shadow's queue, so a second call sees the following
	 * start; with no start queued it throws.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void profileNicknameAndAvatarReachTheServer() throws Exception {
		String phone = loginNewMember();
		// Storage permissions are granted before the screen starts, since the avatar steps write
		// into and pick from shared storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity ui = c.get();
		TextView name = ui.findViewById(R.id.layout_userinfo_name);
		// The profile loads asynchronously; a new member's name equals its phone.
		waitFor(() -> phone.equals(name.getText().toString()));

		ui.findViewById(R.id.layout_userinfo_name_layout).performClick();
		type(dialog(), R.id.view_userinfo_updata_value, "阿星");
		dialog().findViewById(R.id.view_userinfo_updata_right).performClick();
		// The edit reaches the server before the screen's label is checked, so the label reflects
		// the server-side change.
		waitFor(() -> "阿星".equals(member(phone).get("member_name").getAsString()));
		assertEquals("阿星", name.getText().toString());

		// the Me tab shows the new name
		MainActivity main = start(MainActivity.class);
		// A fresh MainActivity on the Me tab must show the name the profile edit set.
		main.findViewById(R.id.main_menu_btn_wode).performClick();
		settle(300);
		assertEquals("阿星", ((TextView) main.findViewById(R.id.main_wode_touxiangtxt)).getText().toString());

		// avatar: pick a picture, crop it, upload
		String before = member(phone).get("member_avatar").getAsString();
		File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
		pic.getParentFile().mkdirs();
		// The picture is fetched from the test server and written into the public Pictures folder,
		// where the picker finds it.
		Files.write(pic.toPath(), fetch("/img/me.png"));
		settle(600);
		ui.findViewById(R.id.layout_userinfo_avatar_layout).performClick();
		Intent pick = shadowOf(ui).getNextStartedActivity();
		// The avatar picker is asked for at most one picture through the maxsize extra.
		assertEquals(1, pick.getIntExtra("maxsize", 0));
		SelectImagesActivity select = start(SelectImagesActivity.class, pick);
		GridView grid = select.findViewById(R.id.id_selectimages_gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// The first cell is built through the adapter rather than taken from the grid's children,
		// then its image is tapped to select it.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
		select.findViewById(R.id.id_selectimages_confirm).performClick();

		// back on the profile, the picture goes to the crop screen, whose result is uploaded
		c.pause().stop().restart().resume();
		Intent cropIntent = shadowOf(ui).getNextStartedActivityForResult().intent;
		CropImageActivity crop = start(CropImageActivity.class, cropIntent);
		crop.findViewById(R.id.id_corp_txt).performClick();
		// Hands the crop screen's result code and intent back to the profile as its activity
		// result, which triggers the upload.
		shadowOf(ui).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		waitFor(() -> !before.equals(member(phone).get("member_avatar").getAsString()));
		// Uploaded avatars are stored under a path starting with "@/upload/".
		assertTrue(member(phone).get("member_avatar").getAsString().startsWith("@/upload/"));
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The picture is removed so later runs start with the same folder contents.
		pic.delete();
	}

	@Test
	public void albumPictureUploadsAndDeletes() {
		String phone = loginNewMember();
		String id = member(phone).get("member_id").getAsString();
		// the picker has handed over one picture: the album screen crops it on start
		MyAdapter.mSelectedImage.add("/picked.png");
		// With imgs_many set and one path in the static selection, the album screen acts as if the
		// picker had returned and starts cropping on start.
		Variable.imgs_many = true;
		UserPictureActivity pics = start(UserPictureActivity.class);
		GridView grid = ((PullToRefreshGridView) pics.findViewById(R.id.layout_user_picture_gridview)).getRefreshableView();
		// Before the upload the grid holds one cell.
		waitFor(() -> MyApplication.getPicture() != null && grid.getAdapter().getCount() == 1);

		// The crop bitmap is set statically as the crop screen would, then result code 2 is
		// delivered to the crop request the album started.
		MyApplication.setCropbmp(Bitmap.createBitmap(66, 99, Bitmap.Config.ARGB_8888));
		shadowOf(pics).receiveResult(shadowOf(pics).getNextStartedActivityForResult().intent, 2, new Intent());
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// One upload adds exactly one album row for this member, and the grid grows from one cell
		// to two.
		assertEquals(1, server.store.where("album", "member_id", id).size());

		View item = grid.getAdapter().getView(1, null, grid);
		// Long-clicking the second cell (position 1) opens a confirm dialog; its select_sex_nan
		// button confirms deletion here.
		grid.getOnItemLongClickListener().onItemLongClick(grid, item, 1, 1);
		dialog().findViewById(R.id.select_sex_nan).performClick();
		waitFor(() -> server.store.where("album", "member_id", id).isEmpty());
		waitFor(() -> grid.getAdapter().getCount() == 1);
	}

	@Test
	public void passwordSameAsOldIsRefusedNewOneLogsIn() {
		String phone = loginNewMember();
		SecurityActivity sa = start(SecurityActivity.class);
		sa.findViewById(R.id.layout_user_security_loginpass).performClick();
		// The verification dialog is ready only once it shows its send-code button.
		waitFor(() -> dialog() != null && dialog().isShowing()
				&& dialog().findViewById(R.id.view_security_updata_yzbtn) != null);
		Dialog verify = dialog();
		// The dialog shows the member's own phone, which the code is sent to.
		assertEquals(phone, ((TextView) verify.findViewById(R.id.view_security_updata_yzpvalue)).getText().toString());
		verify.findViewById(R.id.view_security_updata_yzbtn).performClick();
		waitFor(() -> server.store.smsCodes.containsKey(phone));
		settle(500);
		// The code is read straight from the server's smsCodes map; settle(500) before lets the
		// code request finish on screen.
		type(verify, R.id.view_security_updata_yzvalue, server.store.smsCodes.get(phone));
		verify.findViewById(R.id.view_security_updata_yzright).performClick();
		// The password dialog is a different instance from the verification dialog; comparing
		// instances tells them apart.
		waitFor(() -> dialog() != verify && dialog().findViewById(R.id.view_security_updata_value) != null);
		Dialog change = dialog();

		// the same password as before: 40120, the dialog stays
		type(change, R.id.view_security_updata_value, PASSWORD);
		change.findViewById(R.id.view_security_updata_right).performClick();
		waitFor(() -> "密码与原密码相同，请更换".equals(ShadowToast.getTextOfLatestToast()));
		// A refused password leaves the dialog open so another can be typed.
		assertTrue(change.isShowing());

		type(change, R.id.view_security_updata_value, "abc789");
		change.findViewById(R.id.view_security_updata_right).performClick();
		waitFor(() -> !change.isShowing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// the old password no longer logs in, the new one does
		MyApplication.setIslogin(0);
		// Login was reset to 0 just above, so the final wait for 1 proves the new password logged
		// in.
		HttpTools ht = new HttpTools(sa);
		ht.userLogin(app.getApitoken(), phone, PASSWORD, new Handler(), 0, "");
		// The old password is refused with a toast, and the login flag stays 0.
		waitFor(() -> "嘿!您输入的密码不对,试下别的吧!".equals(ShadowToast.getTextOfLatestToast()));
		ht.userLogin(app.getApitoken(), phone, "abc789", new Handler(), 0, "");
		waitFor(() -> app.getIslogin() == 1);
	}

	/**
	 * Opens the add form, fills every field and saves; the caller checks the result.
	 */
	private static void fillAddress(AddressAdministrationActivity aa, String name, String phone, String info) {
		aa.findViewById(R.id.layout_address_add).performClick();
		type(aa, R.id.layout_address_name, name);
		type(aa, R.id.layout_address_phone, phone);
		type(aa, R.id.layout_address_province, "广东省");
		type(aa, R.id.layout_address_city, "广州市");
		type(aa, R.id.layout_address_area, "天河区");
		type(aa, R.id.layout_address_info, info);
		aa.findViewById(R.id.layout_address_save).performClick();
	}

	/**
	 * Returns is_default of the member's first address with that recipient name, or null when
	 * there is none.
	 */
	private static String isDefault(String memberId, String name) {
		for (JsonObject a : server.store.where("address", "member_id", memberId)) {
			if (name.equals(a.get("true_name").getAsString())) {
				return a.get("is_default").getAsString();
			}
		}
		return null;
	}

	@Test
	public void addressesAddSetDefaultAndDelete() {
		String phone = loginNewMember();
		String id = member(phone).get("member_id").getAsString();
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.setting_address_layout).performClick();
		assertEquals(AddressAdministrationActivity.class.getName(), next(setting));
		AddressAdministrationActivity aa = start(AddressAdministrationActivity.class);
		// A new member has no addresses, so the empty view is the ready state.
		waitFor(() -> aa.findViewById(R.id.layout_address_empty).getVisibility() == View.VISIBLE);

		fillAddress(aa, "张三", "13912345678", "一号路1号");
		waitFor(() -> server.store.where("address", "member_id", id).size() == 1);
		// The 600 ms settle before each further tap matches the interval pause() allows the click
		// guard in the goods detail tests.
		settle(600);
		// a wrong phone is refused before any request
		fillAddress(aa, "李四", "1391234", "二号路2号");
		// A seven-digit phone is refused by the form; the fields stay filled, so only the phone is
		// retyped before saving again.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(aa, R.id.layout_address_phone, "13987654321");
		settle(600);
		aa.findViewById(R.id.layout_address_save).performClick();
		View list = aa.findViewById(R.id.layout_address_list);
		// A row shows name and phone separated by four spaces, and province, city and area joined
		// with a space before the street.
		waitFor(() -> find(list, "李四    13987654321") != null);
		assertEquals(2, server.store.where("address", "member_id", id).size());
		assertTrue(texts(list).contains("广东省广州市天河区 一号路1号"));
		// The first address added becomes the default.
		assertEquals("1", isDefault(id, "张三"));

		// the second becomes the default
		settle(600);
		// Only a non-default row shows the set-default text, so the first match is the second
		// address.
		find(list, "设为默认").performClick();
		waitFor(() -> "1".equals(isDefault(id, "李四")));
		assertEquals("0", isDefault(id, "张三"));
		// After the swap the old default row shows its set-default button again.
		waitFor(() -> find(list, "张三    13912345678") != null && find(list, "设为默认") != null);

		// delete the first after confirming
		settle(600);
		// The first child of the list is its first row; its delete button opens a dialog confirmed
		// with call_call.
		View first = ((ViewGroup) list).getChildAt(0);
		find(first, "删除").performClick();
		dialog().findViewById(R.id.call_call).performClick();
		waitFor(() -> server.store.where("address", "member_id", id).size() == 1);
		// One row remains, it is the default, and the deleted recipient no longer appears.
		waitFor(() -> find(list, "张三    13912345678") == null && find(list, "默认地址") != null);
	}

	@Test
	public void feedbackAndRefundMessageBoard() {
		login();
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.setting_opinion_layout).performClick();
		assertEquals(FeedbackActivity.class.getName(), next(setting));
		FeedbackActivity fb = start(FeedbackActivity.class);
		fb.findViewById(R.id.id_feedback_submit).performClick();
		// An empty message is refused on the device before any request.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// The nanoTime suffix makes the content unique, so the server row can be found by content.
		String text = "尺码表不够清楚 " + System.nanoTime();
		type(fb, R.id.id_feedback_message, text);
		settle(600);
		fb.findViewById(R.id.id_feedback_submit).performClick();
		waitFor(() -> server.store.find("feedback", "feedback_content", text) != null);
		waitFor(() -> "您的意见反馈成功!感谢使用".equals(ShadowToast.getTextOfLatestToast()));

		// the message board of refund 1: newest first, a new message goes to the top
		MessageBoardActivity mb = start(MessageBoardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageBoardActivity.class).putExtra("orid", "1"));
		View list = mb.findViewById(R.id.layout_message_xlistview);
		waitFor(() -> ((AdapterView<?>) list).getAdapter() != null);
		// a long paste is cut to 200 characters
		EditText box = (EditText) mb.findViewById(R.id.layout_message_edit);
		// 1000 characters are inserted; the box keeps 200, so pasted text is cut to the limit.
		box.getText().insert(0, new String(new char[1000]).replace('\0', '好'));
		assertEquals(200, box.length());
		String msg = "请尽快处理 " + System.nanoTime();
		type(mb, R.id.layout_message_edit, msg);
		settle(600);
		mb.findViewById(R.id.layout_message_submit).performClick();
		waitFor(() -> server.store.find("refund_msg", "content", msg) != null);
		// The box is cleared once the message is sent.
		waitFor(() -> ((EditText) mb.findViewById(R.id.layout_message_edit)).getText().length() == 0);
		settle(300);
		AdapterView<?> lv = (AdapterView<?>) list;
		// Position 1 of the list's adapter, not 0, holds the newly added message.
		assertEquals(msg, ((RefundMessageBean) lv.getAdapter().getItem(1)).getContent());
	}

	/**
	 * Setting Refresh_version makes the Me tab check the version; the check clears the flag, and
	 * is_version then decides whether the badge is VISIBLE or GONE.
	 */
	private void showMeTab() {
		Variable.Refresh_version = true;
		MainActivity main = start(MainActivity.class);
		// The version check needs an API token, so the tab is opened only once one exists.
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		main.findViewById(R.id.main_menu_btn_wode).performClick();
		waitFor(() -> !Variable.Refresh_version);
		settle(200);
		View badge = main.findViewById(R.id.id_wode_newversiontxt);
		assertEquals(Variable.is_version ? View.VISIBLE : View.GONE, badge.getVisibility());
	}

	@Test
	public void aboutOffersTheNewerVersionAndDownloadsIt() throws Exception {
		showMeTab();
		// The server's Android version is newer than the installed one, so every screen shows the
		// new-version mark.
		assertTrue(Variable.is_version);
		SettingActivity setting = start(SettingActivity.class);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.id_setting_newversiontxt).getVisibility());
		setting.findViewById(R.id.setting_about_layout).performClick();
		assertEquals(AboutActivity.class.getName(), next(setting));
		AboutActivity about = start(AboutActivity.class);
		// The installed version is read as 1.0.
		assertEquals("当前版本:1.0", ((TextView) about.findViewById(R.id.id_about_txt)).getText().toString());
		assertEquals(View.VISIBLE, about.findViewById(R.id.id_about_newversiontxt).getVisibility());

		// the download is our own package, signed as the installed app is
		FileTool.setContext(about);
		// FileTool needs a context before getAppFilePath; the update is saved as dsmy.apk in its
		// apk folder.
		File apk = new File(FileTool.getAppFilePath("apk") + "/dsmy.apk");
		Signature sig = new Signature("0102030405");
		String pkg = about.getPackageName();
		// The installed package and the downloaded archive get the same package name and
		// signature, so the app's check accepts the download and starts the install.
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] { sig };
		PackageInfo archive = new PackageInfo();
		archive.packageName = pkg;
		archive.signatures = new Signature[] { sig };
		shadowOf(about.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

		about.findViewById(R.id.layout_about_update).performClick();
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.call_call) != null);
		assertEquals("检测到有新版本,是否更新?", ((TextView) dialog().findViewById(R.id.call_phonenum)).getText().toString());
		dialog().findViewById(R.id.call_call).performClick();
		// The download starts at once after the confirm tap, announced by a toast.
		assertEquals("正在下载，请稍后...", ShadowToast.getTextOfLatestToast());

		Intent[] view = new Intent[1];
		// The one-slot array lets the lambda store the intent it polls for, so it can be checked
		// after the wait.
		waitFor(() -> (view[0] = shadowOf(about).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals("application/vnd.android.package-archive", view[0].getType());
		assertEquals("content", view[0].getData().getScheme());
		// The package is handed over through a content URI whose authority is the package name
		// plus ".fileprovider".
		assertEquals(pkg + ".fileprovider", view[0].getData().getAuthority());
		// the URI names the downloaded file, which holds the whole package
		byte[] served = fetch("/download/dsmy.apk");
		// The provider's name and size columns must describe the downloaded file, the size
		// matching the bytes the server serves.
		try (Cursor c = about.getContentResolver().query(view[0].getData(), null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("dsmy.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(served.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
		}
		// The saved file equals the served bytes exactly, so the download was complete.
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		apk.delete();
	}

	@Test
	public void downloadOfAForeignPackageIsDroppedAndAnEqualVersionOffersNothing() {
		// a download that is not this app's package is deleted, not installed
		new HttpTools(RuntimeEnvironment.getApplication()).GetToken("app", "secret", new Handler(), 0);
		// Only a token is fetched here; no archive info is set for the download, so the package
		// check fails.
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		AboutActivity about = start(AboutActivity.class);
		about.findViewById(R.id.layout_about_update).performClick();
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.call_call) != null);
		dialog().findViewById(R.id.call_call).performClick();
		// The failed check shows this toast; the notification below shows the download itself had
		// finished.
		waitFor(() -> "下载链接错误".equals(ShadowToast.getTextOfLatestToast()));
		// after the whole package had arrived
		Notification done = shadowOf((NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1001);
		assertEquals("下载完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		FileTool.setContext(about);
		// The rejected file is deleted and no install screen is started.
		assertFalse(new File(FileTool.getAppFilePath("apk") + "/dsmy.apk").exists());
		assertNull(shadowOf(about).getNextStartedActivity());

		JsonObject v = server.store.find("app_version", "type", "android");
		String was = v.get("client_version").getAsString();
		// The server's version is set equal to the installed 1.0, so no update is offered; the
		// finally block restores it for other tests.
		v.addProperty("client_version", "1.0");
		try {
			showMeTab();
			assertFalse(Variable.is_version);
			// The latest dialog before the tap; after the tap it must still be the latest, so no
			// update dialog opened.
			Dialog offered = dialog();
			AboutActivity again = start(AboutActivity.class);
			// The about screen hides its new-version mark when versions are equal.
			assertEquals(View.GONE, again.findViewById(R.id.id_about_newversiontxt).getVisibility());
			again.findViewById(R.id.layout_about_update).performClick();
			waitFor(() -> "当前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(offered, dialog());
		} finally {
			v.addProperty("client_version", was);
		}
	}

	/** A file as the stand-in server serves it. */
	private static byte[] fetch(String path) throws Exception {
		// Reads the whole response from the test server's port into memory.
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + path).openStream()) {
			return ByteStreams.toByteArray(in);
		}
	}
}
