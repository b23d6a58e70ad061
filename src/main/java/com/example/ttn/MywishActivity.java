/*
 * Shows one wish. onCreate turns the FId extra into the condition "FId=<n>" and starts WishTask,
 * which calls the SOAP method GetXyq through SearchJsoin in the background. Back on the main
 * thread, it fills the name, content and date views from the first row of the reply's "ds" array.
 */
package com.example.ttn;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The FId extra must be a decimal integer string: parseInt throws on a missing or non-numeric
 * value and onCreate fails, while a value such as "007" is sent as "FId=7".
 */
public class MywishActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywish);
		RelativeLayout layCxFh = (RelativeLayout) findViewById(R.id.layCxFh);
		layCxFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 愿望编号按数字拼进条件
		new WishTask().execute("FId=" + Integer.parseInt(getIntent().getStringExtra("FId")));
	}

	private class WishTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return SearchJsoin(params[0], 1);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				return;
			}
			try {
				JSONArray jsonArray = new JSONObject(result).getJSONArray("ds");
				// An empty array leaves the three views with their layout text, and any rows after
				// the first are ignored.
				if (jsonArray.length() > 0) {
					JSONObject wish = jsonArray.optJSONObject(0);
					((TextView) findViewById(R.id.textwishname)).setText(wish.getString("FName"));
					((TextView) findViewById(R.id.textwishnr)).setText(wish.getString("FNr"));
					((TextView) findViewById(R.id.textwishrq)).setText(wish.getString("FRq"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The fname argument is a query condition sent as Fkey, not a name, and page travels as text.
	 * Any exception while handling the reply is swallowed and leaves result null, which
	 * onPostExecute ignores.
	 */
	public String SearchJsoin(String fname, int page) {
		String result = null;
		try {
			String nameSpace = "http://www.wish-service.example/";
			String methodName = "GetXyq";
			String endPoint = "http://www.wish-service.example/Service.asmx";
			String soapAction = "http://www.wish-service.example/GetXyq";

			SoapObject soapObject = new SoapObject(nameSpace, methodName);
			soapObject.addProperty("Fkey", fname);
			soapObject.addProperty("page", Integer.toString(page));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = soapObject;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE httptrs = new HttpTransportSE(endPoint);
			try {
				httptrs.call(soapAction, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SoapObject object = (SoapObject) envelope.bodyIn;
			result = object.getProperty(0).toString();
		} catch (Exception e) {
		}
		return result;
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
