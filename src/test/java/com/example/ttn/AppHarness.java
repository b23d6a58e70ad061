/*
 * Shared test helpers: one web service per JVM with app statics reset before each test, and a wait
 * loop over the main looper. They also hold AsyncTask work so taps can land mid-load, fail every
 * request on demand, and look up XListView header, footer and data rows and buttons by label.
 */
package com.example.ttn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import myclass.DuitangInfo;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/** Starts the web service stand-in once per JVM, on the port the proxy setting names, and waits for the app's tasks. */
public final class AppHarness {
	private AppHarness() {
	}

	/**
	 * Synchronized and guarded by a system property, so only the first call in a JVM starts the
	 * service, even across test classes; the statics are reset on every call.
	 */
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
		// Polls for at most 15 seconds. Each round drains the main looper so posted results run,
		// then sleeps 20 ms to let background threads progress; fail throws and ends the loop.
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

	/** Holds the app's background tasks until runTasks, so that a tap can come while a load is in flight. */
	public static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<>();
		// From here on, executing an AsyncTask only appends its work to the returned list.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held tasks in order, and the tasks that their results start. */
	public static void runTasks(List<Runnable> held) {
		while (!held.isEmpty()) {
			// Removing before running lets tasks started by a result, which get appended, run in
			// the same loop; idling after each one delivers its onPostExecute.
			held.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the steps with every request of the app refused, as when the network fails. */
	public static void withoutService(Runnable steps) throws IOException {
		String port = System.getProperty("http.proxyPort");
		// Port 0 asks for a free port, and leaving the block closes the socket, so nothing listens
		// there and every connection is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			steps.run();
		} finally {
			// Restored in finally, so a failing step does not leave later tests offline.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** An XListView's header row: a tap refreshes. */
	public static TextView header(ListView list) {
		return (TextView) list.getAdapter().getView(0, null, list);
	}

	/** An XListView's footer row: a tap loads more. */
	public static TextView footer(ListView list) {
		// The footer is the last position, a layout whose first child holds the text.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** The data rows a list holds (header and footer rows left out). */
	public static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<>();
		// With one header, ten gifts and one footer, for example, positions 1 to 10 are kept.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getItemAtPosition(i));
		}
		return rows;
	}

	/** Gift ids of a gift list's rows (FTbId 1000NN is gift NN). */
	public static List<Integer> giftIds(ListView list) {
		List<Integer> ids = new ArrayList<>();
		for (Object row : rows(list)) {
			ids.add(Integer.parseInt(((DuitangInfo) row).getFid()) - 100000);
		}
		return ids;
	}

	/** Taps an XListView's footer row (load more) and waits for rows past the given count. */
	public static void loadMore(ListView list, int shown) {
		footer(list).performClick();
		waitUntil(() -> rows(list).size() > shown);
	}

	/** Taps the clickable view on the screen whose text this is. */
	public static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<>();
		// This lookup also matches views that merely contain the text, ignoring case, so the
		// exact-match and clickable checks below pick the button itself.
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : views) {
			if (v.isClickable() && ((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
