/*
 * Checks that starting MainActivity sets up push (init, one tag, and a custom notification builder
 * under id 2). It then checks that its receiver reads a pushed message's extras only for its own
 * action, and that share boards from a store page and from the 我的 tab award points, copy a link or
 * toast per item. The get and set helpers reach private static fields of JPushInterface and
 * LocalBroadcastManager, so state left by earlier tests in the same JVM can be cleared before
 * assertions depend on it. openBoard and label let each share check open the board with a click
 * and read items by position.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.dravivio.activity.MainActivity;
import com.dravivio.activity.StoreInfoActivity;
import com.dravivio.dushimayi.R;
import com.dravivio.receiver.LocalBroadcastManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Push registration and message receipt; sharing through the share stand-in. */
public class PushShareJobTest extends AppTestBase {

	/**
	 * Reads a static field by name despite private access; getDeclaredField only looks at c
	 * itself, so a field declared in a superclass or a misspelt name throws NoSuchFieldException
	 * and fails the test.
	 */
	private static Object get(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/**
	 * Same lookup as get, writing the static field; the null target works only because every field
	 * touched here is static.
	 */
	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** A pushed message that notes which extras its receiver reads. */
	private static class PushIntent extends Intent {
		/**
		 * Names of extras in the order getStringExtra was asked for them; the synchronized wrapper
		 * keeps appends and the test's later reads consistent if they happen on different threads.
		 */
		final List<String> read = Collections.synchronizedList(new ArrayList<String>());

		PushIntent(String action) {
			super(action);
			// Both extras the receiver is expected to read are present, so an empty read list can
			// only mean the receiver never ran.
			putExtra(MainActivity.KEY_MESSAGE, "新品上架");
			putExtra(MainActivity.KEY_EXTRAS, "{\"goods_id\":\"1\"}");
		}

		/**
		 * Logs the key before delegating, which lets the test see which extras were asked for
		 * without seeing the receiver's code.
		 */
		@Override
		public String getStringExtra(String name) {
			read.add(name);
			return super.getStringExtra(name);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void mainRegistersPushAndReceivesMessages() throws Exception {
		// what earlier screens left in the push stand-in and the in-app broadcaster goes first
		set(JPushInterface.class, "sInited", false);
		set(JPushInterface.class, "sTags", new java.util.HashSet<String>());
		((Map<Integer, ?>) get(JPushInterface.class, "sBuilders")).clear();
		set(LocalBroadcastManager.class, "mInstance", null);

		// Starting only after the resets means sInited, sTags and the builder map reflect this
		// start alone, and getInstance below works on a broadcaster created after mInstance was
		// cleared.
		MainActivity main = start(MainActivity.class);
		assertEquals(true, get(JPushInterface.class, "sInited"));
		assertEquals(Collections.singleton("andfixdemo"), (Set<String>) get(JPushInterface.class, "sTags"));
		// The builder stored under key 2 carries the custom layout and icon; a missing entry gives
		// null and fails on the next line.
		CustomPushNotificationBuilder b = ((Map<Integer, CustomPushNotificationBuilder>) get(JPushInterface.class,
				"sBuilders")).get(2);
		assertEquals(R.layout.customer_notitfication_layout, b.layout);
		assertEquals(R.drawable.jpush_notification_icon, b.layoutIconDrawable);

		PushIntent push = new PushIntent(MainActivity.MESSAGE_RECEIVED_ACTION);
		// True is expected because MainActivity's receiver listens for MESSAGE_RECEIVED_ACTION;
		// the unregistered action below is expected to give false.
		assertTrue(LocalBroadcastManager.getInstance(main).sendBroadcast(push));
		// Gives delivery 100 ms before the read list is checked.
		settle(100);
		assertTrue(push.read.contains(MainActivity.KEY_MESSAGE));
		assertTrue(push.read.contains(MainActivity.KEY_EXTRAS));

		// other actions reach nobody
		PushIntent other = new PushIntent("com.example.OTHER");
		assertFalse(LocalBroadcastManager.getInstance(main).sendBroadcast(other));
		settle(100);
		// An empty list shows that no receiver handled the other action at all, not just that it
		// skipped the extras.
		assertTrue(other.read.isEmpty());
	}

	/**
	 * Takes the newest AlertDialog the shadow tracks and asserts it is showing, so a click that
	 * opened nothing fails here rather than at the item click.
	 */
	private static AlertDialog openBoard(Runnable open) {
		open.run();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		return board;
	}

	/**
	 * String.valueOf turns the adapter item into its display text; a null item would give "null"
	 * instead of throwing.
	 */
	private static String label(AlertDialog board, int i) {
		return String.valueOf(board.getListView().getAdapter().getItem(i));
	}

	@Test
	public void storeShareEarnsSharePoints() {
		// m is the member's live row in server.store, so polling it sees the points the server
		// adds when the share completes: 0 before, 5 after one share.
		String phone = MeJobTest.loginNewMember();
		JsonObject m = server.store.find("member", "member_mobile", phone);
		StoreInfoActivity store = start(StoreInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class).putExtra("type", "0")
						.putExtra("store_id", "1"));
		waitFor(() -> store.findViewById(R.id.layout_storeinfo_mainview).getVisibility() == android.view.View.VISIBLE);
		assertEquals("0", m.get("member_points").getAsString());

		AlertDialog board = openBoard(() -> store.findViewById(R.id.mytitle_layout_right).performClick());
		assertEquals("微信", label(board, 0));
		shadowOf(board).clickOnItem(0);
		waitFor(() -> "5".equals(m.get("member_points").getAsString()));
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
		// OR-accumulates over every points_log row of this member, so any single row with the
		// store-share description is enough.
		boolean logged = false;
		for (JsonObject p : server.store.where("points_log", "member_id", m.get("member_id").getAsString())) {
			logged |= "店铺分享获得积分".equals(p.get("pl_desc").getAsString());
		}
		assertTrue(logged);
	}

	@Test
	public void meTabShareBoardCopiesTheLinkAndToastsByPlatform() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_menu_btn_wode).performClick();
		settle(300);
		Runnable open = () -> main.findViewById(R.id.id_wode_share).performClick();

		AlertDialog board = openBoard(open);
		ListView items = board.getListView();
		// Eight share items; position 6 is the text-message item and position 7 is the app's own
		// copy-link button.
		assertEquals(8, items.getAdapter().getCount());
		assertEquals("短信", label(board, 6));
		// the app's own button copies the link
		shadowOf(board).clickOnItem(7);
		ClipboardManager cb = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://m.shop.example/#/shareLink", cb.getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());

		// Waits before reopening, because openBoard reads the latest dialog and each share needs a
		// freshly shown board.
		settle(600);
		shadowOf(openBoard(open)).clickOnItem(2);
		settle(100);
		assertEquals("WEIXIN_FAVORITE 收藏成功啦", ShadowToast.getTextOfLatestToast());

		// a text message is shared without a success toast
		ShadowToast.reset();
		// Because of the reset just before, a zero count proves the text-message share showed no
		// toast of its own.
		settle(600);
		shadowOf(openBoard(open)).clickOnItem(6);
		settle(100);
		assertEquals(0, ShadowToast.shownToastCount());
		settle(600);
		shadowOf(openBoard(open)).clickOnItem(3);
		settle(100);
		assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
	}
}
