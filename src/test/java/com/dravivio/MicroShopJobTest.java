/*
 * Drives the micro-shop screens under Robolectric against a stub server whose in-memory store the
 * tests read and edit directly. Each test logs a seeded member in through the app's own HttpTools
 * calls, starts a screen, follows the intents each screen starts and taps views past the click
 * guard. It then checks both the screen text and the store rows that changed. The helpers share
 * the store and static app state such as MyAdapter.mSelectedImage and the crop bitmap, so a
 * picture is picked before the screen that uses it starts. Tests that change seeded rows restore
 * them in finally blocks.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivio.activity.ApplyShopStep1Activity;
import com.dravivio.activity.ApplyShopStep2Activity;
import com.dravivio.activity.ApplyShopStep3Activity;
import com.dravivio.activity.ApplyShopStep4YActivity;
import com.dravivio.activity.ApplyShopStep5Activity;
import com.dravivio.activity.MyShopIndexActivity;
import com.dravivio.activity.PaySelectActivity;
import com.dravivio.activity.SelectImagesActivity;
import com.dravivio.activity.ShopAdminActivity;
import com.dravivio.activity.ShopAdminAdvActivity;
import com.dravivio.activity.ShopAdminBgActivity;
import com.dravivio.activity.ShopAdminCallActivity;
import com.dravivio.activity.ShopAdminClassActivity;
import com.dravivio.activity.ShopAdminCollectionActivity;
import com.dravivio.activity.ShopAdminLogoActivity;
import com.dravivio.activity.ShopAdminRenewActivity;
import com.dravivio.activity.ShopAdminURActivity;
import com.dravivio.activity.ShopAdminUpgradeActivity;
import com.dravivio.activity.ShopGoodsAdminActivity;
import com.dravivio.activity.ShopGoodsListActivity;
import com.dravivio.activity.ShopStatisticsActivity;
import com.dravivio.adapter.MyAdapter;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MSpinner;
import com.dravivio.stubserver.Store;
import com.dravivio.tools.HttpTools;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Applying for a micro-shop and paying for it, then running the shop. */
public class MicroShopJobTest extends AppTestBase {

	/** Logs a seeded member in, as login() does for the first one. */
	static void loginAs(String phone) {
		MyApplication app = MyApplication.getApplication();
		HttpTools ht = new HttpTools(RuntimeEnvironment.getApplication());
		// userLogin sends the API token, so the token request has to finish first; waitFor polls
		// until the application holds a non-empty token.
		ht.GetToken("app", "secret", new Handler(), 0);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		// Clearing the flag makes the wait below succeed only on this login, not on one left over
		// from an earlier test.
		MyApplication.setIslogin(0);
		ht.userLogin(app.getApitoken(), phone, PASSWORD, new Handler(), 0, "");
		waitFor(() -> app.getIslogin() == 1);
	}

	/** Starts the screen the activity asks for (once it does), checking it is the expected one. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Screens often start the next one only after a server reply arrives, so this polls; peek
		// leaves the intent queued.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// getNext removes the intent, so a later follow on the same activity sees the screen
		// started after it.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return start(cls, it);
	}

	/** A picture "chosen" in the picture picker, as its screen hands it back. */
	static void pickPicture() throws IOException {
		// The file goes in the app's cache directory and holds four bytes, so it is a real path on
		// disk rather than a full image.
		File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		out.close();
		// Clearing first leaves exactly one selected path, so a picture picked by an earlier test
		// is not used again.
		MyAdapter.mSelectedImage.clear();
		MyAdapter.mSelectedImage.add(f.getPath());
		Variable.imgs_many = true;
	}

	/** Pays on the pay screen from the wallet with the pay password. */
	static void payFromWallet(PaySelectActivity pay) {
		// The wallet option is chosen before typing, so the password box below is the one read
		// when paying.
		pay.findViewById(R.id.uproder_step3_select_avai).performClick();
		// the six-box pay password takes the typing in its one EditText
		ViewGroup box = (ViewGroup) ((ViewGroup) pay.findViewById(R.id.uproder_step3_inputbalancepass)).getChildAt(0);
		((EditText) box.getChildAt(0)).setText(PASSWORD);
		// The pay button goes through tap, so the guard interval has passed since the previous
		// click.
		tap(pay, R.id.uproder_step3_plcae);
	}

	/** Clicks a view after the click guard's interval has passed. */
	static void tap(View v) {
		// Idling advances the main looper's virtual clock and also runs any tasks posted to fire
		// within those 600 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		v.performClick();
	}

