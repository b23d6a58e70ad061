/*
 * Shows a paged, searchable list of wishes fetched from a SOAP web service and lets the user post
 * a new one. Every user action (search box, pull to refresh, load more, the "mine" filter, the
 * wish dialog) leads to a ContentTask. The task runs the SOAP call and the JSON parsing off the
 * main thread, then updates StaggeredAdapter in onPostExecute. The state they share is bkey (the
 * filter condition sent as Fkey), currentPage and the field task. AddItemToContainer starts a new
 * task only when the previous one is not running or has been cancelled, so callers that change the
 * filter cancel first. Pages are appended at the end of the list, and a newly posted wish is
 * inserted at the top.
 */
package com.example.ttn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.XListView;

import myclass.XyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class XyActivity extends FragmentActivity implements
		XListView.IXListViewListener {
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	/**
	 * Page last requested. It is set before the fetch and stepped back by one in onPostExecute
	 * when that page returns null, so the next load-more asks for it again.
	 */
	private int currentPage=1;

	private Integer imageSize=0;
	/**
	 * Stays zero until the first onResume has attached the adapter and requested page 1, so later
	 * resumes do not reload the list.
	 */
	private int first=0;
	/**
	 * Filter condition sent to the service as Fkey. The default matches every row; the search
	 * button and ButtonWywClick replace it.
	 */
	public String bkey=" 1=1 ";				
	/**
	 * Created but never executed here, so its status is PENDING and the first AddItemToContainer
	 * passes the guard. Each new request replaces it.
	 */
	ContentTask task=new ContentTask(XyActivity.this,2);

	/**
	 * Row backgrounds; getView picks one of these four at random when it inflates a new row.
	 */
	public int[] rid = {R.drawable.ly, R.drawable.ly1, R.drawable.ly2,R.drawable.ly3 };
	/**
	 * Icons indexed by XyInfo.getXzId(). Parsed pages get indexes 0 to 11 and posted wishes 0 to
	 * 20, both inside these 21 entries.
	 */
	public int[] xzid={R.drawable.ty1,R.drawable.ty2,R.drawable.ty3,R.drawable.ty4,
						R.drawable.ty5,R.drawable.ty6,R.drawable.ty7,R.drawable.ty8,
						R.drawable.ty9,R.drawable.ty10,R.drawable.ty11,R.drawable.ty12,
						R.drawable.ty13,R.drawable.ty14,R.drawable.ty15,R.drawable.ty16,
						R.drawable.ty17,R.drawable.ty18,R.drawable.ty19,R.drawable.ty20,
						R.drawable.ty21};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xy);
		
		mAdapterView = (XListView) findViewById(R.id.listXy);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
         
        // Scales 320 by screen width against a 720-pixel baseline: at 720 px the result is 320; at
        // 1080 px, 720/1080 is 0.667 and 320/0.667 gives 480.
        float w=dm.widthPixels;  
        float d1=320/(720/w);
             
        imageSize=Math.round(d1);
		// 初始化adapter
		mAdapter = new StaggeredAdapter(XyActivity.this, mAdapterView);
		
		RelativeLayout layCxFh=(RelativeLayout)findViewById(R.id.xyqFh);
		layCxFh.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		TextView btnsearch=(TextView)findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EditText edit=(EditText)findViewById(R.id.editsearch);
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(edit.getWindowToken(),0);  				
				// Compares the raw text with the condition string currently held in bkey, and
				// reloads whenever they differ.
				if (!bkey.equals(edit.getText().toString()))
				{	
					currentPage=1;
					mAdapter.clearItem();					
					// 转义单引号，避免拼接进查询条件时破坏语句
					String keyword=edit.getText().toString().replace("'", "''");
					// Matches the keyword against the name, the content, or the date rendered as
					// text by convert(varchar(100),FDatetime,23). For example, the keyword ab
					// yields FName like '%ab%' or FNr like '%ab%' or the date like '%ab%'.
					bkey=" (FName like '%"+keyword+"%' or FNr like '%"+keyword+"%' or convert(varchar(100),FDatetime,23) like'%"+keyword+"%') ";
					// Cancelling makes isCancelled() true, so AddItemToContainer starts a fresh
					// task for the new filter even if the old one is still running. AsyncTask then
					// calls onCancelled instead of onPostExecute for the old one.
					task.cancel(true);
					AddItemToContainer(currentPage, 2);					
					mAdapterView.setAdapter(mAdapter);					
				}
			}
		});
	}
	
	
	/**
	 * Sends a new wish through SetXyJsoin and turns the "ds" array of the reply into list items.
	 * Each item takes its number and date ("ts", "rq") from the reply, but its name and content
	 * from the arguments. Returns null when the reply is null or is not valid JSON, which
	 * onPostExecute reports as a failed wish.
	 */
	public List<XyInfo> SetXyJSON(String Fid,String FName,String FNr) throws IOException {
		List<XyInfo> ntts = new ArrayList<XyInfo>();
		try {
			String json = SetXyJsoin(Fid,FName,FNr);
			if (json !=null)
			{
				JSONObject info= new JSONObject(json);
				JSONArray  jsonArray=info.getJSONArray("ds");				
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					XyInfo newsInfo = new XyInfo();
					newsInfo.setYws("第["+jsonArray.optJSONObject(i).getString("ts").toString()+"]个愿望");
					newsInfo.setRq(jsonArray.optJSONObject(i).getString("rq").toString());
					newsInfo.setName(FName);
					// Random icon index from 0 to 20, matching the 21 entries of xzid.
					newsInfo.setXzId((int)(Math.random()*21));
					newsInfo.setNr(FNr);					
					newsInfo.setId(jsonArray.optJSONObject(i).getString("ts").toString());
					ntts.add(newsInfo);
				}
				return ntts;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
		
	
	/**
	 * A request made while a task is running and not cancelled is dropped, and currentPage stays
	 * unchanged. The new task copies pageindex and the current bkey, so later changes to bkey do
	 * not affect a task already started.
	 */
	private void AddItemToContainer(int pageindex,int type)
	  {
	  
	    if(task.getStatus()!=AsyncTask.Status.RUNNING || task.isCancelled())
	    {
	    	currentPage=pageindex;
		    task=new ContentTask(XyActivity.this,type);
	    	task.setMpage(pageindex);
	    	task.setMfiled(bkey);
	    	task.execute();	    	
	    }
	  }

	/**
	 * Calls the GetXyq operation with the filter and the page number as a string, and returns the
	 * first property of the response body, read as JSON with a "ds" array. A failed call is only
	 * printed; any exception while reading the response is swallowed by the outer catch, leaving
	 * result null.
	 */
	public String SearchJsoin(String fname, int page) {	
		String result = null;
		try {
			String nameSpace = "http://www.wish-service.example/";//取值WebService的命名空间(解析路径的第一步)
			String methodName = "GetXyq";////取值方法名（解析路径的第二步）			
			String endPoint = "http://www.wish-service.example/Service.asmx";//取值WebServicehttp地址
			String soapAction = "http://www.wish-service.example/GetXyq";////取值方法action值，与要解析路径中命名空间相同。

			SoapObject soapObject = new SoapObject(nameSpace, methodName);//new一个解析的对象
			soapObject.addProperty("Fkey",fname);  //填入参数数值，参数名与参数值一一对应.addProperty属性名和属性值
			soapObject.addProperty("page",Integer.toString(page));//填入参数数值，参数名与参数值一一对应.addProperty属性名和属性值

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = soapObject;
			// Makes ksoap2 encode parameters the way ASP.NET services expect.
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
	
	/**
	 * Same request pattern as SearchJsoin, against the SetXy operation with the poster's id, name
	 * and wish text. Returns null on any failure while reading the response.
	 */
	public String SetXyJsoin(String Fid,String FName,String FNr) {	
		String result = null;
		try {
			String nameSpace = "http://www.wish-service.example/";//取值WebService的命名空间(解析路径的第一步)
			String methodName = "SetXy";////取值方法名（解析路径的第二步）			
			String endPoint = "http://www.wish-service.example/Service.asmx";//取值WebServicehttp地址
			String soapAction = "http://www.wish-service.example/SetXy";////取值方法action值，与要解析路径中命名空间相同。

			SoapObject soapObject = new SoapObject(nameSpace, methodName);//new一个解析的对象
			soapObject.addProperty("Fid",Fid);  //填入参数数值，参数名与参数值一一对应.addProperty属性名和属性值
			soapObject.addProperty("FName",FName);//填入参数数值，参数名与参数值一一对应.addProperty属性名和属性值
			soapObject.addProperty("FNr",FNr);//填入参数数值，参数名与参数值一一对应.addProperty属性名和属性值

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
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try
		{
			if (first==0)
			{				
				// The adapter is attached before the first load, so results appear once
				// onPostExecute notifies it.
				mAdapterView.setAdapter(mAdapter);
				AddItemToContainer(1, 2);				
				first=1;
			}
		}
		catch(Exception e) {		
		}	
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onRefresh() {
		// Cancels first so that AddItemToContainer does not drop the refresh while a load is
		// running.
		task.cancel(true);
		AddItemToContainer(1, 1);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one requested. If a task is still running, the request
		// is dropped.
		AddItemToContainer(currentPage + 1, 2);
	}
	
	private class ContentTask extends AsyncTask<String, Integer, List<XyInfo>> 
	{

		/**
		 * Selects the work: 1 is refresh and 2 is a page load (both call parseNewsJSON); 3 posts a
		 * wish via SetXyJSON.
		 */
		private int mType = 1;	//1为刷新，2为加载更多，3为许愿
		/**
		 * mpage and mfiled are set by AddItemToContainer; mUserId, mFName and mNr are set only by
		 * ButtnXyClick for type 3.
		 */
		public int mpage=1;
		public String mFName="";
		public String mUserId="";
		public String mNr="";
		public String mfiled;
		private Context mContext;
		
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

	
		public ContentTask(Context context, int type) 
		{
			mContext = context;
			mType = type;
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected List<XyInfo> doInBackground(String... params) {
			try 
			{
				if(mType == 1) {
					return parseNewsJSON(mfiled,mpage);
				} else if(mType == 2) {
					return parseNewsJSON(mfiled,mpage);
				}
				else if(mType == 3) {
					return SetXyJSON(mUserId,mFName,mNr);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<XyInfo> result) {
			// A null result means the request or the parse failed. For paging, currentPage is
			// stepped back so the same page is requested again. The empty list that follows lets
			// the branches below still stop the refresh and load-more indicators.
			if (result == null)
			{
				if (mType == 3)
				{
					Toast toast = Toast.makeText(getApplicationContext(),"许愿失败，请保证网络畅通",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else
				{	// 这一页没有取到，下次再取
					currentPage = mpage - 1;
				}
				result = new ArrayList<XyInfo>();
			}
			if(mType == 1) 
			{
				// Page 1 replaces the list; any other page is appended.
				if (mpage==1)
				{					
					mAdapter.clearItem();
				}				
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
				mAdapterView.stopRefresh();
				mAdapterView.stopLoadMore();
			}else if(mType == 2) 
			{
				if (mpage==1)
				{					
					mAdapter.clearItem();
				}
				mAdapterView.stopRefresh();
				mAdapterView.stopLoadMore();
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
			}
			else if(mType == 3) 
			{
				mAdapter.addItemTop(result);
				mAdapter.notifyDataSetChanged();
				mAdapterView.stopRefresh();
			}
		}

		/**
		 * Fetches one page through the outer SearchJsoin using mfiled, the same value the caller
		 * passes as filed. Each "ds" row supplies FId, FRq, FName and FNr, and FId feeds both the
		 * number label and the id. Returns null on a null reply or bad JSON.
		 */
		public List<XyInfo> parseNewsJSON(String filed,int pageindex) throws IOException {
			List<XyInfo> ntts = new ArrayList<XyInfo>();
			try {
				String json = SearchJsoin(mfiled,pageindex);

				if (json !=null)
				{
					JSONObject info= new JSONObject(json);
					JSONArray  jsonArray=info.getJSONArray("ds");				
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						XyInfo newsInfo = new XyInfo();
						newsInfo.setYws("第["+jsonArray.optJSONObject(i).getString("FId").toString()+"]愿望");
						newsInfo.setRq(jsonArray.optJSONObject(i).getString("FRq").toString());
						newsInfo.setName(jsonArray.optJSONObject(i).getString("FName").toString());
						// Random icon index from 0 to 11.
						newsInfo.setXzId((int)(Math.random()*12));
						newsInfo.setNr(jsonArray.optJSONObject(i).getString("FNr").toString());
						newsInfo.setId(jsonArray.optJSONObject(i).getString("FId").toString());	
						ntts.add(newsInfo);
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
	 * Backed by a LinkedList so that addItemTop can insert at the front. getView reuses row views
	 * through ViewHolder tags.
	 */
	public class StaggeredAdapter extends BaseAdapter {

		private LinkedList<XyInfo> mInfos;		
		private XListView mListView;		
		private Context mContext;
		
		public StaggeredAdapter(Context context, XListView xListView) {
			
			mContext = context;
			mInfos = new LinkedList<XyInfo>();
			mListView = xListView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final XyInfo xyinfo = mInfos.get(position);
			// Only freshly inflated rows get a random background, so a recycled row keeps the one
			// it was given.
			if(convertView == null) 
			{
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listly, null);
				int x=(int)(Math.random() * 4);
				convertView.findViewById(R.id.layly).setBackgroundResource(rid[x]);				
				ViewHolder holder = new ViewHolder();
				holder.textyws = (TextView) convertView.findViewById(R.id.yws);
				holder.textNr = (TextView) convertView.findViewById(R.id.lynr);				
				holder.textName = (TextView) convertView.findViewById(R.id.lyname);
				holder.textRq = (TextView) convertView.findViewById(R.id.lyrq);
				holder.imgXz = (ImageView) convertView.findViewById(R.id.imagexz);
				
				convertView.setTag(holder);
			}
			
			// The listener is set on every call, so a recycled row acts on the item it currently
			// shows.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens MywishActivity with the item's FId only when the wish text contains
					// one of these phrases; other rows ignore clicks.
					if (xyinfo.getNr().indexOf("爱你")>-1 || xyinfo.getNr().indexOf("喜欢你")>-1
							|| xyinfo.getNr().toUpperCase().indexOf("LOVE YOU")>-1 ||xyinfo.getNr().toUpperCase().indexOf("在一起")>-1 )
					{
						Intent intent =new Intent();
						intent.putExtra("FId", xyinfo.getId());
						intent.setClass(XyActivity.this, MywishActivity.class);
						startActivityForResult(intent, 1);	
					}
				}
			});
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			holder.textyws.setText(xyinfo.getYws());
			holder.textNr.setText(xyinfo.getNr());
			holder.textName.setText(xyinfo.getName());
			holder.textRq.setText(xyinfo.getRq());
			holder.imgXz.setImageResource(xzid[xyinfo.getXzId()]);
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
			// Every row reports id 0.
			return 0;
		}
		
		public void addItemLast(List<XyInfo> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Each item goes to the front in turn, so a list [a, b] ends up as b, a, ahead of the
		 * existing items.
		 */
		public void addItemTop(List<XyInfo> datas) {
			for (XyInfo info : datas) {
				mInfos.addFirst(info);
			}
		}
		public void clearItem(){
			mInfos.clear();
		}

		class ViewHolder {
			TextView textyws;
			TextView textNr;
			ImageView imgXz;
			TextView textName;
			TextView textRq;			
		}
	}

	
	   
	/**
	 * Prompts for a wish and, when text is entered, posts it with a separate type-3 task that uses
	 * the login id and user name held in MainActivity. The field task is not touched, so posting
	 * does not block or cancel paging.
	 */
	public void ButtnXyClick(View v)
	{
		final EditText edit=new EditText(this);
		edit.setHint("许个愿望吧");
		new AlertDialog.Builder(this).setTitle("我要许愿").setView(edit)
            .setPositiveButton("许愿", new DialogInterface.OnClickListener() {            
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	if (edit.getText().toString().length()>0)
                	{                			
                		ContentTask task=new ContentTask(XyActivity.this,3);
            	    	task.mUserId=MainActivity.FLoginId;
            	    	task.mFName=MainActivity.username;
            	    	task.mNr=edit.getText().toString();
            	    	task.execute();	 
                	}
                	else
                	{
                		Toast toast = Toast.makeText(getApplicationContext(),"您没有愿望吗？",Toast.LENGTH_LONG);
    					toast.setGravity(Gravity.CENTER, 0, 0);
    					toast.show();
                	}
                }
            }).setNegativeButton("取消",null).show();
	}
	
	/**
	 * When logged in (FLogintag is 1), switches the filter to rows with the current user's FUserId
	 * and reloads from page 1; otherwise opens LoginActivity.
	 */
	public void ButtonWywClick(View v)
	{
		if (MainActivity.FLogintag==1)
		{    		 
			 currentPage=1;     		     				 					
			 mAdapter.clearItem();					
			 bkey="FUserId='"+MainActivity.FLoginId+"'";
			 task.cancel(true);
			 AddItemToContainer(currentPage, 2);					
			 mAdapterView.setAdapter(mAdapter);	 
		}
		else
		{ 			
    		Intent intent = new Intent();   
    		intent.setClass(XyActivity.this,LoginActivity.class);    		
    		startActivityForResult(intent,1);
		}  				
	}
	
}
