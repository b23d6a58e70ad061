/*
 * Opens the page whose address arrives in the FTbkUrl extra inside a WebView. A back bar closes
 * the screen, and resume and pause report the session to analytics.
 */
package com.example.ttn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

public class HdViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_view);
		WebView webView = (WebView) findViewById(R.id.webhd);
		// 页面内的链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient());
		// The address is the buy-link field that CkActivity splits out of its FAll extra.
		webView.loadUrl(getIntent().getStringExtra("FTbkUrl"));
		RelativeLayout layCxFh = (RelativeLayout) findViewById(R.id.layCxFh);
		layCxFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
