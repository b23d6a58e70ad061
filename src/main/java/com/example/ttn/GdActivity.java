/*
 * Account screen that shows the current user name and app version from static fields on
 * MainActivity, logs the user out, and opens the Umeng social user center. Logging out empties the
 * name and password saved in the "Nttdata" preferences and resets MainActivity's static login
 * fields before closing the screen.
 */
package com.example.ttn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class GdActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gd);
		TextView textname=(TextView) findViewById(R.id.gdtextusername);
		textname.setText("用户："+MainActivity.username);
		TextView textv=(TextView) findViewById(R.id.gdtextv);
		textv.setText("版本号：V"+MainActivity.localversion);
	}
	public void ButtonGdFhClick(View view)
	{
		finish();
	}
	public void UnLogin(View view)
	{
		// Writes empty strings over the stored name and password rather than removing the keys.
		save("", "");
		MainActivity.username="匿名网友";
		MainActivity.FLoginId="";
		MainActivity.FLogintag=0;
		finish();
	}
	 public void save(String FName, String FPassWord) {  
	        // 获得SharedPreferences对象  
	        SharedPreferences preferences = getSharedPreferences("Nttdata",MODE_PRIVATE);  
	        SharedPreferences.Editor editor=preferences.edit();  
	        editor.putString("FName", FName);  
	        editor.putString("FPassWord", FPassWord);  
	        // commit writes the values synchronously, so they are saved before finish() runs.
	        editor.commit();  
 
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
		public void SqClick(View view)
		{
			UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
			mController.openUserCenter(GdActivity.this, 16);
		}
}
