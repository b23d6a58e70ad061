/*
 * Shows a pull-to-refresh, load-more list of product entries fetched as JSON from a SOAP web
 * service. The launching Intent supplies a title, a search value and a numeric type that picks
 * which service methods are called. Every refresh or load-more goes through AddItemToContainer,
 * which starts a ContentTask. The task's background step calls one of the SOAP helper methods and
 * parses the "ds" array into DuitangInfo items, and its UI-thread step prepends or appends them to
 * StaggeredAdapter. The id list SjStr, collected from the first page, is kept on the activity and
 * sent with every later page request.
 */
package com.example.ttn;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class CxActivity extends FragmentActivity implements XListView.IXListViewListener{
	  private XListView mAdapterView = null;
	  private StaggeredAdapter mAdapter= null;
	  private ImageFetcher mImageFetcher;
	  /**
	   * Last page number requested, counted by the activity; it is set before the request finishes
	   * and moved back by one when a page comes back null, so the next request retries that page.
	   */
	  private int currentPage = 0;
	  /**
	   * Side length in pixels of the square image views and of the images the fetcher loads;
	   * computed once in onCreate.
	   */
	  private Integer imageSize=0;
	  /**
	   * Value sent as the service's key property; it stays empty if FType is not 0, 1 or 2.
	   */
	  private String key="";
	  /**
	   * 0, 1 or 2 from the FType extra; it selects both the first-page and the later-page service
	   * methods in parseNewsJSON.
	   */
	  private int Type=0;
	  /**
	   * Lets onResume attach the adapter and load the first page only once, not again each time
	   * the activity returns to the foreground.
	   */
	  private int first=0;
	  /**
	   * Built from the first page's FId values, so ids 7, 9 and 12 become "(7,9,12)"; it is
	   * written on the background thread and sent unchanged with every later page.
	   */
	  private String SjStr="";
	  /**
	   * This instance is never executed, so its status is PENDING and the first AddItemToContainer
	   * call passes the RUNNING check.
	   */
	  ContentTask task =new ContentTask(CxActivity.this, 2);
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			 setContentView(R.layout.activity_cx);
			 mAdapterView = (XListView) findViewById(R.id.listcx);   
			 mAdapterView.setPullLoadEnable(true);
			 mAdapterView.setXListViewListener(this);
			 DisplayMetrics dm = new DisplayMetrics();
		     getWindowManager().getDefaultDisplay().getMetrics(dm);
			 float w=dm.widthPixels;  
		     // image size scales from 320px on a 720px-wide screen
		     float size = 320/(720/w); 
		     // For a 1080px-wide screen, 720/1080 ≈ 0.667 and 320/0.667 = 480; for a 480px-wide
		     // screen, 320/1.5 ≈ 213.3, which rounds to 213.
		     imageSize=Math.round(size);
		     mImageFetcher = new ImageFetcher(this, imageSize);  
			mImageFetcher.setLoadingImage(R.drawable.empty_photo); 
			 mAdapter = new StaggeredAdapter(CxActivity.this, mAdapterView); 
			   Intent intent=getIntent();
			   TextView titletext=(TextView) findViewById(R.id.cxtextTitle);
			   titletext.setText(intent.getStringExtra("FName"));
			   // Integer.valueOf throws NumberFormatException when FType is missing or not a
			   // number, so this extra is required.
			   Type=Integer.valueOf(intent.getStringExtra("FType"));
			   if(Type==0)
			   {
				   // Type 0 sends the field value with an "F" prefix; types 1 and 2 send it
				   // unchanged.
				   key="F"+intent.getStringExtra("Filed"); 
			   }
			   else if(Type==1)
			   {
				   key=intent.getStringExtra("Filed"); 
			   }
			   else if(Type==2)
			   {
				   key=intent.getStringExtra("Filed"); 
			   }	   
			   RelativeLayout layCxFh=(RelativeLayout) findViewById(R.id.layCxFh);
			   layCxFh.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						finish();
					}
					
				});
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			return super.onCreateOptionsMenu(menu);
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			return true;
		}

		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);  
			try {
				mImageFetcher.setExitTasksEarly(false);
				// The adapter is attached and page 1 is loaded here rather than in onCreate, and
				// only once; any exception is swallowed, which leaves the list empty.
				if(first==0)
				{
					  mAdapterView.setAdapter(mAdapter);
					  AddItemToContainer(currentPage + 1, 2);
					  first=1;
				}
			} catch (Exception e) 
		    {
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();  
		}

		@Override
		public void onRefresh() {
			// A pull-down refresh also asks for the next page, not page 1; its items are prepended
			// (type 1) instead of appended.
			AddItemToContainer(currentPage + 1, 1);
		}

		@Override
		public void onLoadMore() {
			AddItemToContainer(currentPage + 1, 2);
		}
	    private void AddItemToContainer(int pageindex, int type) {

	        // An AsyncTask can execute only once, so a fresh task is built for each request; while
	        // one is RUNNING, further refresh and load-more calls are ignored.
	        if (task.getStatus() != AsyncTask.Status.RUNNING) {
	        	// currentPage moves ahead before the fetch, and onPostExecute moves it back if the
	        	// page fails.
	        	currentPage = pageindex;
	        	task = new ContentTask(CxActivity.this, type);
	        	task.setMpage(pageindex);
	        	task.setMfiled(key);
	            task.execute();
	        }

	    }
	    
	    private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {

	        private Context mContext;
	        /**
	         * 1 prepends the results (refresh) and 2 appends them (load more).
	         */
	        private int mType = 1;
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

			/**
			 * Page number as the activity counts it; parseNewsJSON maps it to the service's own
			 * page number.
			 */
			public int mpage=1;
	        public String mfiled;
	         
	        public ContentTask(Context context, int type) {
	            super();
	            mContext = context;
	            mType = type;
	        }

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected List<DuitangInfo> doInBackground(String... params) {
				List<DuitangInfo> newsList = null;
				try {
					 // Only IOException is caught here; JSON and SOAP failures already come back
					 // from parseNewsJSON as null.
					 newsList = parseNewsJSON(mfiled,mpage);
				} catch (IOException e) {

					e.printStackTrace();
				}
				return newsList;
			}

			@Override
			protected void onPostExecute(List<DuitangInfo> result) {
				if (result == null) { // 这一页没有取到，下次再取
					currentPage = mpage - 1;
					// The empty list still goes through the branches below, so the refresh and
					// load-more indicators are stopped.
					result = new ArrayList<DuitangInfo>();
				}
				if (mType == 1) {
					// addItemTop inserts each item at the front in turn, so a page [a, b, c] ends
					// up as c, b, a above the existing rows.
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

		    /**
		     * Returns the parsed items, or null when the service gave no JSON, the type is not 0
		     * to 2, or a field is missing; getString then throws JSONException and the whole page
		     * is dropped. Trace: activity page 1 calls a first-page method and is then treated as
		     * page 0, so its FIds are collected. Page 2 calls CxJsoin or JgJsoin with page 1 and
		     * SjStr, and page 3 with page 2.
		     */
		    public List<DuitangInfo> parseNewsJSON(String filed,int pageindex) throws IOException {
		        List<DuitangInfo> ntts = new ArrayList<DuitangInfo>();
		        String json =null;
		        try { 
		        	if(pageindex<=1)
			        {
		        		if(Type==0)
		        		{
		        			json =SjJsoin(filed);
		        		}
		        		else if(Type==1)
		        		{
		        			json =SjJsoinJg(filed);
		        		}
		        		else if(Type==2)
		        		{
		        			// Type 2 uses the paged JgJsoin for its first page, with page 1 and
		        			// the still-empty SjStr.
		        			json =JgJsoin(filed,1,SjStr);
		        		}	
		        		if(json!=null)
		    			{
		    				// Lowering pageindex to 0 marks this as the first page for the id
		    				// collection below; mpage is not changed.
		    				pageindex=pageindex-1;
		    			}
			        }
			        else
			        {
			        	if(Type==0)
		        		{
		        			// Later pages are numbered one lower for the service, so activity page
		        			// 2 requests service page 1.
		        			json =CxJsoin(filed,pageindex-1,SjStr);
		        		}
		        		else if(Type==1)
		        		{
		        			json =JgJsoin(filed,pageindex-1,SjStr);
		        		}
		        		else if(Type==2)
		        		{
		        			json =JgJsoin(filed,pageindex-1,SjStr);
		        		}
			        }
		        	
		        	
		            if(json!=null)
		            {
		            	JSONObject newsObject = new JSONObject(json);
		   	            JSONArray jsonArray = newsObject.getJSONArray("ds");
			            int count=jsonArray.length();
			            for (int i = 0; i < count; i++) {		
			            	DuitangInfo newsInfo1 = new DuitangInfo();
			            	// Every item gets the same fixed height of 100.
			            	newsInfo1.setHeight(100);
			            	newsInfo1.setUrl(jsonArray.optJSONObject(i).getString("FXtURl").toString());
			            	newsInfo1.setJg("¥"+jsonArray.optJSONObject(i).getString("FJg").toString());
			            	// An FNb of "-1" shows a fixed label instead of a number; any other
			            	// value is shown with a fixed suffix.
			            	if(jsonArray.optJSONObject(i).getString("FNb").toString().equals("-1"))
			            	{
			            		newsInfo1.setNj("牛到");
			            	}
			            	else
			            	{
			            		newsInfo1.setNj(jsonArray.optJSONObject(i).getString("FNb").toString()+"牛磅");
			            	}
			            	newsInfo1.setXh(jsonArray.optJSONObject(i).getString("Fz").toString());
			            	newsInfo1.setMs("商品描述：\n"+jsonArray.optJSONObject(i).getString("FMs").toString());
			            	newsInfo1.setName(jsonArray.optJSONObject(i).getString("FName").toString());
			            	newsInfo1.setFid(jsonArray.optJSONObject(i).getString("FTbId").toString());
			            	newsInfo1.setFWy("礼物物语：\n"+jsonArray.optJSONObject(i).getString("FWy").toString());
			            	newsInfo1.setFDj(jsonArray.optJSONObject(i).getString("FDj").toString());
			            	ntts.add(newsInfo1);
			            	// collect the ids of the first page to pass along with later pages
			            	if(pageindex<=1)
			            	{
			            		SjStr=SjStr+jsonArray.optJSONObject(i).getString("FId").toString()+",";
			            	}
			            }
			            if(pageindex<=1 && SjStr.length()>0)
		            	{
			            	// Drops the trailing comma and wraps the ids in parentheses; if the
			            	// first page had no items, SjStr stays empty.
			            	SjStr="("+SjStr.substring(0,SjStr.length()-1)+")";
		            	}
			            return ntts;
		            }
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		        return null;
		    }

		}

		/**
		 * Calls GetSp with the key, the page and the id list, and returns the first property of
		 * the response body, which the parser expects to be JSON text with a "ds" array.
		 * Exceptions from the call are only printed. Reading a null response then throws, the
		 * outer catch swallows that, and null is returned.
		 */
		public  String CxJsoin( String fname,int page,String Sjstr)
		{
			String re=null;
			try
			{
				String namespace="http://service.example/";
				String methodName = "GetSp";	
				String endPoint="http://service.example/Service.asmx";
				String soapaction="http://service.example/GetSp";
				SoapObject soapobject=new SoapObject(namespace,methodName);
				soapobject.addProperty("key",fname);
				soapobject.addProperty("page", Integer.toString(page));
				soapobject.addProperty("SjStr", Sjstr);
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER10);
				envelope.bodyOut=soapobject;
				// dotNet=true makes ksoap2 encode the request the way .NET services expect.
				envelope.dotNet=true;
				envelope.setOutputSoapObject(soapobject);
				HttpTransportSE ht=new HttpTransportSE(endPoint);
				try {
					ht.call(soapaction, envelope);
				} catch (Exception e) {

					e.printStackTrace();
				}
				re =((SoapObject)envelope.bodyIn).getProperty(0).toString();
			}
			catch (Exception e)
			{
			}
			return re;
		}
		
		
		/**
		 * First-page call for type 0: the same request and null-on-failure handling as CxJsoin,
		 * but GetSjSp takes only the key.
		 */
		public  String SjJsoin( String fname)
		{
			String re=null;
			try
			{
				String namespace="http://service.example/";
				String methodName = "GetSjSp";	
				String endPoint="http://service.example/Service.asmx";
				String soapaction="http://service.example/GetSjSp";
				SoapObject soapobject=new SoapObject(namespace,methodName);
				soapobject.addProperty("key",fname);
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER10);
				envelope.bodyOut=soapobject;
				envelope.dotNet=true;
				envelope.setOutputSoapObject(soapobject);
				HttpTransportSE ht=new HttpTransportSE(endPoint);
				try {
					ht.call(soapaction, envelope);
				} catch (Exception e) {

					e.printStackTrace();
				}
				re =((SoapObject)envelope.bodyIn).getProperty(0).toString();
			}
			catch (Exception e)
			{
			}
			return re;
		}
		
		
		/**
		 * First-page call for type 1 through GetSjJgSp; it sends only the key and returns null on
		 * failure, like the other helpers.
		 */
		public  String SjJsoinJg( String fname)
		{
			String re=null;
			try
			{
				String namespace="http://service.example/";
				String methodName = "GetSjJgSp";	
				String endPoint="http://service.example/Service.asmx";
				String soapaction="http://service.example/GetSjJgSp";
				SoapObject soapobject=new SoapObject(namespace,methodName);
				soapobject.addProperty("key",fname);
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER10);
				envelope.bodyOut=soapobject;
				envelope.dotNet=true;
				envelope.setOutputSoapObject(soapobject);
				HttpTransportSE ht=new HttpTransportSE(endPoint);
				try {
					ht.call(soapaction, envelope);
				} catch (Exception e) {

					e.printStackTrace();
				}
				re =((SoapObject)envelope.bodyIn).getProperty(0).toString();
			}
			catch (Exception e)
			{
			}
			return re;
		}
		
		/**
		 * Paged call through GetJgSp, used by types 1 and 2. Its SjStr parameter hides the
		 * activity field of the same name, so the value sent is the argument passed in.
		 */
		public  String JgJsoin( String fname,int page,String SjStr)
		{
			String re=null;
			try
			{
				String namespace="http://service.example/";
				String methodName = "GetJgSp";	
				String endPoint="http://service.example/Service.asmx";
				String soapaction="http://service.example/GetJgSp";
				SoapObject soapobject=new SoapObject(namespace,methodName);
				soapobject.addProperty("key",fname);
				soapobject.addProperty("page", Integer.toString(page));
				soapobject.addProperty("SjStr", SjStr);
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER10);
				envelope.bodyOut=soapobject;
				envelope.dotNet=true;
				envelope.setOutputSoapObject(soapobject);
				HttpTransportSE ht=new HttpTransportSE(endPoint);
				try {
					ht.call(soapaction, envelope);
				} catch (Exception e) {

					e.printStackTrace();
				}
				re =((SoapObject)envelope.bodyIn).getProperty(0).toString();
			}
			catch (Exception e)
			{
			}
			return re;
		}
		
		@Override
		public void onPause() {
		    super.onPause();
		    MobclickAgent.onPause(this);
		}
		/**
		 * Holds the loaded items in a LinkedList, so refresh results can be inserted at the front
		 * one by one.
		 */
		public class StaggeredAdapter extends BaseAdapter {
			private Context mContext;
			private LinkedList<DuitangInfo> mInfos;
			private XListView mListView;
			class ViewHolder {
				ImageView imagext;
				TextView textJg;
				TextView textMs;
				TextView textNj;
				TextView textXh;
				TextView textName;
				TextView textWy;
			}

			public StaggeredAdapter(Context context, XListView xListView) {
				mContext = context;
				mInfos = new LinkedList<DuitangInfo>();
				mListView = xListView;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;

				 final DuitangInfo duitangInfo = mInfos.get(position);
				// Views are inflated and a ViewHolder is attached only for new rows; recycled rows
				// reuse the holder stored in the tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, null);
					holder = new ViewHolder();
					holder.imagext =(ImageView) convertView.findViewById(R.id.imagext);
					holder.textJg=(TextView) convertView.findViewById(R.id.textJg);
					holder.textNj=(TextView) convertView.findViewById(R.id.textNj);
					holder.textMs=(TextView) convertView.findViewById(R.id.textMs);
					holder.textXh=(TextView) convertView.findViewById(R.id.textXh);
                    holder.textName=(TextView) convertView.findViewById(R.id.textName);
                    holder.textWy=(TextView) convertView.findViewById(R.id.textWy);
					convertView.setTag(holder);
				}
				// The listener is set again on every bind, so a recycled row opens the item it
				// currently shows.
				convertView.setOnClickListener(new View.OnClickListener()				{

					@Override
					public void onClick(View v) {
					      Intent intent = new Intent();
					      intent.putExtra("FMs", duitangInfo.getMs());
					      intent.putExtra("FXtUrl", duitangInfo.getUrl());
					      // FAll packs seven fields joined by "#%#" in a fixed order (Fid, Name,
					      // FWy, Jg, Nj, Xh, FDj); changing the order changes the position where
					      // each value lands.
					      intent.putExtra("FAll", duitangInfo.getFid()+"#%#"+duitangInfo.getName()+"#%#"+duitangInfo.getFWy()+"#%#"+duitangInfo.getJg()+"#%#"+duitangInfo.getNj()+"#%#"+duitangInfo.getXh()+"#%#"+duitangInfo.getFDj());
					      intent.setClass(CxActivity.this, CkActivity.class);
					      startActivityForResult(intent, 1);
					}
					
				});
				holder = (ViewHolder) convertView.getTag();
		        holder.textJg.setText(duitangInfo.getJg());
		        holder.textMs.setText(duitangInfo.getMs());
		        // Random line limits of 5 to 9 here, and 2 to 3 for textWy below, vary the row
		        // heights; they are drawn again on every bind, so a row can change height when it
		        // scrolls back into view.
		        holder.textMs.setMaxLines((int)(Math.random()*5)+5);
		        holder.textNj.setText(duitangInfo.getNj());
		        holder.textXh.setText(duitangInfo.getXh());
		        holder.textName.setText(duitangInfo.getName());
		        holder.textWy.setText(duitangInfo.getFWy());
		        holder.textWy.setMaxLines((int)(Math.random()*2)+2);
		        ViewGroup.LayoutParams para;
		        para = holder.imagext.getLayoutParams();
				// Forces the image view to the imageSize square computed in onCreate, which
				// matches the size given to ImageFetcher.
				para.width=imageSize;
				para.height=imageSize;
		        holder.imagext.setLayoutParams(para);
				mImageFetcher.loadImage(duitangInfo.getUrl(), holder.imagext);
				return convertView;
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
				return 0;
			}

			public void addItemLast(List<DuitangInfo> datas) {
				mInfos.addAll(datas);
			}

			public void addItemTop(List<DuitangInfo> datas) {
				for (DuitangInfo info : datas) {
					mInfos.addFirst(info);
				}
			}
		}

}
