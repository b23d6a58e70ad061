/*
 * Fills a gallery with the hottest gifts. onCreate starts ContentTask, whose background step calls
 * the SOAP method GetZrSp for page 1 through ZrJsoin. Its main-thread step parses the JSON reply
 * into three parallel lists of names, picture addresses and sizes and hands them to a
 * GalleryAdapter. A failed request yields null and leaves the gallery without an adapter.
 */
package com.example.ttn;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import myclass.GalleryAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GlActivity extends Activity {
	private Gallery gallery;
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<Integer> sizes = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gl);
		gallery = (Gallery) findViewById(R.id.gallerygl);
		RelativeLayout layCxFh = (RelativeLayout) findViewById(R.id.layCxFh);
		layCxFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new ContentTask().execute();
	}

	/**
	 * Only the network call runs off the main thread; onPostExecute, back on the main thread, is
	 * the only step that touches the lists and the gallery.
	 */
	private class ContentTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return ZrJsoin(1);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				return;
			}
			try {
				JSONArray jsonArray = new JSONObject(result).getJSONArray("ds");
				for (int i = 0; i < jsonArray.length(); i++) {
					names.add(jsonArray.optJSONObject(i).getString("FName"));
					urls.add(jsonArray.optJSONObject(i).getString("FXtURl"));
					// Every picture gets the same fixed size of 100.
					sizes.add(100);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 画廊按位置取余循环显示，没有图片时不能设置
			if (urls.size() > 0) {
				gallery.setAdapter(new GalleryAdapter(GlActivity.this, names, urls, sizes));
			}
		}
	}

	/**
	 * Builds a SOAP 1.0 request with the page number sent as text, posts it, and returns the first
	 * property of the reply as a string, which the caller parses as a JSON object holding a "ds"
	 * array. Any exception while reading or casting the reply is swallowed, and the method then
	 * returns null.
	 */
	public String ZrJsoin(int page) {
		String result = null;
		final String NAMESPACE = "http://www.giftshop.example/";
		final String METHOD_NAME = "GetZrSp";
		final String URL = "http://www.giftshop.example/Service.asmx";
		final String SOAPACTION = "http://www.giftshop.example/GetZrSp";
		try {
			SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
			soapObject.addProperty("page", Integer.toString(page));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = soapObject;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE httpSE = new HttpTransportSE(URL);
			try {
				httpSE.call(SOAPACTION, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SoapObject object = (SoapObject) envelope.bodyIn; // 取出SoapObject结果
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
