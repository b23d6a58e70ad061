package com.example.ttn;

import android.widget.Gallery;
import android.widget.ListView;

import myclass.DuitangInfo;
import myclass.GalleryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Starts the app as the launcher does and prints what its first screen shows: mvn -q test -Dtest=LaunchApp */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void start() throws Exception {
		AppHarness.startService();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list);
		Gallery gallery = main.findViewById(R.id.gallerygg);
		AppHarness.waitUntil(() -> !AppHarness.rows(list).isEmpty() && gallery.getCount() > 0);
		for (int i = 0; i < gallery.getCount(); i++) {
			GalleryInfo banner = (GalleryInfo) gallery.getItemAtPosition(i);
			System.out.println("banner: " + banner.getName() + "  " + banner.getUrl());
		}
		for (Object row : AppHarness.rows(list)) {
			DuitangInfo gift = (DuitangInfo) row;
			System.out.println(gift.getName() + "  " + gift.getJg() + "  " + gift.getNj() + "  " + gift.getXh());
		}
		System.out.println("then: " + Shadows.shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
	}
}
