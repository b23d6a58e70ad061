package com.example.ttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import myclass.XyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wish wall and a love wish. Other tests may add wishes today: seed wishes (1-12) are all dated 2024. */
@RunWith(RobolectricTestRunner.class)
public class WishTest {
	private XyActivity xy;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppHarness.startService();
		xy = Robolectric.buildActivity(XyActivity.class).setup().get();
		list = xy.findViewById(R.id.listXy);
		AppHarness.waitUntil(() -> !AppHarness.rows(list).isEmpty());
	}

	@Test
	public void wallPagesNewestFirstRefreshesAndSearches() {
		List<Integer> first = ids();
		assertEquals(10, first.size());
		assertSeedsNewestFirst(first);
		AppHarness.loadMore(list, 10);
		assertEquals(ids().size(), new HashSet<>(ids()).size());
		assertSeedsNewestFirst(ids());
		List<Runnable> held = AppHarness.holdTasks();
		AppHarness.header(list).performClick(); // refresh: the first page again
		AppHarness.runTasks(held);
		assertEquals(first, ids());
		assertEquals("下拉刷新", AppHarness.header(list).getText().toString());
		AppHarness.footer(list).performClick(); // page 2 still loads when a search starts: it is dropped
		((EditText) xy.findViewById(R.id.editsearch)).setText("相机");
		xy.findViewById(R.id.btnsearch).performClick();
		AppHarness.runTasks(held);
		assertEquals(Arrays.asList(9), ids());
	}

	@Test
	public void madeWishAndLoveWordsOpenMywish() throws Exception {
		wish("");
		assertEquals("您没有愿望吗？", ShadowToast.getTextOfLatestToast());
		int shown = AppHarness.rows(list).size();
		AppHarness.withoutService(() -> {
			wish("明天会更好");
			AppHarness.waitUntil(() -> "许愿失败，请保证网络畅通".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertEquals(shown, AppHarness.rows(list).size());
		String text = "我爱你 " + System.nanoTime();
		wish(text);
		AppHarness.waitUntil(() -> AppHarness.rows(list).size() > shown);
		XyInfo top = (XyInfo) AppHarness.rows(list).get(0);
		assertEquals(text, top.getNr());
		assertEquals("匿名网友", top.getName());

		Intent open = tap(0); // the wish just made carries the number SetXy gave it
		assertEquals(MywishActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(top.getId(), open.getStringExtra("FId"));
		MywishActivity wish = Robolectric.buildActivity(MywishActivity.class, open).setup().get();
		AppHarness.waitUntil(() -> AppHarness.text(wish, R.id.textwishnr).equals(text));
		assertEquals("匿名网友", AppHarness.text(wish, R.id.textwishname));
		assertEquals(top.getRq(), AppHarness.text(wish, R.id.textwishrq));

		search("2024"); // seeds 12..3: love words in 11 (Love you), 8 (在一起), 5 (喜欢你), 4 (love you)
		List<Integer> seeds = ids();
		assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), seeds);
		for (int i = 0; i < seeds.size(); i++) {
			Intent started = tap(i);
			if (Arrays.asList(11, 8, 5, 4).contains(seeds.get(i))) {
				assertEquals("wish " + seeds.get(i), String.valueOf(seeds.get(i)), started == null ? null : started.getStringExtra("FId"));
			} else {
				assertNull("wish " + seeds.get(i), started);
			}
		}
	}

	@Test
	public void myWishesNeedALogin() {
		AppHarness.click(xy, "我的愿望");
		assertEquals(LoginActivity.class.getName(), shadowOf(xy).getNextStartedActivity().getComponent().getClassName());
		MainActivity.FLogintag = 1; // as a login sets it
		MainActivity.FLoginId = "DEMO@EXAMPLE.COM";
		AppHarness.click(xy, "我的愿望");
		AppHarness.waitUntil(() -> !AppHarness.rows(list).isEmpty());
		assertEquals(Arrays.asList(10, 5, 1), ids());
	}

	private void assertSeedsNewestFirst(List<Integer> ids) {
		int expected = 12;
		for (int id : ids) {
			if (id <= 12) {
				assertEquals(ids.toString(), expected--, id);
			}
		}
		assertFalse(expected == 12);
	}

	private List<Integer> ids() {
		List<Integer> ids = new ArrayList<>();
		for (Object row : AppHarness.rows(list)) {
			ids.add(Integer.parseInt(((XyInfo) row).getId()));
		}
		return ids;
	}

	private void search(String keyword) {
		((EditText) xy.findViewById(R.id.editsearch)).setText(keyword);
		xy.findViewById(R.id.btnsearch).performClick();
		AppHarness.waitUntil(() -> !AppHarness.rows(list).isEmpty());
	}

	private void wish(String text) {
		AppHarness.click(xy, "我要许愿");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent tap(int row) {
		list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).performClick();
		return shadowOf(xy).getNextStartedActivity();
	}
}
