package com.dravivio;

import com.dravivio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (see README): the backend stand-in on a free local port, MainActivity under
 * Robolectric pointed at it, and what its first screen shows.
 */
public class StartApp {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(FirstScreen.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	public static class FirstScreen extends AppTestBase {
		@Test
		public void show() {
			System.out.println("backend stand-in: " + server.baseUrl());
			MainActivity main = start(MainActivity.class);
			waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
			settle(1500);
			System.out.println("API token: " + app.getApitoken());
			System.out.println("MainActivity shows:");
			System.out.println(texts(main.getWindow().getDecorView()));
		}
	}
}
