/*
 * Takes a keyword and opens CxActivity with a name-match condition built from it, FType "1" and
 * the raw keyword as FName; the back bar closes the screen.
 */
package com.example.ttn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		RelativeLayout layCxFh = (RelativeLayout) findViewById(R.id.layCxFh);
		layCxFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView btnsearch = (TextView) findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText edit = (EditText) findViewById(R.id.editsearch);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				// 转义单引号，避免拼接进查询条件时破坏语句
				String keyword = edit.getText().toString().replace("'", "''");
				Intent intent = new Intent();
				// FName keeps the unescaped text, because the results screen shows it as its
				// title.
				intent.putExtra("FName", edit.getText().toString());
				// Only this condition uses the escaped keyword: typing a'b yields " (FName like
				// '%a''b%') ".
				intent.putExtra("Filed", " (FName like '%" + keyword + "%') ");
				intent.putExtra("FType", "1");
				intent.setClass(SearchActivity.this, CxActivity.class);
				startActivityForResult(intent, 1);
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
