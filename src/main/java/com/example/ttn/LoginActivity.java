/*
 * Collects an email and a password and hands them to LoginTask, which runs the check away from
 * this activity. A second button opens ZcActivity to register, and the back bar closes the screen.
 */
package com.example.ttn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import myclass.LoginTask;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		RelativeLayout layCxFh = (RelativeLayout) findViewById(R.id.layCxFh);
		layCxFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void ButtonLoginClick(View view) {
		EditText editid = (EditText) findViewById(R.id.editloginid);
		EditText editpass = (EditText) findViewById(R.id.editloginpass);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the task starts, using the password field's window token;
		// both fields are in the same window.
		imm.hideSoftInputFromWindow(editpass.getWindowToken(), 0);
		// 与注册时保存的形式一致：邮箱大写，密码MD5
		LoginTask loginTask = new LoginTask(this, editid.getText().toString().toUpperCase(),
				ZcActivity.MD5(editpass.getText().toString()));
		loginTask.execute();
	}

	public void ButtonZcClick(View view) {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, ZcActivity.class);
		startActivityForResult(intent, 1);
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
