package com.example.ttn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/** Starts the web service stand-in once per JVM, on the port the proxy setting names, and waits for the app's tasks. */
public final class AppHarness {
	private AppHarness() {
	}

	public static synchronized void startService() throws Exception {
		if (System.getProperty("webservice.started") == null) {
			WebService.start(Integer.parseInt(System.getProperty("http.proxyPort")));
			System.setProperty("webservice.started", "true");
		}
		// the app's own state lives in statics; every test starts logged out
		MainActivity.username = "匿名网友";
		MainActivity.FLoginId = "0";
		MainActivity.FLogintag = 0;
		MainActivity.Type = 0;
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The data rows a list holds (header and footer rows left out). */
	public static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getItemAtPosition(i));
		}
		return rows;
	}

	public static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
