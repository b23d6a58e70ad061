/*
 * Shows one gift's detail page from intent extras: FAll carries the gift's fields joined by "#%#",
 * FXtUrl names the picture an ImageFetcher loads, and FMs holds the description. The buy button
 * reads index 6 of the same split array, so onCreate must have filled the array before any tap.
 * The back bar closes the screen, and resume and pause report the session to analytics.
 */
package com.example.ttn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

public class CkActivity extends Activity {
	private ImageFetcher mImageFetcher;
	// FAll：fid#%#名称#%#物语#%#价格#%#牛磅#%#Fz#%#购买链接
	private String[] all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ck);
		Intent intent = getIntent();
		// The -1 limit keeps trailing empty fields, so "1#%#a#%#b#%#c#%#d#%#e#%#" still yields
		// seven entries with an empty link at index 6; fewer than six fields makes the lookups
		// below throw.
		all = intent.getStringExtra("FAll").split("#%#", -1);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mImageFetcher = new ImageFetcher(this, dm.widthPixels);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mImageFetcher.loadImage(intent.getStringExtra("FXtUrl"),
				(ImageView) findViewById(R.id.imageck));
		((TextView) findViewById(R.id.textckname)).setText(all[1]);
		((TextView) findViewById(R.id.textckwy)).setText(all[2]);
		((TextView) findViewById(R.id.textckjg)).setText(all[3]);
		((TextView) findViewById(R.id.textcknj)).setText(all[4]);
		((TextView) findViewById(R.id.textckxh)).setText(all[5]);
		((TextView) findViewById(R.id.textckms)).setText(intent.getStringExtra("FMs"));
		RelativeLayout layCxFh = (RelativeLayout) findViewById(R.id.layCxFh);
		layCxFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The public (View) signature is the form a layout onClick attribute can call; the link opens
	 * in the in-app web view, HdViewActivity.
	 */
	public void ButtonGmClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("FTbkUrl", all[6]);
		intent.setClass(CkActivity.this, HdViewActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
