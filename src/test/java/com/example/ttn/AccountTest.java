/*
 * Drives login, registration, the more screen, the my-gifts list and the hottest-gifts gallery
 * through Robolectric, against the local web service that setUp starts. Each test begins from the
 * logged-out statics that AppHarness.startService resets. Helpers type into fields, tap buttons by
 * their label and wait for the toast each tap produces.
 */
package com.example.ttn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import myclass.GalleryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, more, my gifts and the hottest gifts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The value the login must store as FPassWord, compared exactly as given rather than
	 * recomputed.
	 */
	private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

	@Before
	public void setUp() throws Exception {
		AppHarness.startService();
	}

	/**
	 * A wrong password leaves the anonymous statics in place. The right one sets them and writes
	 * the uppercased id and the hash, not the typed password, to the Nttdata preferences.
	 */
	@Test
	public void loginChecksThePasswordAndSavesTheAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.editloginid, "demo@example.com");
		type(login, R.id.editloginpass, "654321");
		clickAndToast(login, "登录", "用户名或密码错误");
		assertEquals(0, MainActivity.FLogintag);
		assertEquals("匿名网友", MainActivity.username);

		type(login, R.id.editloginpass, "123456");
		clickAndToast(login, "登录", "登陆成功");
		assertEquals(1, MainActivity.FLogintag);
		assertEquals("演示用户", MainActivity.username);
		assertEquals("DEMO@EXAMPLE.COM", MainActivity.FLoginId);
		SharedPreferences prefs = login.getSharedPreferences("Nttdata", 0);
		assertEquals("DEMO@EXAMPLE.COM", prefs.getString("FName", null));
		assertEquals(MD5_123456, prefs.getString("FPassWord", null));
	}

	/**
	 * Registration refuses input in this order: empty email, empty nickname, mismatched passwords.
	 * The address carries System.nanoTime, so each run registers a fresh one. Retyping it in upper
	 * case must be refused as a duplicate, which shows the check compares uppercased addresses.
	 */
	@Test
	public void registerChecksInputThenTheNewAccountLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppHarness.click(login, "注册");
		Intent register = shadowOf(login).getNextStartedActivity();
		assertEquals(ZcActivity.class.getName(), register.getComponent().getClassName());
		ZcActivity zc = Robolectric.buildActivity(ZcActivity.class, register).setup().get();
		clickAndToast(zc, "注册", "请填写邮箱");
		String email = "new" + System.nanoTime() + "@example.com";
		type(zc, R.id.editzcid, email);
		clickAndToast(zc, "注册", "请填写昵称");
		type(zc, R.id.editnc, "新朋友");
		type(zc, R.id.editpass1, "abc123");
		type(zc, R.id.editpass2, "abc124");
		clickAndToast(zc, "注册", "两次密码不一致");
		type(zc, R.id.editpass2, "abc123");
		clickAndToast(zc, "注册", "注册成功"); // so none of the refused taps stored the e-mail
		assertTrue(zc.isFinishing());
		AppHarness.click(login, "注册");
		ZcActivity again = Robolectric.buildActivity(ZcActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(again, R.id.editzcid, email.toUpperCase());
		type(again, R.id.editnc, "重名");
		clickAndToast(again, "注册", "该邮箱已被注册");
		assertTrue(!again.isFinishing());

		// Logging in with the lowercase address works because LoginActivity uppercases it before
		// sending.
		type(login, R.id.editloginid, email);
		type(login, R.id.editloginpass, "abc123");
		clickAndToast(login, "登录", "登陆成功");
		assertEquals("新朋友", MainActivity.username);
	}

	/**
	 * withoutService points the proxy at a closed port, so the registration request fails and the
	 * screen stays open.
	 */
	@Test
	public void registerWithoutTheServiceSaysNetworkError() throws Exception {
		ZcActivity zc = Robolectric.buildActivity(ZcActivity.class).setup().get();
		type(zc, R.id.editzcid, "lost@example.com");
		type(zc, R.id.editnc, "无网");
		AppHarness.withoutService(() -> clickAndToast(zc, "注册", "网络错误注册失败，请保证网络畅通"));
		assertTrue(!zc.isFinishing());
	}

	/**
	 * logInDemo sets only the statics, so the screen must read the user from them, and logout must
	 * still clear the saved preferences.
	 */
	@Test
	public void moreShowsTheUserAndLogsOut() {
		logInDemo();
		GdActivity gd = Robolectric.buildActivity(GdActivity.class).setup().get();
		assertEquals("用户：演示用户", AppHarness.text(gd, R.id.gdtextusername));
		assertEquals("版本号：V1.0", AppHarness.text(gd, R.id.gdtextv));
		clickAndToast(gd, "用户中心", "未登录"); // SqClick reaches the social service
		AppHarness.click(gd, "注销");
		assertLoggedOut(gd);
	}

	/**
	 * A footer tap made while the first page is held must neither start a load nor skip a page.
	 * The first page is the odd ids 1 to 19. The refresh then puts the next page, 21, 23 and 25,
	 * above them, giving 10 + 3 = 13 rows.
	 */
	@Test
	public void myGiftsPageAndLogOut() {
		logInDemo();
		List<Runnable> held = AppHarness.holdTasks();
		WoSpActivity wo = Robolectric.buildActivity(WoSpActivity.class).setup().get();
		ListView list = wo.findViewById(R.id.listcx);
		AppHarness.footer(list).performClick(); // while the first page loads: starts nothing and skips no page
		AppHarness.runTasks(held);
		assertEquals(odd(19), new HashSet<>(AppHarness.giftIds(list)));
		AppHarness.header(list).performClick(); // refresh: the next page on top
		AppHarness.runTasks(held);
		assertEquals("下拉刷新", AppHarness.header(list).getText().toString());
		assertEquals(new HashSet<>(Arrays.asList(21, 23, 25)), new HashSet<>(AppHarness.giftIds(list).subList(0, 3)));
		assertEquals(13, AppHarness.rows(list).size());
		assertEquals(odd(25), new HashSet<>(AppHarness.giftIds(list)));
		AppHarness.click(wo, "注销");
		assertLoggedOut(wo);
	}

	/**
	 * The adapter reports Integer.MAX_VALUE items and maps each position to position % 10. So
	 * 1_000_003 shows hottest[3], gift 29, and Integer.MAX_VALUE - 1 = 2147483646 shows
	 * hottest[6], gift 25.
	 */
	@Test
	public void hottestGiftsScrollEndlessly() {
		GlActivity gl = Robolectric.buildActivity(GlActivity.class).setup().get();
		Gallery gallery = gl.findViewById(R.id.gallerygl);
		AppHarness.waitUntil(() -> gallery.getAdapter() != null);
		Adapter adapter = gallery.getAdapter();
		assertTrue(adapter instanceof GalleryAdapter);
		assertEquals(Integer.MAX_VALUE, adapter.getCount());
		int[] hottest = {14, 9, 3, 29, 28, 8, 25, 2, 17, 7};
		for (int position : new int[] {0, 1, 9, 10, 1_000_003, Integer.MAX_VALUE - 1}) {
			View view = adapter.getView(position, null, gallery);
			Object url = ((ImageView) view.findViewById(R.id.gallery_image)).getTag(); // the picture it loads
			assertEquals("http://www.giftshop.example/pic/" + hottest[position % 10] + ".png", url);
		}
	}

	/**
	 * Sets the logged-in statics directly, skipping LoginActivity, so nothing is written to the
	 * preferences.
	 */
	private static void logInDemo() {
		MainActivity.username = "演示用户";
		MainActivity.FLoginId = "DEMO@EXAMPLE.COM";
		MainActivity.FLogintag = 1;
	}

	/**
	 * Logout must write empty strings to the keys rather than remove them, and must set FLoginId
	 * to "" rather than the "0" that startService uses.
	 */
	private static void assertLoggedOut(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("Nttdata", 0);
		assertEquals("", prefs.getString("FName", null));
		assertEquals("", prefs.getString("FPassWord", null));
		assertEquals("匿名网友", MainActivity.username);
		assertEquals("", MainActivity.FLoginId);
		assertEquals(0, MainActivity.FLogintag);
		assertTrue(activity.isFinishing());
	}

	/**
	 * For example, odd(19) is {1, 3, ..., 19}, which is ten ids.
	 */
	private static Set<Integer> odd(int to) {
		Set<Integer> ids = new HashSet<>();
		for (int i = 1; i <= to; i += 2) {
			ids.add(i);
		}
		return ids;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Counting toasts before the tap means the wait needs a new toast, so one left by an earlier
	 * step cannot pass; only the newest text is compared.
	 */
	private static void clickAndToast(Activity activity, String button, String toast) {
		int shown = ShadowToast.shownToastCount();
		AppHarness.click(activity, button);
		AppHarness.waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
