/*
 * Runs the app's home screen: a rotating banner gallery above a pull-to-refresh product list, with
 * buttons that open other screens. onCreate sets up views and image fetchers only when a
 * connection is present, and then starts a background login. The first onResume sizes the banner,
 * attaches both adapters, requests page 1 and starts the banner timer. Each list page and the
 * banner entries come from SOAP calls whose first result property is a JSON string with a "ds"
 * array; AsyncTasks parse it off the main thread and hand the rows to the adapters. A Timer posts
 * a message every five seconds, and the main-thread handler advances the gallery.
 */
package com.example.ttn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

import myclass.ConnectionDetector;
import myclass.DuitangInfo;
import myclass.GalleryInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends Activity implements
		XListView.IXListViewListener {
	/**
	 * Set by getVersion on LoginTask's background thread; if the version JSON cannot be parsed,
	 * serverversion falls back to localversion.
	 */
	public String serverversion = "1.0";
	public String downloadurl = "";
	public static HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/**
	 * hdcs counts banner ticks and hdts holds the number of banner entries. hdts starts at 1 and
	 * is overwritten by galleryJSON on a worker thread, and the handler shows entry hdcs % hdts.
	 */
	private Integer hdcs = 0;
	private Integer hdts = 1;
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	private ImageFetcher mImageFetcher1;
	/**
	 * Last page number requested. onRefresh and onLoadMore ask for currentPage + 1, and
	 * ContentTask moves it back by one when a page comes back null.
	 */
	private int currentPage = 1;
	/**
	 * Side length in pixels of each square product image; computed in onCreate from the screen
	 * width.
	 */
	private Integer imageSize = 0;
	private Gallery gallery;
	public int screenWidth;
	private ArrayList<String> urls;
	private ArrayList<String> names;
	private ArrayList<Integer> sizes;
	private Timer timer;
	/**
	 * Starts as an instance that is never executed, so its status is PENDING and the first
	 * AddItemToContainer call passes its guard.
	 */
	ContentTask task = new ContentTask(this, 2);
	/**
	 * 0 until the first onResume has done the one-time setup; later resumes skip it.
	 */
	private int first = 0;
	/**
	 * Mark which list is loaded, with 1 for the current one. A tab click reloads only when its own
	 * flag is 0, so repeat taps on the active tab do nothing.
	 */
	private int zx = 0;
	private int zr = 0;
	private int jp = 1;
	private LinkedList<GalleryInfo> gxInfos;
	/**
	 * Static so the gallery click listener and GalleryContentTask reach the same adapter instance.
	 */
	public static GalleryAdapter galleryAdapter;
	public static int ggcount = 0;
	protected static final String TAG = null;
	public static int cpos = 0;
	/**
	 * Default display name, replaced by the server's reply after a successful login; FLoginId and
	 * FLogintag are set at the same time.
	 */
	public static String username = "匿名网友";
	/**
	 * Picks which service parseNewsJSON calls: 0, 1 or 2. It is read on the worker thread when the
	 * fetch runs, so a tab click must set it before starting the task.
	 */
	public static int Type = 0;
	public static String FLoginId = "0";
	public static int FLogintag = 0;
	public static int zb = 0;
	/**
	 * Set to 1 once the banner entries have been added to galleryAdapter.
	 */
	public static int fini = 0;
	public void ButtonIndexClick(View v) {

	}

	/**
	 * Opens the category screen. Every navigation button uses request code 1, and onActivityResult
	 * only forwards to super, so returned results are ignored.
	 */
	public void ButtonFlClick(View v) {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, FlActivity.class);
		startActivityForResult(intent, 1);
	}

	public void ButtonFhClick(View v) {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, SearchActivity.class);
		startActivityForResult(intent, 1);
	}

	public void ButtonXyClick(View v) {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, XyActivity.class);
		startActivityForResult(intent, 1);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void ButtonGdClick(View v) {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, GdActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * With FLogintag 0 the user goes to the login screen, and with 1 to the personal screen. Any
	 * other value does nothing.
	 */
	public void ButtonWoClick(View v) {
		if (FLogintag == 0) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else if (FLogintag == 1) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, WoSpActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	public void ButtonNqClick(View v) {

	}

	/**
	 * The tab icons are updated on every click, but the list reloads only when this tab is not
	 * already loaded (jp == 0).
	 */
	public void ButtonJpClick(View v) {
		ImageView imagnq = (ImageView) this.findViewById(R.id.imagnq);
		imagnq.setImageResource(R.drawable.nqd);
		ImageView imagjp = (ImageView) this.findViewById(R.id.imagjp);
		imagjp.setImageResource(R.drawable.jp);
		ImageView imagzr = (ImageView) this.findViewById(R.id.imagzr);
		imagzr.setImageResource(R.drawable.zrd);
		ImageView imagzx = (ImageView) this.findViewById(R.id.imagzx);
		imagzx.setImageResource(R.drawable.zxd);
		if (jp == 0) {
			currentPage = 1;
			Type = 0;
			mAdapter.clearItem();
			// Cancelling marks the running task cancelled so AddItemToContainer's guard lets a new
			// task start. A cancelled AsyncTask skips onPostExecute, so a stale page cannot land
			// in the cleared list.
			task.cancel(true);
			AddItemToContainer(currentPage, 2);
			mAdapterView.setAdapter(mAdapter);
			// The scroll listener hides the banner when the list is not at the top, so it is shown
			// again for the reloaded list.
			LinearLayout lay = (LinearLayout) findViewById(R.id.layGg);
			lay.setVisibility(LinearLayout.VISIBLE);
			jp = 1;
			zx = 0;
			zr = 0;
		}
	}

	/**
	 * Unlike the other tabs, this one does not switch the list; it opens GlActivity.
	 */
	public void ButtonZrClick(View v) {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, GlActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Same reload as ButtonJpClick, but with Type 2, so parseNewsJSON calls ZxJsoin.
	 */
	public void ButtonZxClick(View v) {
		ImageView imagnq = (ImageView) this.findViewById(R.id.imagnq);
		imagnq.setImageResource(R.drawable.nqd);
		ImageView imagzx = (ImageView) this.findViewById(R.id.imagzx);
		imagzx.setImageResource(R.drawable.zx);
		ImageView imagzr = (ImageView) this.findViewById(R.id.imagzr);
		imagzr.setImageResource(R.drawable.zrd);
		ImageView imagjp = (ImageView) this.findViewById(R.id.imagjp);
		imagjp.setImageResource(R.drawable.jpd);
		if (zx == 0) {
			currentPage = 1;
			Type = 2;
			mAdapter.clearItem();
			task.cancel(true);
			AddItemToContainer(currentPage, 2);
			mAdapterView.setAdapter(mAdapter);
			LinearLayout lay = (LinearLayout) findViewById(R.id.layGg);
			lay.setVisibility(LinearLayout.VISIBLE);
			zx = 1;
			zr = 0;
			jp = 0;
		}
	}

	/**
	 * Starts the banner download and a repeating timer that posts a tick after 5000 ms and then
	 * every 5000 ms. It also routes banner clicks by the entry's getTs() value: 0, 2, 1 or 3.
	 * Exceptions during setup are swallowed.
	 */
	private void init() {
		try {
			GalleryContentTask taskg = new GalleryContentTask(MainActivity.this);
			taskg.execute();
			// Timer(true) runs on a daemon thread. task1 therefore only posts a message, and the
			// gallery is changed on the main thread by handler.
			timer = new Timer(true);
			timer.schedule(task1, 5000, 5000);
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					GalleryInfo ggInfor = (GalleryInfo) galleryAdapter.getItem(arg2);
					if (ggInfor.getTs() == 0) {
						Intent intent = new Intent();
						intent.putExtra("FName", ggInfor.getName());
						intent.putExtra("Filed", ggInfor.getKey());
						intent.putExtra("FType", "2");
						intent.setClass(MainActivity.this, CxActivity.class);
						startActivityForResult(intent, 1);
					} else if (ggInfor.getTs() == 2) {
						try {
							Intent intent = new Intent();
							String k = ggInfor.getParam();
							// The param string holds ';'-separated key=value pairs, each put as a
							// string extra. For example, "id=5;tab=2" gives extras id→"5" and
							// tab→"2". A pair without '=' throws, the catch below swallows it, and
							// no activity starts.
							String[] s = k.split(";");
							for (int i = 0; i <= s.length - 1; i++) {
								String[] s1 = s[i].split("=");
								intent.putExtra(s1[0], s1[1]);
							}
							// The key is used as a fully qualified class name inside this package.
							// A name that does not resolve throws from startActivityForResult and
							// is caught below.
							intent.setClassName("com.example.ttn", ggInfor.getKey());
							startActivityForResult(intent, 1);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else if (ggInfor.getTs() == 1) {
						Intent intent = new Intent();
						intent.putExtra("FTbkUrl",ggInfor.getKey());
						intent.setClass(MainActivity.this, HdViewActivity.class);
						startActivityForResult(intent, 1);
					} else if(ggInfor.getTs() == 3){
						// Type 3 hands the key to the system as a URI for any app that can view
						// it.
						Intent intent =new Intent(Intent.ACTION_VIEW,    
		                		   Uri.parse(ggInfor.getKey()));   
		                startActivityForResult(intent, 1);
					}
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Runs on the timer thread; message what=1 is the only code the handler acts on.
	 */
	TimerTask task1 = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * Starts a fetch only when no task is running or the current one was cancelled. Otherwise the
	 * request is dropped; for example, a second pull-up while a page is loading is ignored. A new
	 * ContentTask is built each time because an AsyncTask can execute only once.
	 */
	private void AddItemToContainer(int page, int Type) {
		if (task.getStatus() != AsyncTask.Status.RUNNING || task.isCancelled()) {
			// currentPage advances before the fetch finishes; onPostExecute rolls it back if the
			// page fails.
			currentPage = page;
			// This parameter shadows the static Type. Here 1 means prepend and 2 means append,
			// while the static Type still picks the endpoint.
			task = new ContentTask(this, Type);
			task.setMpage(page);
			// The helpers that receive this value do not put it in the request.
			task.setMfiled("");
			task.execute();
		}
	}

	public static String localversion = "1.0";

	/**
	 * Enables update checks and push, then builds the list, fetchers and adapters only when
	 * online. Offline, it shows a toast and finishes, leaving those fields null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this);
		ConnectionDetector cd = new ConnectionDetector(
				getApplicationContext());

		// Check for Internet Connection
		Boolean isInternetPresent = cd.isConnectingToInternet();

		// 开始集成推送功能
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Push is enabled before onAppStart, and the registration id is requested right after.
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		UmengRegistrar.getRegistrationId(this);

		if (isInternetPresent) {
			mAdapterView = (XListView) findViewById(R.id.list);
			mAdapterView.setPullLoadEnable(true);
			mAdapterView.setXListViewListener(this);
			mAdapterView
					.setOnScrollListener(new XListView.OnXScrollListener() {

						@Override
						public void onXScrolling(View view) {
						}

						@Override
						public void onScrollStateChanged(
								PLA_AbsListView view, int scrollState) {
							mAdapterView.onScrollStateChanged(view,
									scrollState);
							if (mAdapterView.getFirstVisiblePosition() == 0) {
								LinearLayout lay = (LinearLayout) findViewById(R.id.layGg);
								lay.setVisibility(LinearLayout.VISIBLE);
							} else {
								LinearLayout lay = (LinearLayout) findViewById(R.id.layGg);
								lay.setVisibility(LinearLayout.GONE);
							}
						}

						@Override
						public void onScroll(PLA_AbsListView view,
								final int firstVisibleItem,
								final int visibleItemCount,
								final int totalItemCount) {
							mAdapterView.onScroll(view, firstVisibleItem,
									visibleItemCount, totalItemCount);
						}
					});
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float width = dm.widthPixels;
			// Equals width × 320 / 720, that is 4/9 of the screen width; a 720 px screen gives 320
			// and a 1080 px screen gives 480.
			float wscw = 320.0f / (720.0f / width);
			this.imageSize = Math.round(wscw);
			mImageFetcher = new ImageFetcher(this, this.imageSize);
			mImageFetcher.setLoadingImage(R.drawable.empty_photo);
			mAdapter = new StaggeredAdapter(this, mAdapterView);
			gallery = (Gallery) findViewById(R.id.gallerygg);
			// Banner images are fetched at full screen width, unlike the list images.
			mImageFetcher1 = new ImageFetcher(this, dm.widthPixels);
			galleryAdapter = new GalleryAdapter(this);
			gxInfos = new LinkedList<GalleryInfo>();
			try {
				// Reads versionName from the package manager; on failure localversion keeps "1.0".
				localversion = getVersionName();
			} catch (Exception ex) {
			}
			login();
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"请检测网络连接", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
	}

	/**
	 * Analytics resume is recorded on every resume. The first resume also does the one-time setup,
	 * and any exception, including from null fetchers after the offline branch, is swallowed.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			mImageFetcher.setExitTasksEarly(false);
			mImageFetcher1.setExitTasksEarly(false);
			if (first == 0) {
				WindowManager wm = this.getWindowManager();
				int width = wm.getDefaultDisplay().getWidth();
				// Banner height is width / 2.63, rounded; a 1080 px width gives 410.65, which
				// rounds to 411.
				int height = (int) Math.round(width / 2.63);
				LinearLayout lay = (LinearLayout) findViewById(R.id.layGg);
				ViewGroup.LayoutParams para = lay.getLayoutParams();
				para.width = width;
				para.height = height;
				lay.setLayoutParams(para);
				// Adapters are attached here rather than in onCreate, and page 1 is requested
				// through AddItemToContainer with mode 2 (append), using the default Type 0.
				gallery.setAdapter(galleryAdapter);
				mAdapterView.setAdapter(mAdapter);
				AddItemToContainer(currentPage, 2);
				first = 1;
				// init must follow the adapter setup because its click listener reads
				// galleryAdapter; LeadActivity is then opened once over the home screen.
				init();
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, LeadActivity.class);
				startActivityForResult(intent, 1);
			}

		} catch (Exception ex) {
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Cancelling the timer stops further ticks from reaching the handler after the activity is
	 * gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Loads the banner entries once. doInBackground parses them, and onPostExecute appends them to
	 * the static galleryAdapter on the main thread.
	 */
	public class GalleryContentTask extends
			AsyncTask<String, Integer, List<GalleryInfo>> {
		private Context mContext;

		public GalleryContentTask(Context context) {
			mContext = context;
		}

		protected void onPreExecute() {

		}

		protected List<GalleryInfo> doInBackground(String... params) {
			List<GalleryInfo> galleryInfos = null;
			try {
				galleryInfos = galleryJSON();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return galleryInfos;
		}

		protected void onPostExecute(List<GalleryInfo> result) {
			// Appends rather than replaces, so running this task twice would duplicate the banner
			// entries.
			galleryAdapter.addItemLast(result);
			galleryAdapter.notifyDataSetChanged();
			fini=1;
		}

		/**
		 * Calls getHd("") and turns each "ds" row into a GalleryInfo with a fixed height of 100. A
		 * null reply gives an empty list, and a missing key throws a JSONException that returns
		 * the rows parsed so far.
		 */
		public List<GalleryInfo> galleryJSON() throws IOException {
			List<GalleryInfo> gxInfos = new ArrayList<GalleryInfo>();
			try {
				String json = getHd("");
				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jsonArray = jsonObject.getJSONArray("ds");
					int l = jsonArray.length();
					// hdts is written before the rows reach the adapter. With zero rows it becomes
					// 0 and the handler stops moving the gallery.
					hdts = l;
					for (int i = 0; i < l; i++) {
						GalleryInfo newsInfo = new GalleryInfo();
						newsInfo.setHeight(100);

						String fid = jsonArray.optJSONObject(i)
								.getString("FHdKey").toString();
						newsInfo.setKey(fid);

						String fname = jsonArray.optJSONObject(i)
								.getString("FHdName").toString();
						newsInfo.setName(fname);

						String fxturl = jsonArray.optJSONObject(i)
								.getString("FHdUrl").toString();
						newsInfo.setUrl(fxturl);

						String fts = jsonArray.optJSONObject(i)
								.getString("FTs").toString();
						newsInfo.setTs(Integer.parseInt(fts));

						String fparam = jsonArray.optJSONObject(i)
								.getString("FParam").toString();
						newsInfo.setParam(fparam);

						gxInfos.add(newsInfo);
					}
				} else {
					return gxInfos;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return gxInfos;
			}
			return gxInfos;
		}
	}

	/**
	 * Fetches one list page. The static Type picks the service, mpage is the page number, and
	 * mType decides whether rows go to the top or the bottom.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {
		private Context mContext;
		/**
		 * 1 adds the rows to the top (refresh) and 2 appends them (load more); any other value
		 * leaves both the list and its indicators unchanged.
		 */
		private int mType = 1;
		private int mpage = 1;
		private String mfiled;

		public ContentTask(Context context, int type) {
			super();
			mContext = context;
			mType = type;
		}

		@Override
		protected List<DuitangInfo> doInBackground(String... params) {
			try {
				// A null return means the page could not be fetched.
				return parseNewsJSON(mfiled, mpage);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<DuitangInfo> result) {
			if (result == null) { // 这一页没有取到，下次再取
				// Example: if page 3 returns null, currentPage becomes 2, so the next load-more
				// asks for page 3 again.
				currentPage = mpage - 1;
				result = new ArrayList<DuitangInfo>();
			}
			if (mType == 1) {
				// The refresh and load-more indicators are stopped in both branches, so the pull
				// gesture always ends even when no rows arrived.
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
		 * Returns null when the service reply is null or Type is not 0, 1 or 2. A JSONException
		 * returns the rows built before the bad one, so a partial page can be shown.
		 */
		public List<DuitangInfo> parseNewsJSON(String filed, int pageindex)
				throws IOException {
			List<DuitangInfo> gxInfos = new ArrayList<DuitangInfo>();
			try {
				String json = null;
				if (Type == 0) {
					json = JpSjJsoin(filed, pageindex);
				} else if (Type == 1) {
					json = ZrJsoin(filed, pageindex);
				} else if (Type == 2) {
					json = ZxJsoin(filed, pageindex);
				}

				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jsonArray = jsonObject.getJSONArray("ds");
					int l = jsonArray.length();
					for (int i = 0; i < l; i++) {
						DuitangInfo newsInfo = new DuitangInfo();
						newsInfo.setHeight(100);
						String fxturl = jsonArray.optJSONObject(i)
								.getString("FXtURl").toString();
						newsInfo.setUrl(fxturl);
						// The price is shown with a currency sign prefixed to the FJg field.
						String jg = "¥"
								+ jsonArray.optJSONObject(i).getString("FJg")
										.toString();
						newsInfo.setJg(jg);
						String nj;
						// FNb "-1" gets a fixed label; any other value is shown with a unit
						// suffix.
						if (jsonArray.optJSONObject(i).getString("FNb")
								.toString().equals("-1")) {
							nj = "牛不到";
						} else {
							nj = jsonArray.optJSONObject(i).getString("FNb")
									.toString() + "牛磅";
						}
						newsInfo.setNj(nj);
						String xh = jsonArray.optJSONObject(i)
								.getString("Fz").toString();
						newsInfo.setXh(xh);
						String ms = "商品描述：\n"
								+ jsonArray.optJSONObject(i).getString("FMs")
										.toString();
						newsInfo.setMs(ms);
						String name = jsonArray.optJSONObject(i)
								.getString("FName").toString();
						newsInfo.setName(name);
						String fid = jsonArray.optJSONObject(i)
								.getString("FTbId").toString();
						newsInfo.setFid(fid);
						String fwy = "礼物物语：\n"
								+ jsonArray.optJSONObject(i).getString("FWy")
										.toString();
						newsInfo.setFWy(fwy);
						String fdj=jsonArray.optJSONObject(i).getString("FDj").toString();
						newsInfo.setFDj(fdj);
						gxInfos.add(newsInfo);
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return gxInfos;
			}
			return gxInfos;
		}

		public String getMfiled() {
			return mfiled;
		}

		public void setMfiled(String mfiled) {
			this.mfiled = mfiled;
		}

		public int getMpage() {
			return mpage;
		}

		public void setMpage(int mpage) {
			this.mpage = mpage;
		}
	}

	/**
	 * Pull-down fetches the next page number and prepends it. For example, with currentPage 2,
	 * page 3 is inserted at the top.
	 */
	@Override
	public void onRefresh() {
		AddItemToContainer(currentPage + 1, 1);
	}

	/**
	 * Pull-up fetches the next page number and appends it at the bottom.
	 */
	@Override
	public void onLoadMore() {
		AddItemToContainer(currentPage + 1, 2);
	}

	/**
	 * Caches the cell's child views in the convertView tag so recycled cells skip findViewById.
	 */
	class ViewHolder {
		ImageView imagext;
		TextView textJg;
		TextView textMs;
		TextView textNj;
		TextView textXh;
		TextView textName;
		TextView textWy;
	}

	/**
	 * All SOAP helpers here share one pattern: a SOAP 1.0 envelope with dotNet set, the page
	 * number sent as a string, and the first property of the reply returned as text. Errors from
	 * the call are only printed; reading bodyIn then fails and the outer catch returns null, so
	 * any transport or fault case ends in null.
	 */
	public String JpJsoin(String fname, int page) {
		String result = null;
		final String NAMESPACE = "http://www.giftshop.example/";
		final String METHOD_NAME = "GetJpSp";
		final String URL = "http://www.giftshop.example/Service.asmx";
		final String SOAPACTION = "http://www.giftshop.example/GetJpSp";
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

	/**
	 * Service used by parseNewsJSON when Type is 0.
	 */
	public String JpSjJsoin(String fname, int page) {
		String result = null;
		final String NAMESPACE = "http://www.giftshop.example/";
		final String METHOD_NAME = "GetJpSjSp";
		final String URL = "http://www.giftshop.example/Service.asmx";
		final String SOAPACTION = "http://www.giftshop.example/GetJpSjSp";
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

	/**
	 * Service used by parseNewsJSON when Type is 1.
	 */
	public String ZrJsoin(String fname, int page) {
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

	/**
	 * Service used by parseNewsJSON when Type is 2.
	 */
	public String ZxJsoin(String fname, int page) {
		String result = null;
		final String NAMESPACE = "http://www.giftshop.example/";
		final String METHOD_NAME = "GetZxSp";
		final String URL = "http://www.giftshop.example/Service.asmx";
		final String SOAPACTION = "http://www.giftshop.example/GetZxSp";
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

	/**
	 * Reads the saved name and password from the private "Nttdata" preferences. Empty strings are
	 * sent when nothing is saved.
	 */
	public void login() {
		SharedPreferences shareName = this.getSharedPreferences("Nttdata",
				Context.MODE_PRIVATE);
		LoginTask loginTask = new LoginTask(this,
				shareName.getString("FName", ""),
				shareName.getString("FPassWord", ""));
		loginTask.execute();
	}

	/**
	 * Runs the version check and then the login on one worker thread; the result updates the
	 * static login fields on the main thread.
	 */
	public class LoginTask extends AsyncTask<String, Integer, String> {

		private Context mContext;
		private int mTag;
		private String mFname;
		private String mFpassword;

		public LoginTask(Context context, String Fname, String Fpassword) {
			super();
			mContext = context;
			mFname = Fname;
			mFpassword = Fpassword;
		}

		@Override
		protected String doInBackground(String... params) {
			// getVersion runs first, so the version fields are set before the login reply is
			// handled.
			getVersion();
			return Login(mFname, mFpassword);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A reply of "0" means rejected. Any other text becomes the display name. A null
				// reply throws inside the try and leaves the user anonymous.
				if (!result.equals("0")) {
					username = result;
					FLoginId = mFname;
					FLogintag = 1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Same SOAP pattern as the page helpers, sending FId and FPassWord; returns null on any
		 * failure.
		 */
		public String Login(String fname, String Fpassword) {
			String result = null;
			final String NAMESPACE = "http://www.giftshop.example/";
			final String METHOD_NAME = "Login";
			final String URL = "http://www.giftshop.example/Service.asmx";
			final String SOAPACTION = "http://www.giftshop.example/Login";
			try {
				SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
				soapObject.addProperty("FId", fname);
				soapObject.addProperty("FPassWord", Fpassword);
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

		/**
		 * Fills serverversion and downloadurl from the "ds" rows. With several rows the last one
		 * wins, and a null reply leaves both fields untouched.
		 */
		public String getVersion() {
			String result = null;
			final String NAMESPACE = "http://www.giftshop.example/";
			final String METHOD_NAME = "GetVersion";
			final String URL = "http://www.giftshop.example/Service.asmx";
			final String SOAPACTION = "http://www.giftshop.example/GetVersion";
			try {
				SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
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
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("ds");
					int l = jsonArray.length();
					for (int i = 0; i < l; i++) {
						serverversion = jsonArray.optJSONObject(i)
								.getString("FVersion").toString();
						downloadurl = jsonArray.optJSONObject(i)
								.getString("FUrl").toString();
					}
				} catch (JSONException e) {
					serverversion = localversion;
				}
			}
			return result;
		}

	}

	/**
	 * Backs the product list with a LinkedList. Rows are added at either end, and the list always
	 * renders from mInfos by position.
	 */
	public class StaggeredAdapter extends BaseAdapter {
		private Context mContext;
		private LinkedList<DuitangInfo> mInfos;
		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<DuitangInfo>();
			mListView = xListView;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final DuitangInfo duitangInfo = mInfos.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.list, null);
				ViewHolder holder = new ViewHolder();
				holder.imagext = (ImageView) convertView
						.findViewById(R.id.imagext);
				holder.textJg = (TextView) convertView
						.findViewById(R.id.textJg);
				holder.textNj = (TextView) convertView
						.findViewById(R.id.textNj);
				holder.textMs = (TextView) convertView
						.findViewById(R.id.textMs);
				holder.textXh = (TextView) convertView
						.findViewById(R.id.textXh);
				holder.textName = (TextView) convertView
						.findViewById(R.id.textName);
				holder.textWy = (TextView) convertView
						.findViewById(R.id.textWy);
				convertView.setTag(holder);
			}
			// The listener is reattached on every bind because a recycled view would otherwise
			// keep the item it captured earlier.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("FMs", duitangInfo.getMs());
					intent.putExtra("FXtUrl", duitangInfo.getUrl());
					// The fields are joined with "#%#" in this order: id, name, FWy text, price,
					// FNb label, Fz value, FDj. The receiving screen must split them in the same
					// order.
					intent.putExtra("FAll", duitangInfo.getFid() + "#%#" + duitangInfo.getName()
							+ "#%#" + duitangInfo.getFWy() + "#%#" + duitangInfo.getJg()
							+ "#%#" + duitangInfo.getNj() + "#%#" + duitangInfo.getXh()
							+ "#%#" + duitangInfo.getFDj());
					intent.setClass(MainActivity.this, CkActivity.class);
					startActivityForResult(intent, 1);
				}
			});
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.textJg.setText(duitangInfo.getJg());
			holder.textMs.setText(duitangInfo.getMs());
			// The line limits are random per bind: 5 to 9 for the description and 2 to 3 for the
			// FWy text, so cells get differing heights.
			holder.textMs.setMaxLines((int) (5 + Math.random() * 5));
			holder.textNj.setText(duitangInfo.getNj());
			holder.textXh.setText(duitangInfo.getXh());
			holder.textName.setText(duitangInfo.getName());
			holder.textWy.setText(duitangInfo.getFWy());
			holder.textWy.setMaxLines((int) (2 + Math.random() * 2));
			// Images are forced square at imageSize so every column cell has the same picture
			// width.
			ViewGroup.LayoutParams para = holder.imagext.getLayoutParams();
			para.width = MainActivity.this.imageSize;
			para.height = MainActivity.this.imageSize;
			holder.imagext.setLayoutParams(para);
			MainActivity.this.mImageFetcher.loadImage(duitangInfo.getUrl(),
					holder.imagext);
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

		/**
		 * Each row goes to the front in turn, so a batch [a, b, c] ends up as c, b, a at the top
		 * of the list.
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

		public void addItemNew(List<DuitangInfo> datas) {
			datas.clear();
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

		public void clearItem() {
			mInfos.clear();
		}

	}

	/**
	 * Supplies the banner gallery; entries are only appended, once, from GalleryContentTask.
	 */
	public class GalleryAdapter extends BaseAdapter {

		private Context context;
		private LinkedList<GalleryInfo> mInfos;

		public GalleryAdapter(Context context) {
			this.context = context;
			mInfos = new LinkedList<GalleryInfo>();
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
		public long getItemId(int position) {
			return 0;
		}

		public void addItemLast(List<GalleryInfo> datas) {
			mInfos.addAll(datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GalleryInfo ggInfo = mInfos.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.galleryitem, null);
				GalleryHolder holder = new GalleryHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.gallery_image);
				convertView.setTag(holder);
			}

			GalleryHolder holder = (GalleryHolder) convertView.getTag();
			mImageFetcher1.loadImage(ggInfo.getUrl(), holder.image);
			// FIT_XY stretches the image to fill the banner cell regardless of its aspect ratio.
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}
	}

	class GalleryHolder {
		ImageView image;
	}

	/**
	 * Builds a JSON object with the MAC address and a device id. The id falls back to the MAC and
	 * then to ANDROID_ID when empty, and any exception returns null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns this package's versionName; throws if the package info cannot be read.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = this.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	/**
	 * Fetches the banner entries, sending fname as FId (galleryJSON passes an empty string);
	 * returns null on any failure.
	 */
	public String getHd(String fname) {
		String result = null;
		final String NAMESPACE = "http://www.giftshop.example/";
		final String METHOD_NAME = "GetHd";
		final String URL = "http://www.giftshop.example/Service.asmx";
		final String SOAPACTION = "http://www.giftshop.example/GetHd";
		try {
			SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
			soapObject.addProperty("FId", fname);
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

	// 轮播图定时切换到下一张
	final Handler handler = new Handler() {
		// The handler was created on the main thread, so this runs there. With hdts 3, hdcs goes
		// 0, 1, 2, 3 and the selection goes 0, 1, 2, 0.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (hdts > 0) {
					gallery.setSelection(hdcs % hdts);
					hdcs++;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
