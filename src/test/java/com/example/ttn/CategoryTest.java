/*
 * Exercises FlActivity's category tabs, cells and price dialog, CxActivity's paged results, and
 * SearchActivity. Each test checks the intents a screen sends and the gift ids the local service
 * returns. Results are opened from the captured intent with open, which waits for the first rows.
 */
package com.example.ttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Categories, category results and search. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
	@Before
	public void setUp() throws Exception {
		AppHarness.startService();
	}

	/**
	 * The first tab is selected at start, so only the later tabs are tapped. After each tap, the
	 * ListView count must match the adapter, the first cell shows that tab's first entry, and only
	 * the chosen tab's marker is white while the others are #EF7C25.
	 */
	@Test
	public void everyTabFillsTheListAndMovesTheHighlight() {
		FlActivity fl = Robolectric.buildActivity(FlActivity.class).setup().get();
		ListView list = fl.findViewById(R.id.listviewfl);
		int[] btns = {R.id.btnSr, R.id.btnJr, R.id.btnYt, R.id.btnSgs, R.id.btnNl, R.id.btnZq, R.id.btnJg};
		int[] tags = {R.id.tagSr, R.id.tagJr, R.id.tagYt, R.id.tagSgs, R.id.tagNl, R.id.tagZq, R.id.tagJg};
		String[] firstCell = {"男朋友", "情人节", "纪念日", "恋人", "0-3岁", "时尚一族", "0-50"};
		for (int i = 0; i < btns.length; i++) {
			if (i > 0) {
				fl.findViewById(btns[i]).performClick();
			}
			assertEquals(list.getAdapter().getCount(), list.getCount()); // the ListView was told of the rows
			layout(list);
			assertEquals(firstCell[i], ((TextView) row(list, 0).findViewById(R.id.fltext1)).getText().toString());
			for (int j = 0; j < tags.length; j++) {
				int colour = ((ColorDrawable) fl.findViewById(tags[j]).getBackground()).getColor();
				assertEquals("tab " + j + " after tab " + i, j == i ? Color.WHITE : Color.parseColor("#EF7C25"), colour);
			}
		}
	}

	/**
	 * Bounds are parsed as numbers, so "1E3" becomes 1000 in both the name and the condition, and
	 * an empty lower bound becomes 0. A bound made only of spaces, or a non-number, starts no
	 * activity, so priceSearch returns null.
	 */
	@Test
	public void priceDialogTurnsBoundsIntoACondition() {
		FlActivity fl = Robolectric.buildActivity(FlActivity.class).setup().get();
		ListView list = fl.findViewById(R.id.listviewfl);
		fl.findViewById(R.id.btnJg).performClick();
		assertCx(priceSearch(fl, list, "10", "1E3"), "10-1000", "((FJg>=10) and (FJg<=1000))", "1");
		assertCx(priceSearch(fl, list, "", "50"), "0-50", "((FJg>=0) and (FJg<=50))", "1");
		assertNull(priceSearch(fl, list, "  ", "50"));
		assertNull(priceSearch(fl, list, "10", "abc"));
	}

	/**
	 * A category cell sends FType "0" with its code as the condition, and the 13 matching gifts
	 * arrive as 10 and then 3 after loading more. The cheapest price cell instead sends a price
	 * condition with FType "1" and finds five gifts.
	 */
	@Test
	public void categoryCellsOpenTheirResults() {
		FlActivity fl = Robolectric.buildActivity(FlActivity.class).setup().get();
		ListView cells = fl.findViewById(R.id.listviewfl);
		row(cells, 0).findViewById(R.id.fllay1).performClick();
		Intent boyfriend = shadowOf(fl).getNextStartedActivity();
		assertCx(boyfriend, "男朋友", "1-01", "0");
		CxActivity cx = open(boyfriend);
		assertEquals("男朋友", AppHarness.text(cx, R.id.cxtextTitle));
		ListView list = cx.findViewById(R.id.listcx);
		List<Integer> first = AppHarness.giftIds(list);
		assertEquals(10, first.size());
		assertTrue(first.toString(), range(1, 13).containsAll(first));
		AppHarness.loadMore(list, 10);
		List<Integer> all = AppHarness.giftIds(list);
		assertEquals(13, all.size());
		assertEquals(range(1, 13), new HashSet<>(all));
		cx.findViewById(R.id.layCxFh).performClick();
		assertTrue(cx.isFinishing());

		fl.findViewById(R.id.btnJg).performClick();
		row(cells, 0).findViewById(R.id.fllay1).performClick();
		Intent cheap = shadowOf(fl).getNextStartedActivity();
		assertCx(cheap, "0-50", "((Fjg>=0) and (FJg<=50))", "1");
		assertEquals(new HashSet<>(Arrays.asList(3, 11, 16, 19, 20)), new HashSet<>(AppHarness.giftIds(open(cheap).findViewById(R.id.listcx))));
	}

	/**
	 * The first query shows paging without repeats: two pages give 20 distinct ids. Then, with
	 * tasks held, a footer tap during the first load starts nothing and the first page arrives in
	 * a fixed order. A failed load-more leaves 10 rows and resets the footer label.
	 */
	@Test
	public void conditionResultsPageOneAtATimeWithoutRepeats() throws Exception {
		// FType 1 as the price tab and the search give it, FType 2 as the FTs 0 banner gives it
		ListView all = open(cx("礼物", "(FJg>=0)", "1")).findViewById(R.id.listcx);
		assertEquals(10, AppHarness.giftIds(all).size());
		AppHarness.loadMore(all, 10);
		assertEquals(20, new HashSet<>(AppHarness.giftIds(all)).size());

		List<Runnable> held = AppHarness.holdTasks();
		ListView cheap = Robolectric.buildActivity(CxActivity.class, cx("两百元内好礼", "(FJg<=200)", "2")).setup().get()
				.findViewById(R.id.listcx);
		AppHarness.footer(cheap).performClick(); // while the first page loads: starts nothing
		AppHarness.runTasks(held);
		List<Integer> first = Arrays.asList(3, 5, 6, 7, 10, 11, 14, 15, 16, 17);
		assertEquals(first, AppHarness.giftIds(cheap));
		AppHarness.withoutService(() -> {
			AppHarness.footer(cheap).performClick();
			AppHarness.runTasks(held);
		});
		assertEquals(10, AppHarness.rows(cheap).size());
		assertEquals("查看更多", AppHarness.footer(cheap).getText().toString());
		AppHarness.header(cheap).performClick(); // refresh: the page that failed comes, on top
		AppHarness.runTasks(held);
		assertEquals("下拉刷新", AppHarness.header(cheap).getText().toString());
		// The refresh brings the page that failed, seven gifts, above the first ten, which keep
		// their order: 7 + 10 = 17 rows.
		List<Integer> ids = AppHarness.giftIds(cheap);
		assertEquals(new HashSet<>(Arrays.asList(18, 19, 20, 22, 24, 26, 27)), new HashSet<>(ids.subList(0, 7)));
		assertEquals(first, ids.subList(7, 17));
	}

	/**
	 * The typed quote is doubled only in the condition, while FName keeps it as typed. The plain
	 * keyword finds three gifts and becomes the results title.
	 */
	@Test
	public void searchOpensNameResults() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText edit = search.findViewById(R.id.editsearch);
		edit.setText("杯'");
		search.findViewById(R.id.btnsearch).performClick();
		Intent quoted = shadowOf(search).getNextStartedActivity();
		assertEquals("1", quoted.getStringExtra("FType"));
		assertEquals("杯'", quoted.getStringExtra("FName"));
		assertTrue(quoted.getStringExtra("Filed"), quoted.getStringExtra("Filed").contains("FName like '%杯''%'"));

		edit.setText("杯");
		search.findViewById(R.id.btnsearch).performClick();
		Intent cup = shadowOf(search).getNextStartedActivity();
		assertEquals(CxActivity.class.getName(), cup.getComponent().getClassName());
		CxActivity cx = open(cup);
		assertEquals("杯", AppHarness.text(cx, R.id.cxtextTitle));
		assertEquals(new HashSet<>(Arrays.asList(3, 7, 15)), new HashSet<>(AppHarness.giftIds(cx.findViewById(R.id.listcx))));
	}

	/**
	 * Taps the custom-price cell, fills both bounds in the latest dialog and confirms; idling the
	 * looper runs what the confirm posts. Returns the next started intent, or null when the dialog
	 * started nothing.
	 */
	private static Intent priceSearch(FlActivity fl, ListView list, String b, String e) {
		row(list, 3).findViewById(R.id.fllay1).performClick(); // 自己搜
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editb)).setText(b);
		((EditText) dialog.findViewById(R.id.edite)).setText(e);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(fl).getNextStartedActivity();
	}

	/**
	 * Builds only the three extras CxActivity reads, with no target class, because buildActivity
	 * supplies the component.
	 */
	private static Intent cx(String name, String filed, String type) {
		return new Intent().putExtra("FName", name).putExtra("Filed", filed).putExtra("FType", type);
	}

	/**
	 * Waits for a data row, so callers see at least the first page.
	 */
	private static CxActivity open(Intent intent) {
		CxActivity cx = Robolectric.buildActivity(CxActivity.class, intent).setup().get();
		ListView list = cx.findViewById(R.id.listcx);
		AppHarness.waitUntil(() -> !AppHarness.rows(list).isEmpty());
		return cx;
	}

	private static void assertCx(Intent intent, String name, String filed, String type) {
		assertEquals(CxActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(name, intent.getStringExtra("FName"));
		assertEquals(filed, intent.getStringExtra("Filed"));
		assertEquals(type, intent.getStringExtra("FType"));
	}

	/**
	 * range(1, 13) holds 1 through 13, with both ends included.
	 */
	private static Set<Integer> range(int from, int to) {
		Set<Integer> ids = new HashSet<>();
		for (int i = from; i <= to; i++) {
			ids.add(i);
		}
		return ids;
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading the one on screen; its click
	 * listeners still act on the activity.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Gives the list a fixed 480 by 800 size so that it has room to lay out its rows.
	 */
	private static void layout(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}
}
