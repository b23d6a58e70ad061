/*
 * Shows a static guide layout; the enter button only finishes it, and resume and pause report the
 * session to analytics.
 */
package com.example.ttn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public class LeadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
	}

	/**
	 * Public with a View parameter, so a layout onClick attribute can call it.
	 */
	public void ButtonJrClick(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
