package com.example.ttn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.example.ttn.wxapi.WXEntryActivity;
import com.example.ttn.yxapi.YXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

	@Test
	public void leadScreenEnterButtonFinishesIt() {
		LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		assertFalse(lead.isFinishing());
		AppHarness.click(lead, "进入");
		assertTrue(lead.isFinishing());
	}

	@Test
	public void shareCallbacksAreDeclaredAndFinishAtOnce() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		for (Class<? extends Activity> c : java.util.Arrays.asList(WXEntryActivity.class, YXEntryActivity.class)) {
			// throws NameNotFoundException when the manifest does not declare it
			ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, c), PackageManager.GET_META_DATA);
			assertTrue(Robolectric.buildActivity(c).setup().get().isFinishing());
		}
	}

	@Test
	public void deviceInfoHasMacAndDeviceId() throws Exception {
		JSONObject json = new JSONObject(MainActivity.getDeviceInfo(RuntimeEnvironment.getApplication()));
		assertTrue(json.has("mac"));
		assertTrue(json.has("device_id"));
		assertFalse(json.optString("device_id").isEmpty());
	}
}
