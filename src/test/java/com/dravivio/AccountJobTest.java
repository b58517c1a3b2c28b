/*
 * Drives the account screens under Robolectric against the test server, whose store the tests read
 * directly. It covers registering a phone with the SMS code the server recorded, cancelled QQ and
 * WeChat sign-in, logging in with the API token fetched on demand, logging out, and resetting a
 * forgotten password. Tests type into fields and click views by id, then wait for the app's
 * asynchronous replies with waitFor and settle. They check the application's login state, the
 * saved preferences and which activities finish. Registrations use freshPhone numbers, because
 * members added by earlier tests remain in the store.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.dravivio.activity.ForgetActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.RegisterActivity;
import com.dravivio.activity.SettingActivity;
import com.dravivio.config.Constant;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

/** Register by SMS code, third-party sign-in, log in and out, forgotten password. */
public class AccountJobTest extends AppTestBase {

	/**
	 * The counter is seeded from the clock so that separate runs start at different numbers. It is
	 * reduced below 10^8 so that it fits the eight digits freshPhone pads to.
	 */
	private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);

	/** A phone number no member has yet (the server's store lives as long as the JVM). */
	private static String freshPhone() {
		// incrementAndGet gives each call a new value, the modulo wraps at 10^8, and %08d pads
		// with zeros. For example, 42 gives 13900000042, so the result is always 11 digits.
		return "139" + String.format("%08d", SEQ.incrementAndGet() % 100000000L);
	}

	/**
	 * This fetches an API token the way the app does, then blocks until the application holds a
	 * non-empty one. The login test starts without this step.
	 */
	private void apiToken() {
		new HttpTools(RuntimeEnvironment.getApplication()).GetToken("app", "secret", new Handler(), 0);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
	}

	/** The code the server sent to the phone, once the app has had the reply too. */
	private static String smsCode(String phone) {
		// The code appears in the store once the server has handled the request. settle then gives
		// the app time to take in the reply before the test types the code, because the register
		// screen checks a typed code itself (see the last test).
		waitFor(() -> server.store.smsCodes.containsKey(phone));
		settle(800);
		return server.store.smsCodes.get(phone);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The member's saved login is kept in the dsmy_userinfo preferences; mode 0 is MODE_PRIVATE.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dsmy_userinfo", 0);
	}

	@Test
	public void registerWithSmsCodeLogsInAndClosesLogin() {
		apiToken();
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_register);
		// Robolectric only records the intent and does not launch the activity, so the test starts
		// RegisterActivity itself on the next line.
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		RegisterActivity reg = start(RegisterActivity.class);
		String phone = freshPhone();
		type(reg, R.id.register_phones, phone);
		click(reg, R.id.register_captcha_obtain);
		String code = smsCode(phone);

		type(reg, R.id.register_captcha, code);
		click(reg, R.id.register_next);
		// An accepted code swaps the start body for the end body, where the password is entered.
		waitFor(() -> shown(reg, R.id.register_body_end));
		assertFalse(shown(reg, R.id.register_body_start));

		type(reg, R.id.register_pass_input, "abc123");
		type(reg, R.id.register_pass_confirm, "abc123");
		click(reg, R.id.register_register);
		waitFor(() -> app.getIslogin() == 1);
		// settle lets the steps that follow the login flag run, such as saving preferences and
		// finishing screens.
		settle(200);

		assertNotNull(server.store.find("member", "member_mobile", phone));
		assertNotNull(app.getUser_2().getUserToken());
		assertEquals(phone, prefs().getString("username", ""));
		assertEquals("abc123", prefs().getString("userpass", ""));
		assertTrue(reg.isFinishing());
		// A successful registration closes both the register screen and the login screen that
		// opened it.
		assertTrue(login.isFinishing());
	}

	@Test
	public void qqAndWeChatSignInCancelAndStayLoggedOut() {
		apiToken();
		start(LoginActivity.class);
		RegisterActivity reg = start(RegisterActivity.class);

		// QQ's stand-in answers cancel: the waiting view goes away
		click(reg, R.id.register_qq);
		settle(300);
		assertFalse(shown(reg, R.id.id_register_progressview));

		// WeChat goes through the share library, whose sign-in answers cancel
		click(reg, R.id.register_wx);
		settle(300);
		assertEquals("取消操作", toast());
		assertFalse(shown(reg, R.id.id_register_progressview));

		assertEquals(0, app.getIslogin());
		assertFalse(reg.isFinishing());
		assertEquals("", prefs().getString("openid", ""));
	}

	@Test
	public void loginAfterTokenRefreshThenLogoutClearsState() {
		// no API token yet: the server's 40006 makes the screen fetch one and log in again
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_username, PHONE);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_login);
		waitFor(() -> app.getIslogin() == 1);
		settle(200);

		assertNotNull(app.getApitoken());
		assertNotNull(app.getUser_2().getUserToken());
		assertEquals("登录成功", toast());
		assertEquals(PHONE, prefs().getString("username", ""));
		assertEquals(PASSWORD, prefs().getString("userpass", ""));
		assertTrue(login.isFinishing());

		SettingActivity setting = start(SettingActivity.class);
		assertTrue(texts(setting.getWindow().getDecorView()).contains("退出登录"));
		click(setting, R.id.setting_logoff);

		// Logging off takes effect at once, with no wait: the login flag is 0 and the user token
		// is null.
		assertEquals(0, app.getIslogin());
		assertNull(app.getUser_2().getUserToken());
		// The default "x" makes these checks prove that the keys hold an empty string rather than
		// being absent.
		assertEquals("", prefs().getString("username", "x"));
		assertEquals("", prefs().getString("userpass", "x"));
		assertTrue(setting.isFinishing());

		// the merchant edition's login keeps the account but not the password
		Constant.app_v_code = 1;
		try {
			LoginActivity shop = start(LoginActivity.class);
			type(shop, R.id.login_username, "dushi");
			type(shop, R.id.login_password, PASSWORD);
			settle(600);
			click(shop, R.id.login_login);
			waitFor(() -> app.getIslogin() == 1);
		} finally {
			Constant.app_v_code = 0;
		}
		// The merchant login saves to its own dsmy_storeinfo file, where the userpass key must not
		// exist at all.
		SharedPreferences shopPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("dsmy_storeinfo", 0);
		assertEquals("dushi", shopPrefs.getString("username", ""));
		assertFalse(shopPrefs.contains("userpass"));
	}

	@Test
	public void forgottenPasswordReplacesTheOldOne() {
		apiToken();
		String phone = freshPhone();
		HttpTools ht = new HttpTools(RuntimeEnvironment.getApplication());
		// The member with the old password is created through HttpTools directly: a code request
		// with type "1", then Register, without going through the screens.
		ht.VerificationPhoneCode(app.getApitoken(), phone, "1", "", new Handler(), 0, "");
		// This only waits for the server to record the code before Register is sent; the code
		// itself is not used.
		smsCode(phone);
		ht.Register(app.getApitoken(), phone, phone, "old123", new Handler(), 0, "");
		waitFor(() -> server.store.find("member", "member_mobile", phone) != null);

		ForgetActivity forget = start(ForgetActivity.class);
		type(forget, R.id.forget_phone, phone);
		click(forget, R.id.forget_captcha_obtain);
		String code = smsCode(phone);
		type(forget, R.id.forget_captcha, code);
		click(forget, R.id.forget_next);
		waitFor(() -> shown(forget, R.id.forget_end));
		type(forget, R.id.forget_pass_input, "new456");
		type(forget, R.id.forget_pass_confirm, "new456");
		click(forget, R.id.forget_login);
		waitFor(forget::isFinishing);
		assertEquals("密码修改成功", toast());

		// the old password is now a wrong one: its toast, no login, the screen stays
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, "old123");
		click(login, R.id.login_login);
		// The wrong password ends with this toast rather than a login, so the wait is on the toast
		// text.
		waitFor(() -> "嘿!您输入的密码不对,试下别的吧!".equals(toast()));
		settle(200);
		assertEquals(0, app.getIslogin());
		assertFalse(login.isFinishing());
		assertFalse(shown(login, R.id.id_login_progressview));
		// A failed login saves no username.
		assertEquals("", prefs().getString("username", ""));

		type(login, R.id.login_password, "new456");
		click(login, R.id.login_login);
		waitFor(() -> app.getIslogin() == 1);
		assertEquals(phone, prefs().getString("username", ""));
	}

	@Test
	public void registerRefusesTakenPhoneAndWrongCode() {
		apiToken();
		start(LoginActivity.class);
		RegisterActivity reg = start(RegisterActivity.class);

		// a registered phone gets no code: the server's 40104 becomes its toast
		String sent = server.store.smsCodes.get(PHONE);
		type(reg, R.id.register_phones, PHONE);
		click(reg, R.id.register_captcha_obtain);
		waitFor(() -> "亲!这个号码已经有主啦!".equals(toast()));
		assertEquals(sent, server.store.smsCodes.get(PHONE));

		// a code other than the one sent is refused on the phone, before any request
		RegisterActivity again = start(RegisterActivity.class);
		String phone = freshPhone();
		type(again, R.id.register_phones, phone);
		click(again, R.id.register_captcha_obtain);
		String code = smsCode(phone);
		// The typed code is chosen so that it can never equal the code that was sent: 111111 when
		// the sent code is 000000, and 000000 otherwise.
		type(again, R.id.register_captcha, code.equals("000000") ? "111111" : "000000");
		click(again, R.id.register_next);
		// No wait is needed, because the screen refuses the code before sending anything.
		assertEquals("验证码错误", toast());
		settle(300);
		assertTrue(shown(again, R.id.register_body_start));
		assertFalse(shown(again, R.id.register_body_end));
		// Nothing reached the server, so no member exists for the phone.
		assertNull(server.store.find("member", "member_mobile", phone));
	}
}