	/**
	 * The id is looked up in the activity's views; an id that is not there gives null and the
	 * click then throws.
	 */
	static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** Asks for the SMS code with the form's button and reads it as the phone would. */
	static String smsCode(Activity form, int button, String phone) {
		// Removing any older code means the wait only ends once this button's request has reached
		// the server.
		server.store.smsCodes.remove(phone);
		tap(form, button);
		waitFor(() -> server.store.smsCodes.containsKey(phone));
		return server.store.smsCodes.get(phone);
	}

	@Test
	public void applyForAShopAndPayFromTheWallet() throws IOException {
		String phone = "13800000005";
		loginAs(phone);
		double before = Store.d(server.store.find("member", "member_mobile", phone), "available_predeposit");

		try {
			MyShopIndexActivity home = start(MyShopIndexActivity.class);
			// For a member with no shop, the shop home starts the rules screen by itself, and
			// follow picks that intent up.
			ApplyShopStep1Activity rules = follow(home, ApplyShopStep1Activity.class);
			waitFor(() -> screen(rules).contains("微店商品来自平台商品库"));
			tap(rules, R.id.id_applyshopstep1_next);
			// Pressing next before the box is ticked starts no screen.
			assertEquals(null, shadowOf(rules).getNextStartedActivity());
			tap(rules, R.id.id_applyshopstep1_checkbox);
			tap(rules, R.id.id_applyshopstep1_next);

			// The picture is picked before the form starts, so the shared selected-image list
			// already holds a path.
			pickPicture();
			ApplyShopStep2Activity form = follow(rules, ApplyShopStep2Activity.class);
			waitFor(() -> screen(form).contains("普商微店"));
			((EditText) form.findViewById(R.id.id_applyshopstep2_address)).setText("广东省 广州市 越秀区 中山五路3号");
			((EditText) form.findViewById(R.id.id_applyshopstep2_phone)).setText(phone);
			// The code is read from the store, as the server recorded it for this phone.
			String code = smsCode(form, R.id.id_applyshopstep2_getcode, phone);
			((EditText) form.findViewById(R.id.id_applyshopstep2_code)).setText(code);
			tap(form, R.id.id_applyshopstep2_submit);
			follow(form, ApplyShopStep3Activity.class);

			// approved: the shop home leads to paying the type's price
			MyShopIndexActivity again = start(MyShopIndexActivity.class);
			ApplyShopStep4YActivity approved = follow(again, ApplyShopStep4YActivity.class);
			assertTrue(screen(approved).contains("普商微店"));
			tap(approved, R.id.id_applyshopstep4_next);
			PaySelectActivity pay = follow(approved, PaySelectActivity.class);
			payFromWallet(pay);
			ApplyShopStep5Activity done = follow(pay, ApplyShopStep5Activity.class);
			waitFor(() -> screen(done).contains("您的普商微店已成功开通"));
			// 99 is the price shown for this shop type; the 0.001 delta absorbs floating-point
			// error in the stored money.
			assertEquals(before - 99, Store.d(server.store.find("member", "member_mobile", phone), "available_predeposit"), 0.001);

			tap(done, R.id.id_applyshopstep5_next);
			MyShopIndexActivity shop = follow(done, MyShopIndexActivity.class);
			waitFor(() -> screen(shop).contains("衣橱掌柜的微店"));
			assertTrue(screen(shop).contains("普商微店"));
		} finally {
			// the list of micro-stores stays as seeded for the other tests
			server.store.table("microshop").removeAll(server.store.where("microshop", "member_id", "5"));
		}
	}

