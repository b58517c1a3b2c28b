/*
 * Runs the app's fitting room, outfit and model-picture flows under Robolectric against the stub
 * server, checking screens, toasts and server tables. Tests hand intents between activities as the
 * app does: next or getNextStartedActivity takes the intent a screen started, and receiveResult
 * passes results back by hand. State is read from MyApplication's shared fields (the layers in
 * getMapceng, the outfit lists, the wardrobe lists keyed by class, the picture lists keyed by
 * status) and from the server store, which insert fills directly. later lets the clock pass the
 * double-click guard before clicks that need it, and pay drives the balance payment screen for
 * both picture tests.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivio.activity.CollocationDetailActivity;
import com.dravivio.activity.CropImageActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.MainActivity;
import com.dravivio.activity.ModelShiyiActivity;
import com.dravivio.activity.MyCollocationActivity;
import com.dravivio.activity.MyTopActivity;
import com.dravivio.activity.PaySelectActivity;
import com.dravivio.activity.SelectImagesActivity;
import com.dravivio.activity.WardrobeActivity;
import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.CollocationBean;
import com.dravivio.bean.MyTopBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.HorizontalListView;
import com.dravivio.stubserver.Store;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** The fitting room, my outfits (detail, share, delete) and my model pictures (upload, pay, delete). */
public class FittingRoomJobTest extends AppTestBase {

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lets the clock pass the app's guard against double clicks. */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The intent must target the expected class. The same intent is then used to start it, so
		// its extras pass on unchanged.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return start(cls, it);
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// The position is passed as the row id too, so a listener reading either gets the same
		// value.
		list.performItemClick(null, position, position);
	}

	/** A row of the server's store, as the shop's own data would have it. */
	private static JsonObject insert(String table, String idField, String... kv) {
		// The arguments come in key and value pairs, so insert("t", "id", "a", "1", "b", "2")
		// builds {a:1, b:2}. An odd count throws on the last key.
		JsonObject row = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			row.addProperty(kv[i], kv[i + 1]);
		}
		// Synchronizes on the store so the insert does not interleave with other code that locks
		// the same object.
		synchronized (server.store) {
			return server.store.insert(table, idField, row);
		}
	}

	private static double balance() {
		// Member 1's available_predeposit read as a double, taken before and after payments.
		return Store.d(server.store.find("member", "member_id", "1"), "available_predeposit");
	}

	/** The fitting room without its first-use guide. */
	private static ModelShiyiActivity fittingRoom(Intent it) {
		// commit writes synchronously, so the seen flag is in place before the activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("dsmy_guide", 0).edit().putBoolean("shiyi", true).commit();
		return start(ModelShiyiActivity.class, it);
	}

	/** The titles my outfits screen lists. */
	private static String myOutfits() {
		MyCollocationActivity mine = start(MyCollocationActivity.class, intent(MyCollocationActivity.class));
		// Either the grid or the empty layout becomes visible once the list reply has arrived.
		// Titles are then read from MyApplication's list, not from the views.
		waitFor(() -> mine.findViewById(R.id.mycollocation_gridview).getVisibility() == View.VISIBLE
				|| mine.findViewById(R.id.id_collocation_nulllayout).getVisibility() == View.VISIBLE);
		StringBuilder sb = new StringBuilder();
		for (CollocationBean c : MyApplication.getApplication().getMycoll()) {
			// Each title ends with a newline, so callers match a whole title by searching for
			// title + "\n".
			sb.append(c.getTitle()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void recommendedOutfitTriedOnDressesTheModelWithItsLayers() {
		MainActivity main = start(MainActivity.class);
		waitFor(() -> app.getCollrd().size() > 0);
		settle(1000); // onCreateView and onStart both ask for the first list: both replies land first
		// the men's button asks for men's outfits, and the fitting room then opens for men
		main.findViewById(R.id.main_shiyijian_nanimgbtn).performClick();
		// the first list mixes both (in random order): wait for the men's list
		waitFor(() -> app.getCollrd().size() > 0 && app.getCollrd().stream().allMatch(c -> "1".equals(c.getSex())));
		settle(300);
		// Every outfit in the shared list must now be a men's one.
		for (CollocationBean c : app.getCollrd()) {
			assertEquals("1", c.getSex());
		}
		main.findViewById(R.id.main_shiyijian_shiyiin).performClick();
		// The fitting room button carries the chosen sex on to the room.
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("sex"));

		// Whichever of the two cover flows is visible serves as the adapter view to click.
		AdapterView<?> flow = main.findViewById(R.id.main_shiyijian_coverflow).getVisibility() == View.VISIBLE
				? (AdapterView<?>) main.findViewById(R.id.main_shiyijian_coverflow)
				: (AdapterView<?>) main.findViewById(R.id.fancyCoverFlow);
		later();
		clickItem(flow, 0);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent it = shadowOf(main).getNextStartedActivity();
		assertTrue(it.getBooleanExtra("shiyi", false));
		// goods|gsnid pairs joined by commas: "6|16,8|26" is goods 6 in gsnid 16 and goods 8 in
		// gsnid 26, which the room puts on layers 3 and 2 below.
		assertEquals("6|16,8|26", it.getStringExtra("goods_id_gsnid"));

		// the outfit's scene and both garments go on the model, each on its layer
		ModelShiyiActivity room = fittingRoom(it);
		// Both garments must be layered and the count label shown before the layers are checked.
		waitFor(() -> app.getMapceng().size() == 2);
		waitFor(() -> room.findViewById(R.id.modelshiyi_imgbtn_shopmemberinfo).getVisibility() == View.VISIBLE);
		assertEquals("16", app.getMapceng().get("ceng3").getGsnid());
		assertEquals("26", app.getMapceng().get("ceng2").getGsnid());
		assertTrue(app.getWardrobe_bg().endsWith("/img/scene_1.png"));
		room.findViewById(R.id.modelshiyi_imgbtn_shopinfo).performClick();
		// The shop info dialog lists one entry per layered garment, here 2.
		assertEquals(2, ((HorizontalListView) dialog().findViewById(R.id.dialog_img)).getAdapter().getCount());
	}

	@Test
	public void wardrobeGarmentDressedAndSavedOutfitAppearsInMyOutfits() {
		login();
		ModelShiyiActivity room = fittingRoom(intent(ModelShiyiActivity.class).putExtra("sex", "2"));
		room.findViewById(R.id.modelshiyi_imgbtn_youyigui).performClick();
		// The wardrobe is started for a result, so the goods chosen there come back to the room.
		Intent toWardrobe = shadowOf(room).getNextStartedActivityForResult().intent;

		// the women's wardrobe, by class
		WardrobeActivity wardrobe = start(WardrobeActivity.class, toWardrobe);
		// The wardrobe lists are keyed by class: "new" comes first, and clicking class 0 loads key
		// "101".
		waitFor(() -> app.getGclist().size() > 0 && app.getGslist().get("new") != null);
		assertEquals("上衣", app.getGclist().get(0).getGc_name());
		clickItem((AdapterView<?>) wardrobe.findViewById(R.id.wardrobe_listview_class), 0);
		waitFor(() -> app.getGslist().get("101") != null);
		assertEquals("织语 纯棉圆领女士T恤", app.getGslist().get("101").get(0).getGoods_name());
		clickItem(((PullToRefreshGridView) wardrobe.findViewById(R.id.id_wardrobe_gridview)).getRefreshableView(), 0);
		// Picking a goods finishes the wardrobe with its result.
		waitFor(wardrobe::isFinishing);

		// back in the fitting room the goods offer their colours; picking one dresses that layer
		shadowOf(room).receiveResult(toWardrobe, shadowOf(wardrobe).getResultCode(), shadowOf(wardrobe).getResultIntent());
		HorizontalListView colours = (HorizontalListView) dialog().findViewById(R.id.dialog_img);
		assertEquals(2, colours.getAdapter().getCount());
		// Colour 1 of the two puts gsnid 9 on layer 3, and the count label reads "1".
		clickItem(colours, 1);
		settle(100);
		assertEquals("1", ((TextView) room.findViewById(R.id.modelshiyi_imgbtn_shopmemberinfo)).getText().toString());
		assertEquals("9", app.getMapceng().get("ceng3").getGsnid());

		// The nanoTime suffix keeps the title apart from outfits saved on earlier runs.
		String title = "通勤白T" + System.nanoTime() % 100000;
		room.findViewById(R.id.modelshiyi_imgbtn_savecollocation).performClick();
		Dialog save = dialog();
		((EditText) save.findViewById(R.id.savedialog_edt)).setText(title);
		save.findViewById(R.id.savedialog_yes).performClick();
		waitFor(() -> "上传成功".equals(toast()));
		settle(200);
		// The save dialog closes only after the upload's toast.
		assertFalse(save.isShowing());
		assertTrue(myOutfits().contains(title + "\n"));
	}

	/** The fitting room dressed in one garment (goods 2 in white, layer 3), as a tried-on outfit opens it. */
	private static ModelShiyiActivity dressed() {
		ModelShiyiActivity room = fittingRoom(intent(ModelShiyiActivity.class).putExtra("sex", "2").putExtra("shiyi", true)
				.putExtra("scene_id", "1").putExtra("scene_img_url", server.baseUrl().replace("index.php?", "img/scene_1.png"))
				.putExtra("goods_id_gsnid", "2|7"));
		waitFor(() -> room.findViewById(R.id.modelshiyi_imgbtn_shopmemberinfo).getVisibility() == View.VISIBLE);
		return room;
	}

	@Test
	public void outfitIsSavedOnlyWithGarmentsATitleAndALogin() {
		ModelShiyiActivity empty = fittingRoom(intent(ModelShiyiActivity.class).putExtra("sex", "2"));
		// An empty model refuses both saving and trying on.
		empty.findViewById(R.id.modelshiyi_imgbtn_savecollocation).performClick();
		assertEquals("请先搭配试衣选购服装", toast());
		empty.findViewById(R.id.id_modelshiyi_shiyiimg).performClick();
		assertEquals("模特身上没有衣服", toast());

		// removing the only garment from the side list leaves nothing to save
		ModelShiyiActivity room = dressed();
		ViewGroup layers = room.findViewById(R.id.id_modelshiyi_shiyilist);
		assertEquals(1, layers.getChildCount());
		((ViewGroup) layers.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(0, app.getMapceng().size());
		assertEquals(View.GONE, room.findViewById(R.id.modelshiyi_imgbtn_shopmemberinfo).getVisibility());
		room.findViewById(R.id.modelshiyi_imgbtn_savecollocation).performClick();
		assertEquals("请先搭配试衣选购服装", toast());

		// a title is needed, and a guest is sent to log in; nothing is saved
		room = dressed();
		// The collocation row count, used to prove nothing is saved without a login.
		int saved = server.store.table("collocation").size();
		room.findViewById(R.id.modelshiyi_imgbtn_savecollocation).performClick();
		Dialog save = dialog();
		// Confirming with an empty title only raises a toast.
		save.findViewById(R.id.savedialog_yes).performClick();
		assertEquals("请输入搭配名称", toast());
		((EditText) save.findViewById(R.id.savedialog_edt)).setText("未登录的搭配");
		save.findViewById(R.id.savedialog_yes).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		settle(300);
		assertEquals(saved, server.store.table("collocation").size());
	}

	@Test
	public void outfitDetailShowsItsGoodsSharesAndDeletes() {
		login();
		String title = "周末通勤" + System.nanoTime() % 100000;
		// The outfit is written straight into the server with two garments, so the detail must
		// list both goods.
		insert("collocation", "id", "member_id", "1", "title", title, "sex", "2", "scene_id", "3",
				"collocation_screenshot", "@/img/coll_3.png", "gsnid", "8,11", "save_time", Store.now(), "is_recommend", "0");
		assertTrue(myOutfits().contains(title + "\n"));
		// my outfits has already shown the title, so the loop ends on its position.
		int pos = 0;
		while (!title.equals(MyApplication.getApplication().getMycoll().get(pos).getTitle())) {
			pos++;
		}
		// MyCollocationActivity's static act field gives the list screen that myOutfits started.
		MyCollocationActivity list = (MyCollocationActivity) MyCollocationActivity.act;
		clickItem((AdapterView<?>) list.findViewById(R.id.mycollocation_gridview), pos);
		CollocationDetailActivity detail = next(list, CollocationDetailActivity.class);
		AdapterView<?> goods = detail.findViewById(R.id.id_colldetail_listview);
		waitFor(() -> goods.getAdapter() != null);
		assertEquals(title, ((TextView) detail.findViewById(R.id.id_colldetail_collttxt)).getText().toString());
		String shown = "";
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			// Each row is rendered and flattened to text, so the goods names can be searched
			// across all rows.
			shown += texts(goods.getAdapter().getView(i, null, (ViewGroup) goods));
		}
		assertTrue(shown, shown.contains("织语 纯棉圆领女士T恤") && shown.contains("森屿 高腰百褶半身裙"));

		// share through the board: the share stand-in counts it as done
		later();
		detail.findViewById(R.id.id_colldetail_share).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitFor(() -> "WEIXIN 分享成功啦".equals(toast()));
		// the app's own button copies the outfit's link
		later();
		detail.findViewById(R.id.id_colldetail_share).performClick();
		// Item 7 of the share board is the app's own copy button, and the copied link must end
		// with "&#/shareGroup".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		ClipboardManager cb = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(cb.getText().toString().endsWith("&#/shareGroup"));
		assertEquals("已复制", toast());

		detail.findViewById(R.id.id_colldetail_right).performClick();
		// The title's right button asks to delete, and call_call confirms. The screen then
		// finishes and the outfit leaves the list.
		dialog().findViewById(R.id.call_call).performClick();
		waitFor(detail::isFinishing);
		assertEquals("删除成功", toast());
		assertFalse(myOutfits().contains(title + "\n"));
	}

	/** Picks one new photo through the app's picker, which lists the phone's pictures. */
	static void pickPhoto(Intent pick) throws Exception {
		// A real 60 by 80 PNG is written to the public pictures folder so the picker finds it
		// among the phone's pictures. The nanoTime in its name makes it unique.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File f = new File(dir, "photo" + System.nanoTime() + ".png");
		Bitmap bm = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xffc60001);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SelectImagesActivity picker = start(SelectImagesActivity.class, pick);
		AdapterView<?> grid = picker.findViewById(R.id.id_selectimages_gridview);
		waitFor(() -> grid.getAdapter() != null);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The picker's items are file names, so the new file is found by name and its image
			// view clicked to select it.
			if (f.getName().equals(grid.getAdapter().getItem(i))) {
				grid.getAdapter().getView(i, null, (ViewGroup) grid).findViewById(R.id.id_item_image).performClick();
			}
		}
		// MyAdapter.mSelectedImage holds the selected absolute paths, the new file first.
		assertEquals(f.getAbsolutePath(), MyAdapter.mSelectedImage.get(0));
		picker.findViewById(R.id.id_selectimages_confirm).performClick();
		assertTrue(picker.isFinishing());
	}

	/** The position of the picture in the list of that status the screen has, -1 if absent. */
	private static int indexOf(String status, String id) {
		List<MyTopBean> list = MyApplication.getMytlist().get(status);
		// The list of a status may not have loaded yet, so a null list also gives -1.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).getId().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/** Pays for the picture from the balance with the pay password typed in. */
	private static PaySelectActivity pay(String myid, String password) {
		PaySelectActivity pay = start(PaySelectActivity.class, intent(PaySelectActivity.class).putExtra("myid", myid));
		pay.findViewById(R.id.uproder_step3_select_avai).performClick();
		ViewGroup pass = pay.findViewById(R.id.uproder_step3_inputbalancepass);
		((EditText) ((ViewGroup) pass.getChildAt(0)).getChildAt(0)).setText(password);
		later();
		pay.findViewById(R.id.uproder_step3_plcae).performClick();
		// Returns as soon as the order is placed, so callers wait on the toast or on the screen
		// finishing.
		return pay;
	}

	@Test
	public void myModelPictureUploadedPaidAndDeleted() throws Exception {
		login();
		// The picker reads external storage, so both storage permissions are granted first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		// The controller is kept so the screen can be run through its lifecycle after the picker.
		ActivityController<MyTopActivity> c = Robolectric.buildActivity(MyTopActivity.class, intent(MyTopActivity.class)).setup();
		MyTopActivity top = c.get();
		waitFor(() -> MyApplication.getMytlist().get("0") != null);

		// upload: the prompt, the picture's sex, the picker, the crop
		top.findViewById(R.id.mytop_shangchuan).performClick();
		// The first dialog is the prompt and is dismissed. The next dialog's call_call then sets
		// the picture's sex, which is stored as "1".
		dialog().dismiss();
		settle(100);
		dialog().findViewById(R.id.call_call).performClick();
		pickPhoto(shadowOf(top).getNextStartedActivity());
		// Pausing and resuming the screen plays its return from the picker, after which it starts
		// the crop for a result.
		c.pause().stop().restart().start().resume();
		Intent toCrop = shadowOf(top).getNextStartedActivityForResult().intent;
		CropImageActivity crop = start(CropImageActivity.class, toCrop);
		crop.findViewById(R.id.id_corp_txt).performClick();
		// The row count taken before the cropped picture is handed back and uploaded.
		int before = server.store.table("my_img").size();
		shadowOf(top).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		waitFor(() -> "上传成功".equals(toast()));
		List<JsonObject> rows = server.store.table("my_img");
		assertEquals(before + 1, rows.size());
		// The new picture is the last row of the table.
		JsonObject mine = rows.get(rows.size() - 1);
		String id = Store.s(mine, "id");
		assertEquals("1", Store.s(mine, "member_sex"));

		// the screen turns to the pictures awaiting payment, the new one among them; paying takes the price shown
		waitFor(() -> indexOf("1", id) >= 0);
		settle(100);
		assertEquals(View.VISIBLE, top.findViewById(R.id.mytop_view_mynopayment).getVisibility());
		// Clicking the picture's position in the awaiting-payment list opens the payment screen
		// with its myid.
		clickItem((AdapterView<?>) top.findViewById(R.id.mytop_gridview_mytouxiang), indexOf("1", id));
		Intent toPay = shadowOf(top).getNextStartedActivity();
		double balance = balance();
		PaySelectActivity pay = pay(toPay.getStringExtra("myid"), PASSWORD);
		assertTrue(((TextView) pay.findViewById(R.id.uproder_step3_payinfo)).getText().toString().contains("38.80"));
		waitFor(pay::isFinishing);
		// The balance drops by the price shown, so 100.00 would become 61.20.
		assertEquals(balance - 38.80, balance(), 0.001);
		// Clearing the shared lists makes the wait below end only on a fresh reply that lists the
		// picture under status "0".
		MyApplication.setMytlist(null);
		top.findViewById(R.id.mytop_btn_mycanuse).performClick();
		waitFor(() -> MyApplication.getMytlist() != null && indexOf("0", id) >= 0);
		settle(100);

		// a long press offers to delete it
		AdapterView<?> grid = top.findViewById(R.id.mytop_gridview_mytouxiang);
		// The long press is made by calling the grid's listener directly at the picture's
		// position.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, indexOf("0", id), 0);
		// The dialog reuses the select_sex_nan view, which here reads "删除".
		TextView delete = (TextView) dialog().findViewById(R.id.select_sex_nan);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		waitFor(() -> "删除成功".equals(toast()));
		waitFor(() -> indexOf("0", id) == -1);
	}

	@Test
	public void modelPictureIsPaidOnceWithTheRightPassword() {
		login();
		// A picture awaiting payment, status "1", inserted straight into the server.
		JsonObject pic = insert("my_img", "id", "member_id", "1", "member_sex", "2", "original_img", "@/img/myimg_2_orig.png",
				"process_img_100_100", "@/img/myimg_2_s.png", "process_img_500_1000", "@/img/myimg_2.png", "desc", "",
				"around", "0", "status", "1", "add_time", Store.now());
		String id = Store.s(pic, "id");
		double balance = balance();
		String[][] cases = { { "1234", "支付密码错误" }, { "654321", "密码错误" } };
		// Each wrong password gets its own toast and leaves the payment screen open.
		for (String[] k : cases) {
			PaySelectActivity pay = pay(id, k[0]);
			waitFor(() -> k[1].equals(toast()));
			assertFalse(pay.isFinishing());
		}
		// pic is the object the store returned, so these checks rely on the store changing that
		// same row when it is paid.
		assertEquals("1", Store.s(pic, "status"));
		assertEquals(balance, balance(), 0.001);

		// The right password pays: the screen finishes and the status turns "0".
		waitFor(pay(id, PASSWORD)::isFinishing);
		assertEquals("0", Store.s(pic, "status"));
		// Paying again is refused with its own toast, and the balance drops by the price only
		// once.
		pay(id, PASSWORD);
		waitFor(() -> "订单已支付".equals(toast()));
		assertEquals(balance - 38.80, balance(), 0.001);
	}
}
