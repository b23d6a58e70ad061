/*
 * Registers an account through the Zc operation of a SOAP service. ButtonZcClick checks that the
 * email and nickname are filled and that both password fields match. It then starts ZcTask with
 * the upper-cased email, the nickname and the MD5 hex of the password. The task makes the call off
 * the main thread, and onPostExecute maps the reply to a message, closing the screen on success.
 */
package com.example.ttn;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ZcActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zc);
	}
	public void FhClick(View view)
	{
		finish();
	}
	/**
	 * Returns 1 when a registration task was started and 0 when validation stopped it. Each
	 * problem is shown as a centered long toast, checked in the order email, nickname, password
	 * match.
	 */
	public int ButtonZcClick(View view)
	{
		EditText editzcid=(EditText)findViewById(R.id.editzcid);
		EditText editpass1=(EditText)findViewById(R.id.editpass1);
		EditText editpass2=(EditText)findViewById(R.id.editpass2);
		EditText editnc=(EditText)findViewById(R.id.editnc);
		if (editzcid.getText().toString().equals(""))
		{
			Toast toast = Toast.makeText(getApplicationContext(),"请填写邮箱",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return 0;
		}
		else if (editnc.getText().toString().equals(""))
		{
		    Toast toast = Toast.makeText(getApplicationContext(),"请填写昵称",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return 0;
		}
		else
		{
			if (editpass1.getText().toString().equals(editpass2.getText().toString()))
			{
				ZcTask task=new ZcTask(ZcActivity.this,editzcid.getText().toString().toUpperCase(),editnc.getText().toString(),MD5(editpass2.getText().toString()));
				task.execute();
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(editpass2.getWindowToken(),0);  
				return 1;
			}
			else
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(editpass2.getWindowToken(),0);
				Toast toast = Toast.makeText(getApplicationContext(),"两次密码不一致",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return 0;
			}
		}
	}
	
	/**
	 * Holds the three values given at construction. doInBackground makes the call, and
	 * onPostExecute runs on the main thread to show the outcome.
	 */
	public class ZcTask extends AsyncTask<String, Integer, String> 
	{
		private String mFUserId;
		private String mFName;
		private String mFPassWord;
		private Context mContext;		
		public ZcTask(Context context, String FUserId, String FName,String FPassWord) 
		{
			mContext = context;
			mFUserId = FUserId;
			mFName=FName;
			mFPassWord=FPassWord;
		}
		@Override
		protected String doInBackground(String... params) {
			return Zc(mFUserId, mFName, mFPassWord);
		}
		@Override
		protected void onPostExecute(String result) {
			// "0" means the email is already registered, and "100" is the default kept when the
			// call fails. Any other reply counts as success and finishes the activity.
			if(result.equals("0"))
			{
				Toast toast = Toast.makeText(this.mContext.getApplicationContext(),"该邮箱已被注册",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else if(result.equals("100"))
			{
			   Toast toast = Toast.makeText(this.mContext.getApplicationContext(),"网络错误注册失败，请保证网络畅通",Toast.LENGTH_LONG);
			   toast.setGravity(Gravity.CENTER, 0, 0);
			   toast.show();
			}
			else
			{
				Toast toast = Toast.makeText(this.mContext.getApplicationContext(),"注册成功",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
				finish();
			}
		}
		

		/**
		 * Same SOAP request pattern as the list screen, for the Zc operation. result starts as
		 * "100", so any exception leaves that value, which onPostExecute reports as a network
		 * error.
		 */
		public String Zc(String FUserId, String FName,String FPassWord) {	
			String result = "100";
			try {
				String nameSpace = "http://www.wish-service.example/";//取值WebService的命名空间(解析路径的第一步)
				String methodName = "Zc";////取值方法名（解析路径的第二步）			
				String endPoint = "http://www.wish-service.example/Service.asmx";//取值WebServicehttp地址
				String soapAction = "http://www.wish-service.example/Zc";////取值方法action值，与要解析路径中命名空间相同。

				SoapObject soapObject = new SoapObject(nameSpace, methodName);//new一个解析的对象
				soapObject.addProperty("FUserId",FUserId);  //填入参数数值，参数名与参数值一一对应.addProperty属性名和属性值
				soapObject.addProperty("FName",FName);//填入参数数值，参数名与参数值一一对应.addProperty属性名和属性值
				soapObject.addProperty("FPassWord",FPassWord);//填入参数数值，参数名与参数值一一对应.addProperty属性名和属性值

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER10);
				envelope.bodyOut = soapObject;
				envelope.dotNet = true;  
				envelope.setOutputSoapObject(soapObject);
				HttpTransportSE httptrs = new HttpTransportSE(endPoint);//new一个httpsoap请求针对地址的http请求
				try {
					httptrs.call(soapAction, envelope);         //调用
				} catch (Exception e) {
					e.printStackTrace();
				}
				SoapObject object = (SoapObject) envelope.bodyIn;
				result =  object.getProperty(0).toString();
				
			} catch (Exception e) {}
			return result;
		}
	}
	
	  /**
	   * Hashes s and returns lower-case hex with two digits per byte, so the 16-byte digest gives
	   * 32 characters.
	   */
	  public static String MD5(String s){
		    MessageDigest digest=null;
		    try {
		        digest = MessageDigest.getInstance("MD5");				
		    } catch (Exception e) {
		        e.printStackTrace();
		        return "";
		    }
		    				
		    // Each char is cast to one byte, its low 8 bits, so an ASCII password is hashed as its
		    // ASCII bytes.
		    char[] c = s.toCharArray();
		    byte[] d=new byte[c.length];
		    for(int i=0;i<c.length;i++)
		        d[i] = (byte)c[i];
		    byte[] b=digest.digest(d);
		    StringBuffer hexString=new StringBuffer();

		    for(int i=0;i<b.length;i++){
		        int code=b[i]&0xFF;
		        // Pads values below 16: byte 0x0A gives code 10, which toHexString renders as "a",
		        // so "0a" is appended.
		        if(code<16)
		            hexString.append("0");
		        hexString.append(Integer.toHexString(code));
		    }
		    return hexString.toString();
		}
	  /**
	   * Reports the start and end of each visible session to the analytics agent.
	   */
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
