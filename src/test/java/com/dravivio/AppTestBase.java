package com.dravivio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivio.config.MyApplication;
import com.dravivio.fragment.Main_CartFragment;
import com.dravivio.fragment.Main_ClassFragment;
import com.dravivio.fragment.Main_DarenxiuFragment;
import com.dravivio.fragment.Main_GuangjieFragment;
import com.dravivio.fragment.Main_ShiyijianFragment;
import com.dravivio.fragment.Main_WodeFragment;
import com.dravivio.stubserver.StubServer;
import com.dravivio.tools.HttpTools;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on a free local port;
 * the app's setting dushimayi.api.url points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "123456";

	protected static StubServer server;

	static {
		try {
			server = StubServer.start(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("dushimayi.api.url", server.baseUrl());
	}

	protected MyApplication app;

	@Before
	public void resetApp() {
		app = MyApplication.getApplication();
		app.clearAll();
		app = MyApplication.getApplication();
		app.setApitoken(null);
		app.setUsertoken(null);
		MyApplication.setIslogin(0);
		try {
			// the click guard's time is static, while each test's clock starts anew
			Field f = com.dravivio.tools.Prevent.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			f.setLong(null, -1);
			// the tabs' fragments are kept in statics; each test's MainActivity gets new ones
			for (Class<?> c : new Class<?>[] {Main_CartFragment.class, Main_ClassFragment.class, Main_DarenxiuFragment.class,
					Main_GuangjieFragment.class, Main_ShiyijianFragment.class, Main_WodeFragment.class}) {
				Field tab = c.getDeclaredField("myFragment");
				tab.setAccessible(true);
				tab.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the main looper and its clock run until the condition holds (at most 20 s). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Lets pending replies arrive for a while. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Gets an API token and logs in the seeded member, as the login screen does. */
	protected void login() {
		HttpTools ht = new HttpTools(org.robolectric.RuntimeEnvironment.getApplication());
		ht.GetToken("app", "secret", new Handler(), 0);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		ht.userLogin(app.getApitoken(), PHONE, PASSWORD, new Handler(), 0, "");
		waitFor(() -> app.getIslogin() == 1);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
	}

	/** All text shown in the view tree, one view a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
