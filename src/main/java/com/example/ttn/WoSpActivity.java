/*
 * Shows the signed-in user's goods as a paged list that supports pull-to-refresh and load-more,
 * each row with a square image, text fields and a tap-through to a detail screen. The list
 * callbacks call AddItemToContainer, which starts a ContentTask; the task calls the SOAP method
 * WXhSp in the background, parses the returned JSON into DuitangInfo items and, on the UI thread,
 * prepends or appends them to StaggeredAdapter. Paging state lives in currentPage, which a failed
 * fetch rolls back so the same page is requested again. UnLogin clears the stored credentials and
 * the shared login state.
 */
package com.example.ttn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.XListView;

import myclass.DuitangInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WoSpActivity extends FragmentActivity implements XListView.IXListViewListener{
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	/**
	 * Last page number requested; the next request always asks for currentPage + 1.
	 */
	private int currentPage = 0;
	private Integer imageSize=0;
	/**
	 * Set to 1 after the first resume, so the adapter is attached and page 1 is requested only
	 * once.
	 */
	private int first=0;
	/**
	 * Starts in the PENDING state and is never executed, so the first AddItemToContainer call
	 * passes its RUNNING check.
	 */
	ContentTask task = new ContentTask(this, 2);
	/**
	 * Calls made while a fetch is still running are ignored, so pages are requested one at a time.
	 * Type 1 prepends the results and type 2 appends them.
	 */
	private void AddItemToContainer(int pageindex, int type) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			currentPage = pageindex;
			task = new ContentTask(this, type);
			task.setMpage(pageindex);
			task.setMfiled(MainActivity.FLoginId);
			task.execute();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_sp);
		mAdapterView =(XListView) findViewById(R.id.listcx);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
        float w = dm.widthPixels;//宽度像素
	    // Scales a 320-pixel image on a 720-pixel-wide screen to the real width: for w = 1080,
	    // 720/1080 ≈ 0.667 and 320/0.667 = 480, so images are 480×480.
	    float f=320/(720/w);
		imageSize =Math.round(f);
		mImageFetcher = new ImageFetcher(this, imageSize);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mAdapter = new StaggeredAdapter(WoSpActivity.this, mAdapterView);

		RelativeLayout	layCxFh=(RelativeLayout)findViewById(R.id.layCxFh);
		layCxFh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WoSpActivity.this.finish();
			}
		});
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	protected void onResume() {   
	    super.onResume();  
	    //友盟
	    MobclickAgent.onResume(this); 
	    try{
			mImageFetcher.setExitTasksEarly(false);
			// Later resumes only turn image loading back on, so existing rows are kept and no page
			// is fetched again.
			if(first==0){
			mAdapterView.setAdapter(mAdapter);
			AddItemToContainer(currentPage + 1, 2);
			first=1;}
		}catch(Exception e){}
	  }
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// 自定义适配器
	public class StaggeredAdapter extends BaseAdapter {
		private Context mContext;
		private LinkedList<DuitangInfo> mInfos;
		private XListView mListView;
		

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<DuitangInfo>();
			mListView = xListView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DuitangInfo duitangInfo = mInfos.get(position);
			
			if (convertView == null) {
				 convertView = LayoutInflater.from(parent.getContext()).inflate(
									R.layout.list, null);
				ViewHolder holder = new ViewHolder();
				holder.imagext = (ImageView) convertView.findViewById(R.id.imagext);
				holder.textJg = (TextView) convertView.findViewById(R.id.textJg);
				holder.textNj = (TextView) convertView.findViewById(R.id.textNj);
				holder.textMs = (TextView) convertView.findViewById(R.id.textMs);
				holder.textXh = (TextView) convertView.findViewById(R.id.textXh);
				holder.textName = (TextView) convertView.findViewById(R.id.textName);
				holder.textWy = (TextView) convertView.findViewById(R.id.textWy);
				convertView.setTag(holder);
			}
			// A new listener is attached on every bind, including recycled rows, so a tap always
			// opens the item currently shown.
			convertView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();	
					//传递参数参考
					intent.putExtra("FMs", duitangInfo.getMs());
					intent.putExtra("FXtUrl", duitangInfo.getUrl());
					// Packs id, name, FWy text, price, FNb text, Fz value and FDj into one string
					// separated by "#%#", in that order.
					intent.putExtra("FAll", duitangInfo.getFid()+"#%#"+duitangInfo.getName()+"#%#"+duitangInfo.getFWy()+"#%#"+duitangInfo.getJg()+"#%#"+duitangInfo.getNj()+"#%#"+duitangInfo.getXh()+"#%#"+duitangInfo.getFDj());
					intent.setClass(WoSpActivity.this, CkActivity.class);  
			        startActivityForResult(intent, 1);
			        }
			    });
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.textJg.setText(duitangInfo.getJg());
			holder.textMs.setText(duitangInfo.getMs());
			// Each bind picks a random line limit of 5 to 9 for the description and 2 to 3 for
			// FWy, so row heights vary.
			holder.textMs.setMaxLines(5+(int)(Math.random() *5));
			holder.textNj.setText(duitangInfo.getNj());
			holder.textXh.setText(duitangInfo.getXh());
			holder.textName.setText(duitangInfo.getName());
			holder.textWy.setText(duitangInfo.getFWy());
			holder.textWy.setMaxLines(2+(int)(Math.random() *2));
			// Sets the image view to the square size computed in onCreate before the fetcher loads
			// into it.
			ViewGroup.LayoutParams para = holder.imagext.getLayoutParams();
			para.width =imageSize;
			para.height =imageSize;
			holder.imagext.setLayoutParams(para);
			mImageFetcher.loadImage(duitangInfo.getUrl(), holder.imagext);

			return convertView;
		}
		class ViewHolder {
			ImageView imagext;
			TextView textJg;
			TextView textNj;
			TextView textMs;
			TextView textXh;
			TextView textName;
			TextView textWy;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}
		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Each item goes to the front in turn, so the batch ends up reversed: [a, b, c] becomes c,
		 * b, a at the top.
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

	}
	
	// 获取当前商品
	public String WXhSp(String fname,int page) {
		// Stays null if the body cast or the property read throws, which the caller treats as a
		// failed page.
		String result = null;
		try {
			String nameSpace = "http://service.example/";
			String methodName = "GetWXhSp";
			String endPoint = "http://service.example/Service.asmx";
			String soapAction = "http://service.example/GetWXhSp";

			SoapObject rpc = new SoapObject(nameSpace, methodName);

			rpc.addProperty("FUserId", fname);
			// The page number is sent as a string property.
			rpc.addProperty("page", Integer.toString(page));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = rpc;
			// Uses .NET-style SOAP encoding to match the asmx endpoint.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			HttpTransportSE transport = new HttpTransportSE(endPoint);
			try {
				// Transport errors are only printed. The following bodyIn cast then fails in the
				// outer try, and null is returned.
				transport.call(soapAction, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SoapObject object = (SoapObject) envelope.bodyIn;
			// The JSON text is the first property of the response body.
			result = object.getProperty(0).toString();
		} catch (Exception ex) {
		}
		return result;
	}
	@Override
	public void onRefresh() {
		AddItemToContainer(currentPage + 1, 1);
	}

	@Override
	public void onLoadMore() {
		AddItemToContainer(currentPage + 1, 2);

	}
	//类ContentTask
		private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {

			private Context mContext;
			

			private int mType = 1;
			public int mpage = 1;
			public String mfiled;

			public int getMpage() {
				return mpage;
			}

			public void setMpage(int mpage) {
				this.mpage = mpage;
			}

			

			public String getMfiled() {
				return mfiled;
			}

			public void setMfiled(String mfiled) {
				this.mfiled = mfiled;
			}

			public ContentTask(Context context, int type) {
				mContext = context;
				mType = type;
			}

			@Override
			protected List<DuitangInfo> doInBackground(String... params) {
				try {
					return parseNewsJSON(mfiled, mpage);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<DuitangInfo> result) {
				if (result == null) { // 这一页没有取到，下次再取
					// Rolls back the page counter so the next refresh or load-more asks for the
					// same page again. An empty list is then used so the spinners still stop.
					currentPage = mpage - 1;
					result = new ArrayList<DuitangInfo>();
				}
				// Type 1 comes from pull-to-refresh and type 2 from load-more or the first load.
				// Both stop the list's refresh and load-more indicators.
				if (mType == 1) {
					mAdapter.addItemTop(result);
					mAdapter.notifyDataSetChanged();
					mAdapterView.stopRefresh();
					mAdapterView.stopLoadMore();
				} else if (mType == 2) {
					mAdapterView.stopRefresh();
					mAdapterView.stopLoadMore();
					mAdapter.addItemLast(result);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void onPreExecute() {
				
			}

			/**
			 * Returns null only when WXhSp gave no text. A JSONException is printed, and the items
			 * parsed before it are still returned, so a bad "ds" gives an empty page rather than a
			 * retry.
			 */
			public List<DuitangInfo> parseNewsJSON(String filed,int pageindex) throws IOException {
				List<DuitangInfo> ntts = new ArrayList<DuitangInfo>();
				try {
					String json = WXhSp(filed,pageindex);
					
					if(json!=null){
						JSONObject jsonobj= new JSONObject(json);
						JSONArray jsonArray =jsonobj.getJSONArray("ds");
				
						for (int index = 0, count = jsonArray.length(); index < count; index++) {
							DuitangInfo newsInfo1 = new DuitangInfo();				
							newsInfo1.setHeight(100);
							newsInfo1.setUrl(jsonArray.optJSONObject(index).getString("FXtURl").toString());
							newsInfo1.setJg("¥"+jsonArray.optJSONObject(index).getString("FJg").toString());
							// An FNb of "-1" shows a fixed label. Any other value is shown with a
							// unit suffix.
							if(jsonArray.optJSONObject(index).getString("FNb").toString().equals("-1")){
								newsInfo1.setNj("牛不到");
							}else{
							newsInfo1.setNj(jsonArray.optJSONObject(index).getString("FNb").toString()+"牛磅");
							}
							newsInfo1.setXh(jsonArray.optJSONObject(index).getString("Fz").toString());
							newsInfo1.setMs("商品描述：\n"+jsonArray.optJSONObject(index).getString("FMs").toString());
							newsInfo1.setName(jsonArray.optJSONObject(index).getString("FName").toString());
							newsInfo1.setFid(jsonArray.optJSONObject(index).getString("FTbId").toString());
							newsInfo1.setFWy("礼物物语：\n"+jsonArray.optJSONObject(index).getString("FWy").toString());
							newsInfo1.setFDj(jsonArray.optJSONObject(index).getString("FDj").toString());
							ntts.add(newsInfo1);
						}
					} else {
						return null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return ntts;
			}

		}
		/**
		 * Overwrites the saved name and password with empty strings, resets MainActivity's static
		 * login fields to the anonymous state, then closes this screen.
		 */
		public void UnLogin(View v) {	
			save("", "");
			MainActivity.username = "匿名网友";
			MainActivity.FLoginId = "";
			MainActivity.FLogintag = 0;
			this.finish();
		}
		/**
		 * Writes both values to the private "Nttdata" preferences. commit() writes synchronously
		 * on the calling thread.
		 */
		public void save(String FName, String FPassWord) {		
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"Nttdata", MODE_PRIVATE); // 实例化SharedPreferences对象
			// 步骤2：实例化SharedPreferences.Editor对象
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("FName", FName); // 用putString的方法保存数据
			editor.putString("FPassWord", FPassWord); // 用putString的方法保存数据
			editor.commit(); // 提交数据存盘
		}
		public void onPause() {   
		    super.onPause();  
		    // Ends the analytics session started in onResume.
		    MobclickAgent.onPause(this); 
		  }   
}
