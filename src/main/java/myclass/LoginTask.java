/*
 * Runs a SOAP Login call off the UI thread with the name and password given at construction, then
 * reacts on the UI thread. doInBackground calls Login, which returns the service's first response
 * property, or "0" when no SOAP body came back. onPostExecute treats "0" as a failed login and
 * anything else as the username: it saves the credentials and sets MainActivity's static username,
 * login ID and login flag.
 */
package myclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.example.ttn.MainActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginTask extends AsyncTask<String,Integer,String>{
	private Context mContext;
	private String mFname;
	private String mFpassword;
	private int mTag;
	public LoginTask(Context context,String Fname,String Fpassword){
		mContext = context;
		mFname = Fname;
		mFpassword = Fpassword;
	}
	@Override
	protected String doInBackground(String... params) {
		return Login(mFname,mFpassword);
	}
	@Override
	protected void onPostExecute(String result) {
		// The result is never null here, because Login returns either "0" or the toString of a
		// property.
		if(result.equals("0")){
			Toast toast = Toast.makeText(mContext.getApplicationContext(), "用户名或密码错误", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
			save(mFname,mFpassword);
			MainActivity.username = result;
			MainActivity.FLoginId = mFname;		
			MainActivity.FLogintag = 1;
			Toast toast = Toast.makeText(mContext.getApplicationContext(), "登陆成功", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
     public  String Login(String fname,String Fpassword){     	
    	 	String namespace = "http://www.service-host.example/";
			String methodName = "Login";   			
   			String endPoint = "http://www.service-host.example/Service.asmx";
   			String soapAction = "http://www.service-host.example/"
   					+ "Login";

   			SoapObject rpc = new SoapObject(namespace, methodName);
   			
   			rpc.addProperty("FId", fname);
   			rpc.addProperty("FPassWord", Fpassword);

   			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);

   			envelope.bodyOut = rpc;
   			//设置是否调用的是.Net开发的WebService  
   			envelope.dotNet = true;
   			envelope.setOutputSoapObject(rpc);

   			HttpTransportSE transport = new HttpTransportSE(endPoint);
   			try {
   				// Exceptions are only printed, so a failure is detected afterwards from what
   				// bodyIn holds, not here.
   				transport.call(soapAction, envelope);
   			} catch (Exception e) {
   				e.printStackTrace();
   			}

   			// 调用失败时没有可用的返回数据，按登录失败处理
   			if (!(envelope.bodyIn instanceof SoapObject)) {
   				return "0";
   			}
   			SoapObject object = (SoapObject) envelope.bodyIn;
   			//获取返回的数据  
   			String result = object.getProperty(0).toString();   			
   			return result;
     }
     /*保存用户名密码*/
     public void save(String FName,String FPassWord){
	 		// The credentials go to the private "Nttdata" preferences under the keys FName and
	 		// FPassWord; commit writes them before returning.
	 		SharedPreferences sharedPreferences= mContext.getSharedPreferences("Nttdata", Context.MODE_PRIVATE); //私有数据
	 		SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器
	 		editor.putString("FName", FName);
	 		editor.putString("FPassWord", FPassWord);
	 		editor.commit();//提交修改
     }
}