	/**
	 * Every admin screen here is opened for seeded store "1", the same row shop1 reads.
	 */
	static Intent shopIntent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("storeid", "1");
	}

	static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static JsonObject shop1() {
		return server.store.find("microshop", "id", "1");
	}

	/** Types a value into the latest edit dialog and confirms it. */
	static void answerDialog(int edit, String value, int ok) {
		// This is the most recent dialog, so call it right after the tap that opens the dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(edit)).setText(value);
		tap(d.findViewById(ok));
	}

	static String label(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Rows of a list as its adapter makes them. */
	static boolean hasRow(ListView lv, String text) {
		// False while the list has no adapter yet, so waitFor can poll it before the first load
		// ends.
		return lv.getAdapter() != null && row(lv, text) != null;
	}

	static View row(ListView lv, String text) {
		return row(lv, v -> texts(v).contains(text));
	}

	static View row(ListView lv, Predicate<View> which) {
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			// Unwrapping drops header and footer views, so positions count only the adapter's own
			// data rows.
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built anew with no view to reuse, and the first row passing the test is
			// returned; null means no row matched.
			View v = a.getView(i, null, lv);
			if (which.test(v)) {
				return v;
			}
		}
		return null;
	}

	/** The picked picture comes back cropped from the crop screen the activity opened. */
	static void cropped(Activity a) {
		// Fails if the activity started no screen for a result.
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// The 20×20 bitmap is set on the application before the result arrives, since the result
		// intent itself carries no data.
		MyApplication.setCropbmp(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		settle(500);
	}

	/** Picks a picture, crops it and uploads it on the logo or background screen. */
	static void uploadCropped(Class<? extends Activity> cls, int save) throws IOException {
		pickPicture();
		// The screen starts its crop request while starting, so the picture has to be picked
		// before this line.
		Activity a = start(cls, shopIntent(cls));
		cropped(a);
		tap(a, save);
		// The screen finishes once the upload has been answered, and only then is the toast
		// checked.
		waitFor(a::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void runTheShopsNameLogoBackgroundAdvertsAndContact() throws IOException {
		loginAs("13800000002");
		MyShopIndexActivity home = start(MyShopIndexActivity.class);
		// The shop name is read from the store, so the checks do not depend on the seeded text.
		String name = Store.s(shop1(), "shop_name");
		waitFor(() -> screen(home).contains(name));
		assertTrue(screen(home).contains("普商微店"));

		tap(home, R.id.id_myshopindex_storeadmin);
		ShopAdminActivity admin = follow(home, ShopAdminActivity.class);
		waitFor(() -> screen(admin).contains(name));
		tap(admin, R.id.id_myshopadmin_name_r);
		answerDialog(R.id.view_userinfo_updata_value, "一鸣衣舍", R.id.view_userinfo_updata_right);
		// Both the store and the admin screen are waited on, as the screen updates only after the
		// server replies.
		waitFor(() -> "一鸣衣舍".equals(Store.s(shop1(), "shop_name")));
		waitFor(() -> screen(admin).contains("一鸣衣舍"));
		MyShopIndexActivity renamed = start(MyShopIndexActivity.class);
		waitFor(() -> screen(renamed).contains("一鸣衣舍"));

		// The old values are kept to show that each upload replaced them.
		String logo = Store.s(shop1(), "shop_logo");
		String bg = Store.s(shop1(), "shop_big");
		uploadCropped(ShopAdminLogoActivity.class, R.id.id_shopadminlogo_save);
		uploadCropped(ShopAdminBgActivity.class, R.id.id_shopadminbg_save);
		assertNotEquals(logo, Store.s(shop1(), "shop_logo"));
		assertNotEquals(bg, Store.s(shop1(), "shop_big"));

		// adverts: a new picture added, an old one deleted
		int adverts = server.store.where("micro_adv", "micro_id", "1").size();
		// A controller is kept rather than start, so the screen can later be cycled as when the
		// picker returns.
		ActivityController<ShopAdminAdvActivity> advc = Robolectric.buildActivity(ShopAdminAdvActivity.class,
				shopIntent(ShopAdminAdvActivity.class)).setup();
		ShopAdminAdvActivity adv = advc.get();
		ViewGroup slides = (ViewGroup) adv.findViewById(R.id.id_shopadminadv_advimglist);
		// One slide view per advert row of shop 1.
		waitFor(() -> slides.getChildCount() == adverts);
		// With storage permission granted, the advert button opens the picture picker, as the next
		// assertion checks.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		tap(adv, R.id.id_shopadminadv_advimg);
		assertEquals(SelectImagesActivity.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());
		pickPicture();
		// Cycling the lifecycle like a return from the picker leaves a crop request pending, which
		// cropped then answers.
		advc.pause().stop().restart().resume();
		cropped(adv);
		waitFor(() -> slides.getChildCount() == adverts + 1);
		// The second child of the first slide is its delete control. Deleting removes a stored row
		// at once, while the new picture is stored only on save: with 3 adverts the screen shows 4
		// slides, the store drops to 2, and after save it holds 3 again.
		tap(((ViewGroup) slides.getChildAt(0)).getChildAt(1));
		waitFor(() -> server.store.where("micro_adv", "micro_id", "1").size() == adverts - 1);
		tap(adv, R.id.id_shopadminadv_save);
		waitFor(adv::isFinishing);
		assertEquals(adverts, server.store.where("micro_adv", "micro_id", "1").size());

		ShopAdminCallActivity call = start(ShopAdminCallActivity.class, shopIntent(ShopAdminCallActivity.class));
		String phone = Store.s(shop1(), "shop_mebile");
		waitFor(() -> screen(call).contains(phone));
		tap(call, R.id.id_myshopadmincall_qq_r);
		// An empty value is refused with a toast and the dialog stays the latest one, so the next
		// answer types into the same dialog.
		answerDialog(R.id.view_userinfo_updata_value, "", R.id.view_userinfo_updata_right);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		answerDialog(R.id.view_userinfo_updata_value, "12345678", R.id.view_userinfo_updata_right);
		waitFor(() -> screen(call).contains("12345678"));
		// The phone still being shown confirms that changing one contact field left the others as
		// they were.
		assertTrue(screen(call).contains(phone));
		assertEquals("12345678", Store.s(shop1(), "shop_qq"));
	}

	@Test
	public void goodsCollectedForTheShopGoOnAndOffItsShelf() {
		loginAs("13800000002");
		ShopAdminClassActivity classes = start(ShopAdminClassActivity.class, shopIntent(ShopAdminClassActivity.class));
		tap(classes, R.id.id_myshopadminclass_add);
		// A class is created first, so the shop has at least one class to file goods under later.
		answerDialog(R.id.id_shopclassadd_edit, "外套", R.id.id_shopclassadd_confirm);
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> hasRow((ListView) classes.findViewById(R.id.id_myshopadminclass_list), "外套"));

		// the catalogue: collect a goods that is neither on the shelf nor collected
		ShopGoodsListActivity catalogue = start(ShopGoodsListActivity.class, shopIntent(ShopGoodsListActivity.class)
				.putExtra("text", "").putExtra("classid", "").putExtra("brandid", ""));
		ListView goods = (ListView) catalogue.findViewById(R.id.id_shopgoodslist_xlistview);
		waitFor(() -> goods.getAdapter() != null);
		// In the catalogue, the two buttons' labels tell whether a goods is on the shelf or
		// collected; this takes the first row that is neither.
		View free = row(goods, v -> "添加".equals(label(v, R.id.id_shopadmincoll_add))
				&& "收藏".equals(label(v, R.id.id_shopadmincoll_delete)));
		String name = label(free, R.id.id_shopadmincoll_txt);
		String id = Store.s(server.store.find("goods", "goods_name", name), "goods_id");
		// In the catalogue, the view with the delete id carries the collect label, so this
		// collects the goods.
		tap(free.findViewById(R.id.id_shopadmincoll_delete));
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		// from the collections onto the shelf, in a class
		ShopAdminCollectionActivity coll = start(ShopAdminCollectionActivity.class, shopIntent(ShopAdminCollectionActivity.class));
		ListView collected = (ListView) coll.findViewById(R.id.id_myshopadmincollection_xlistview);
		waitFor(() -> collected.getAdapter() != null);
		tap(row(collected, name).findViewById(R.id.id_shopadmincoll_add));
		// The class dialog fills in after a server reply, so this waits for its button before
		// tapping it.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.id_shopgoodslistclass_btn) != null);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_shopgoodslistclass_btn));
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store.where("micro_goods", "micro_id", "1").stream().anyMatch(g -> id.equals(Store.s(g, "goods_id"))));

		// the shop's goods show it; deleting takes it off the shelf
		ShopGoodsAdminActivity shelf = start(ShopGoodsAdminActivity.class, shopIntent(ShopGoodsAdminActivity.class));
		ListView onShelf = (ListView) shelf.findViewById(R.id.id_myshopgoodsadmin_xlistview);
		waitFor(() -> onShelf.getAdapter() != null);
		int n = server.store.where("micro_goods", "micro_id", "1").size();
		// The counter shows the shop's goods count against a limit of 30.
		assertTrue(screen(shelf).contains(n + "/30"));
		tap(row(onShelf, name).findViewById(R.id.id_shopadmincoll_delete));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store.where("micro_goods", "micro_id", "1").stream().noneMatch(g -> id.equals(Store.s(g, "goods_id"))));
	}

	/** The paid (not cancelled) orders a micro-shop sold. */
	static List<JsonObject> paidOrders(String microId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : server.store.where("orders", "micro_id", microId)) {
			String state = Store.s(o, "order_state");
			// States "0" and "10" are skipped, so orders in states 0, 10, 20 and 40 count as two.
			if (!"0".equals(state) && !"10".equals(state)) {
				list.add(o);
			}
		}
		return list;
	}

	static JsonObject member2() {
		return server.store.find("member", "member_id", "2");
	}

	/** The member's wallet: a pay password (or none) and money added. */
	static void wallet(JsonObject m, boolean payPassword, double add) {
		// The password is stored as the hash of PASSWORD with this member's salt, and an empty
		// string means no pay password, which the last test expects to be refused.
		m.addProperty("member_paypwd", payPassword ? Store.hash(PASSWORD, Store.s(m, "salt")) : "");
		// A negative add takes money back; the sum is passed through Store.money before being
		// stored.
		m.addProperty("available_predeposit", Store.money(Store.d(m, "available_predeposit") + add));
	}

	/** From the renew-or-upgrade screen to the pay screen of a year's renewal. */
	static PaySelectActivity renewal() {
		ShopAdminURActivity ur = start(ShopAdminURActivity.class, shopIntent(ShopAdminURActivity.class));
		// The shop's shop_dizhi value appearing shows the screen has loaded.
		waitFor(() -> screen(ur).contains(Store.s(shop1(), "shop_dizhi")));
		tap(ur, R.id.id_myshopadminurs_u);
		ShopAdminRenewActivity renew = follow(ur, ShopAdminRenewActivity.class);
		// 99.00 is the yearly price, the same as for applying.
		waitFor(() -> screen(renew).contains("99.00"));
		tap(renew, R.id.id_myshopadminr_add);
		PaySelectActivity pay = follow(renew, PaySelectActivity.class);
		assertTrue(screen(pay).contains("续费店铺类型"));
		return pay;
	}

	@Test
	public void statisticsRenewalAndUpgradeOfTheShop() {
		loginAs("13800000002");
		int paid = paidOrders("1").size();
		ShopStatisticsActivity stats = start(ShopStatisticsActivity.class, shopIntent(ShopStatisticsActivity.class));
		// Built in the screen's own layout, a line break and two tabs before the count, so for 3
		// paid orders it is the total label, then 3, then the unit.
		String count = "成交总量:\n\t\t" + paid + "单";
		waitFor(() -> screen(stats).contains(count));

		// the owner sets a pay password and has the money (restored afterwards)
		double balance = Store.d(member2(), "available_predeposit");
		wallet(member2(), true, 5000);
		try {
			// shop_etime is in seconds, so a year adds 365 × 86400 = 31,536,000.
			long end = Long.parseLong(Store.s(shop1(), "shop_etime"));
			PaySelectActivity pay = renewal();
			payFromWallet(pay);
			ApplyShopStep5Activity renewed = follow(pay, ApplyShopStep5Activity.class);
			waitFor(() -> screen(renewed).contains("您的店铺续费成功"));
			assertEquals(end + 365 * 86400L, Long.parseLong(Store.s(shop1(), "shop_etime")));

			ShopAdminUpgradeActivity up = start(ShopAdminUpgradeActivity.class, shopIntent(ShopAdminUpgradeActivity.class));
			MSpinner types = (MSpinner) up.findViewById(R.id.id_myshopadminur_spinner);
			waitFor(() -> types.getAdapter() != null && types.getSelectedView() != null);
			// as the drop-down's pick (Robolectric's one-argument setSelection calls back without a row)
			types.setSelection(0, false);
			// This text is the capacity of the type at position 0.
			assertTrue(screen(up).contains("可上架100件商品"));
			tap(up, R.id.id_myshopadminur_add);
			PaySelectActivity upPay = follow(up, PaySelectActivity.class);
			assertTrue(screen(upPay).contains("V商微店"));
			payFromWallet(upPay);
			ApplyShopStep5Activity upgraded = follow(upPay, ApplyShopStep5Activity.class);
			waitFor(() -> screen(upgraded).contains("您的已升级为V商微店"));
			// Paying for the upgrade stores type "2"; the finally block puts back "1".
			assertEquals("2", Store.s(shop1(), "shop_type"));
		} finally {
			shop1().addProperty("shop_type", "1");
			// Adds the difference to the starting balance: starting at 100, adding 5000 and paying
			// for renewal and upgrade, this adds 100 minus what remains, which brings the balance
			// back to 100 with no pay password.
			wallet(member2(), false, balance - Store.d(member2(), "available_predeposit"));
		}
	}

	@Test
	public void walletPaymentWithoutAPayPasswordIsRefused() {
		loginAs("13800000002");
		String end = Store.s(shop1(), "shop_etime");
		double balance = Store.d(member2(), "available_predeposit");
		wallet(member2(), false, 500);
		try {
			PaySelectActivity pay = renewal();
			payFromWallet(pay);
			waitFor(() -> "没有设置余额支付密码".equals(ShadowToast.getTextOfLatestToast()));
			// A refused payment starts no result screen and changes neither the end time nor the
			// balance.
			assertEquals(null, shadowOf(pay).getNextStartedActivity());
			assertEquals(end, Store.s(shop1(), "shop_etime"));
			assertEquals(balance + 500, Store.d(member2(), "available_predeposit"), 0.001);
		} finally {
			// Takes back the 500 added above.
			wallet(member2(), false, -500);
		}
	}
}
