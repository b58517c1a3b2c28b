/*
 * Walks one app session: MainActivity gets an API token as a guest and shows
 * Main_ShiyijianFragment, and a guest tapping the cart button is sent to LoginActivity. Saved
 * username and password in dsmy_userinfo then let a second MainActivity log in by itself. After
 * that each bottom-menu button is clicked and the fragment in main_subject is checked. The order
 * matters: credentials are written and the token cleared before the second start, or the login
 * wait has nothing new to observe.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.MainActivity;
import com.dravivio.dushimayi.R;
import com.dravivio.fragment.Main_CartFragment;
import com.dravivio.fragment.Main_ClassFragment;
import com.dravivio.fragment.Main_GuangjieFragment;
import com.dravivio.fragment.Main_ShiyijianFragment;
import com.dravivio.fragment.Main_WodeFragment;

import org.junit.Test;

/** The start, the token, the login again with saved credentials, the five tabs. */
public class StartJobTest extends AppTestBase {

	/**
	 * Settles 300 ms so the fragment transaction started by a click is committed before
	 * main_subject is looked up.
	 */
	private static Fragment shown(MainActivity main) {
		settle(300);
		return main.getSupportFragmentManager().findFragmentById(R.id.main_subject);
	}

	@Test
	public void startGetsTokenThenLogsInAgainAndSwitchesTabs() {
		MainActivity main = start(MainActivity.class);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		assertTrue(shown(main) instanceof Main_ShiyijianFragment);
		assertEquals(0, app.getIslogin());

		// a guest's cart tab leads to the login screen
		main.findViewById(R.id.main_menu_btn_xiaoxi).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// saved credentials log in again on the next start; the token lives only in memory
		main.getSharedPreferences("dsmy_userinfo", 0).edit()
				.putString("username", PHONE).putString("userpass", PASSWORD).commit();
		// With the token cleared, the waits below can only pass through work done by the second
		// start.
		app.setApitoken(null);
		MainActivity again = start(MainActivity.class);
		// Waits on islogin rather than the token, since login is what the saved credentials should
		// trigger.
		waitFor(() -> app.getIslogin() == 1);
		assertNotNull(app.getUser_2().getUserToken());

		// Button to fragment mapping: xiaoxi shows the cart, guangjie the Guangjie fragment,
		// darenxiou the class fragment, wode the Wode fragment, and shiyijian returns to the first
		// tab.
		again.findViewById(R.id.main_menu_btn_xiaoxi).performClick();
		assertTrue(shown(again) instanceof Main_CartFragment);
		again.findViewById(R.id.main_menu_btn_guangjie).performClick();
		assertTrue(shown(again) instanceof Main_GuangjieFragment);
		again.findViewById(R.id.main_menu_btn_darenxiou).performClick();
		assertTrue(shown(again) instanceof Main_ClassFragment);
		again.findViewById(R.id.main_menu_btn_wode).performClick();
		assertTrue(shown(again) instanceof Main_WodeFragment);
		again.findViewById(R.id.main_menu_btn_shiyijian).performClick();
		assertTrue(shown(again) instanceof Main_ShiyijianFragment);
	}
}
