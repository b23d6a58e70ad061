/*
 * Shows a seven-tab category screen in which every list row offers two tappable cells, each
 * opening CxActivity with the cell's label, a filter value and a filter type. Each tab handler
 * follows the same steps: dlXz moves the highlight, a new ListViewAdapterFl is bound to a new
 * empty list, rows are added as maps, and notifyDataSetChanged redraws. The adapter reads each
 * row's "Type" to choose what a tap does. Types "0" and "1" launch CxActivity straight away, and
 * type "2" first opens a price-range dialog whose inputs priceBound normalises. The bottom
 * navigation buttons launch other activities, and onResume and onPause report to the analytics
 * agent.
 */
package com.example.ttn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category browser with seven tabs. Each select handler marks its tab, then replaces the list with a
 * new adapter over a fresh list. Every row holds two cells, and tapping a cell opens CxActivity
 * for that cell's entry.
 */
@SuppressWarnings("unchecked")
@SuppressLint("NewApi")
public class FlActivity extends Activity {

	public Integer i = 0;
	public Integer count = 0;
	/**
	 * The tab whose background dlXz last changed. It starts as tagSr so that the first dlXz call
	 * from onCreate finds it already current.
	 */
	public RelativeLayout blayout;

	/**
	 * blayout must be assigned before selectSr runs, because dlXz reads and recolours it. Since
	 * selectSr passes that same tagSr view, dlXz changes no colours on the first pass, and the Sr
	 * tab keeps whatever background the layout file gives it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fl);
		blayout = (RelativeLayout) this.findViewById(R.id.tagSr);
		this.selectSr((LinearLayout) findViewById(R.id.btnSr));
		ListView listfl = (ListView) findViewById(R.id.listviewfl);

		// Cell taps are handled by the per-cell listeners that ListViewAdapterFl installs in
		// getView, not by this row-level listener.
		listfl.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}

		});
	}


	/**
	 * Inflates R.menu.fl into the options menu and returns true so the menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fl, menu);
		return true;
	}

	/**
	 * Fills the list for the Sr tab with 12 two-cell rows, whose Filed codes use the prefix "1-".
	 * The same build pattern is repeated in selectJr, selectYt, selectSgs, selectNl, selectZq and
	 * selectJg, each with its own tag view and rows.
	 */
	public void selectSr(View view) {

		ListView listview = (ListView) findViewById(R.id.listviewfl);

		RelativeLayout tagSr = (RelativeLayout) findViewById(R.id.tagSr);

		// Passes this tab's tag view to dlXz, which recolours it and the previously highlighted
		// tab unless they are the same view.
		this.dlXz(tagSr);

		// The adapter is bound to the list while the list is still empty. The adapter keeps this
		// same list reference, so the rows added below become visible once notifyDataSetChanged
		// runs.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		ListViewAdapterFl listitemAdapter = new ListViewAdapterFl(this,
				listItems);
		listview.setAdapter(listitemAdapter);
		// Each row map holds FName1/FName2 as the labels of the left and right cells,
		// Filed1/Filed2 as the value sent with each cell, and Type, which picks the click
		// behaviour in the adapter's getView.
		Map<String, Object> listItem0 = new HashMap<String, Object>();
		listItem0.put("FName1", "男朋友");
		listItem0.put("FName2", "女朋友");

		listItem0.put("Filed1", "1-01");
		listItem0.put("Filed2", "1-02");
		listItem0.put("Type", "0");
		listItems.add(listItem0);

		Map<String, Object> listItem1 = new HashMap<String, Object>();
		listItem1.put("FName1", "老公");
		listItem1.put("FName2", "老婆");
		listItem1.put("Filed1", "1-03");
		listItem1.put("Filed2", "1-04");
		listItem1.put("Type", "0");
		listItems.add(listItem1);

		Map<String, Object> listItem2 = new HashMap<String, Object>();
		listItem2.put("FName1", "爸爸");
		listItem2.put("FName2", "妈妈");
		listItem2.put("Filed1", "1-05");
		listItem2.put("Filed2", "1-06");
		listItem2.put("Type", "0");
		listItems.add(listItem2);

		Map<String, Object> listItem3 = new HashMap<String, Object>();
		listItem3.put("FName1", "爷爷");
		listItem3.put("FName2", "奶奶");
		listItem3.put("Filed1", "1-07");
		listItem3.put("Filed2", "1-08");
		listItem3.put("Type", "0");
		listItems.add(listItem3);

		Map<String, Object> listItem4 = new HashMap<String, Object>();
		listItem4.put("FName1", "小男孩");
		listItem4.put("FName2", "小女孩");
		listItem4.put("Filed1", "1-09");
		listItem4.put("Filed2", "1-10");
		listItem4.put("Type", "0");
		listItems.add(listItem4);

		Map<String, Object> listItem5 = new HashMap<String, Object>();
		listItem5.put("FName1", "基友");
		listItem5.put("FName2", "闺蜜");
		listItem5.put("Filed1", "1-11");
		listItem5.put("Filed2", "1-12");
		listItem5.put("Type", "0");
		listItems.add(listItem5);

		Map<String, Object> listItem6 = new HashMap<String, Object>();
		listItem6.put("FName1", "男同学");
		listItem6.put("FName2", "女同学");
		listItem6.put("Filed1", "1-13");
		listItem6.put("Filed2", "1-14");
		listItem6.put("Type", "0");
		listItems.add(listItem6);

		Map<String, Object> listItem7 = new HashMap<String, Object>();
		listItem7.put("FName1", "男老师");
		listItem7.put("FName2", "女老师");
		listItem7.put("Filed1", "1-15");
		listItem7.put("Filed2", "1-16");
		listItem7.put("Type", "0");
		listItems.add(listItem7);

		Map<String, Object> listItem9 = new HashMap<String, Object>();
		listItem9.put("FName1", "男同事");
		listItem9.put("FName2", "女同事");
		listItem9.put("Filed1", "1-21");
		listItem9.put("Filed2", "1-22");
		listItem9.put("Type", "0");
		listItems.add(listItem9);

		Map<String, Object> listItem10 = new HashMap<String, Object>();
		listItem10.put("FName1", "男客户");
		listItem10.put("FName2", "女客户");
		listItem10.put("Filed1", "1-17");
		listItem10.put("Filed2", "1-18");
		listItem10.put("Type", "0");
		listItems.add(listItem10);

		Map<String, Object> listItem11 = new HashMap<String, Object>();
		listItem11.put("FName1", "男领导");
		listItem11.put("FName2", "女领导");
		listItem11.put("Filed1", "1-19");
		listItem11.put("Filed2", "1-20");
		listItem11.put("Type", "0");
		listItems.add(listItem11);

		// In the last row, the right cell "全部" carries the bare prefix "1" instead of a numbered
		// code, so it sends the tab-wide value.
		Map<String, Object> listItem12 = new HashMap<String, Object>();
		listItem12.put("FName1", "自己");
		listItem12.put("FName2", "全部");
		listItem12.put("Filed1", "1-23");
		listItem12.put("Filed2", "1");
		listItem12.put("Type", "0");
		listItems.add(listItem12);

		// Tells the ListView the row count has changed so that it asks the adapter for the 12
		// rows.
		listitemAdapter.notifyDataSetChanged();
	}

	/**
	 * Jr tab: the same steps as selectSr with 9 rows and Filed codes under prefix "2-". Codes are
	 * not in row order, for example row 5 sends 2-13 and 2-12.
	 */
	public void selectJr(View view) {

		ListView listview = (ListView) findViewById(R.id.listviewfl);

		RelativeLayout tagJr = (RelativeLayout) findViewById(R.id.tagJr);

		this.dlXz(tagJr);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		ListViewAdapterFl listitemAdapter = new ListViewAdapterFl(this,
				listItems);
		listview.setAdapter(listitemAdapter);
		Map<String, Object> listItem0 = new HashMap<String, Object>();
		listItem0.put("FName1", "情人节");
		listItem0.put("FName2", "七夕");

		listItem0.put("Filed1", "2-01");
		listItem0.put("Filed2", "2-02");
		listItem0.put("Type", "0");
		listItems.add(listItem0);

		Map<String, Object> listItem1 = new HashMap<String, Object>();
		listItem1.put("FName1", "圣诞节");
		listItem1.put("FName2", "光棍节");
		listItem1.put("Filed1", "2-03");
		listItem1.put("Filed2", "2-04");
		listItem1.put("Type", "0");
		listItems.add(listItem1);

		Map<String, Object> listItem2 = new HashMap<String, Object>();
		listItem2.put("FName1", "愚人节");
		listItem2.put("FName2", "万圣节");
		listItem2.put("Filed1", "2-05");
		listItem2.put("Filed2", "2-08");
		listItem2.put("Type", "0");
		listItems.add(listItem2);

		Map<String, Object> listItem3 = new HashMap<String, Object>();
		listItem3.put("FName1", "父亲节");
		listItem3.put("FName2", "母亲节");
		listItem3.put("Filed1", "2-06");
		listItem3.put("Filed2", "2-07");
		listItem3.put("Type", "0");
		listItems.add(listItem3);

		Map<String, Object> listItem4 = new HashMap<String, Object>();
		listItem4.put("FName1", "儿童节");
		listItem4.put("FName2", "教师节");
		listItem4.put("Filed1", "2-09");
		listItem4.put("Filed2", "2-10");
		listItem4.put("Type", "0");
		listItems.add(listItem4);

		Map<String, Object> listItem5 = new HashMap<String, Object>();
		listItem5.put("FName1", "感恩节");
		listItem5.put("FName2", "中秋节");
		listItem5.put("Filed1", "2-13");
		listItem5.put("Filed2", "2-12");
		listItem5.put("Type", "0");
		listItems.add(listItem5);

		Map<String, Object> listItem6 = new HashMap<String, Object>();
		listItem6.put("FName1", "国庆节");
		listItem6.put("FName2", "劳动节");
		listItem6.put("Filed1", "2-14");
		listItem6.put("Filed2", "2-15");
		listItem6.put("Type", "0");
		listItems.add(listItem6);

		Map<String, Object> listItem7 = new HashMap<String, Object>();
		listItem7.put("FName1", "妇女节");
		listItem7.put("FName2", "敬老节");
		listItem7.put("Filed1", "2-16");
		listItem7.put("Filed2", "2-17");
		listItem7.put("Type", "0");
		listItems.add(listItem7);

		// The final row pairs 2-11 with the tab-wide "2" in its "全部" cell.
		Map<String, Object> listItem9 = new HashMap<String, Object>();
		listItem9.put("FName1", "春节");
		listItem9.put("FName2", "全部");
		listItem9.put("Filed1", "2-11");
		listItem9.put("Filed2", "2");
		listItem9.put("Type", "0");
		listItems.add(listItem9);

		listitemAdapter.notifyDataSetChanged();
	}

	/**
	 * Yt tab: 9 rows with Filed codes under prefix "4-". Each cell is bound to its own code, which
	 * is why codes such as 4-06/4-12 share a row.
	 */
	public void selectYt(View view) {

		ListView listview = (ListView) findViewById(R.id.listviewfl);

		RelativeLayout tagYt = (RelativeLayout) findViewById(R.id.tagYt);

		this.dlXz(tagYt);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		ListViewAdapterFl listitemAdapter = new ListViewAdapterFl(this,
				listItems);
		listview.setAdapter(listitemAdapter);
		Map<String, Object> listItem0 = new HashMap<String, Object>();
		listItem0.put("FName1", "纪念日");
		listItem0.put("FName2", "求爱");

		listItem0.put("Filed1", "4-01");
		listItem0.put("Filed2", "4-02");
		listItem0.put("Type", "0");
		listItems.add(listItem0);

		Map<String, Object> listItem1 = new HashMap<String, Object>();
		listItem1.put("FName1", "祝贺");
		listItem1.put("FName2", "乔迁");
		listItem1.put("Filed1", "4-03");
		listItem1.put("Filed2", "4-04");
		listItem1.put("Type", "0");
		listItems.add(listItem1);

		Map<String, Object> listItem2 = new HashMap<String, Object>();
		listItem2.put("FName1", "晋升");
		listItem2.put("FName2", "升学");
		listItem2.put("Filed1", "4-05");
		listItem2.put("Filed2", "4-07");
		listItem2.put("Type", "0");
		listItems.add(listItem2);

		Map<String, Object> listItem3 = new HashMap<String, Object>();
		listItem3.put("FName1", "开业");
		listItem3.put("FName2", "拜访");
		listItem3.put("Filed1", "4-06");
		listItem3.put("Filed2", "4-12");
		listItem3.put("Type", "0");
		listItems.add(listItem3);

		Map<String, Object> listItem4 = new HashMap<String, Object>();
		listItem4.put("FName1", "见面");
		listItem4.put("FName2", "离别");
		listItem4.put("Filed1", "4-10");
		listItem4.put("Filed2", "4-11");
		listItem4.put("Type", "0");
		listItems.add(listItem4);

		Map<String, Object> listItem5 = new HashMap<String, Object>();
		listItem5.put("FName1", "道歉");
		listItem5.put("FName2", "感谢");
		listItem5.put("Filed1", "4-08");
		listItem5.put("Filed2", "4-09");
		listItem5.put("Type", "0");
		listItems.add(listItem5);

		Map<String, Object> listItem6 = new HashMap<String, Object>();
		listItem6.put("FName1", "结婚");
		listItem6.put("FName2", "祝寿");
		listItem6.put("Filed1", "4-13");
		listItem6.put("Filed2", "4-16");
		listItem6.put("Type", "0");
		listItems.add(listItem6);

		Map<String, Object> listItem7 = new HashMap<String, Object>();
		listItem7.put("FName1", "怀孕生子");
		listItem7.put("FName2", "满周岁");
		listItem7.put("Filed1", "4-14");
		listItem7.put("Filed2", "4-15");
		listItem7.put("Type", "0");
		listItems.add(listItem7);

		// The final row's right cell sends the bare "4" for the whole tab.
		Map<String, Object> listItem8 = new HashMap<String, Object>();
		listItem8.put("FName1", "本命年");
		listItem8.put("FName2", "全部");
		listItem8.put("Filed1", "4-17");
		listItem8.put("Filed2", "4");
		listItem8.put("Type", "0");
		listItems.add(listItem8);

		listitemAdapter.notifyDataSetChanged();
	}

	/**
	 * Sgs tab: 6 rows with Filed codes under prefix "3-", and the last cell sends the bare "3".
	 */
	public void selectSgs(View view) {
		ListView listview = (ListView) findViewById(R.id.listviewfl);

		RelativeLayout tagsgs = (RelativeLayout) findViewById(R.id.tagSgs);

		this.dlXz(tagsgs);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		ListViewAdapterFl listitemAdapter = new ListViewAdapterFl(this,
				listItems);
		listview.setAdapter(listitemAdapter);
		Map<String, Object> listItem0 = new HashMap<String, Object>();
		listItem0.put("FName1", "恋人");
		listItem0.put("FName2", "孩子");

		listItem0.put("Filed1", "3-01");
		listItem0.put("Filed2", "3-11");
		listItem0.put("Type", "0");
		listItems.add(listItem0);

		Map<String, Object> listItem1 = new HashMap<String, Object>();
		listItem1.put("FName1", "基友");
		listItem1.put("FName2", "闺蜜");
		listItem1.put("Filed1", "3-02");
		listItem1.put("Filed2", "3-03");
		listItem1.put("Type", "0");
		listItems.add(listItem1);

		Map<String, Object> listItem2 = new HashMap<String, Object>();
		listItem2.put("FName1", "朋友");
		listItem2.put("FName2", "同学");
		listItem2.put("Filed1", "3-04");
		listItem2.put("Filed2", "3-05");
		listItem2.put("Type", "0");
		listItems.add(listItem2);

		Map<String, Object> listItem3 = new HashMap<String, Object>();
		listItem3.put("FName1", "长辈");
		listItem3.put("FName2", "同事");
		listItem3.put("Filed1", "3-06");
		listItem3.put("Filed2", "3-07");
		listItem3.put("Type", "0");
		listItems.add(listItem3);

		Map<String, Object> listItem4 = new HashMap<String, Object>();
		listItem4.put("FName1", "领导");
		listItem4.put("FName2", "客户");
		listItem4.put("Filed1", "3-08");
		listItem4.put("Filed2", "3-09");
		listItem4.put("Type", "0");
		listItems.add(listItem4);

		Map<String, Object> listItem5 = new HashMap<String, Object>();
		listItem5.put("FName1", "自己");
		listItem5.put("FName2", "全部");
		listItem5.put("Filed1", "3-10");
		listItem5.put("Filed2", "3");
		listItem5.put("Type", "0");
		listItems.add(listItem5);

		listitemAdapter.notifyDataSetChanged();

	}

	/**
	 * Nl tab: rows with Filed codes under prefix "5-". The row whose right cell sends the bare "5"
	 * covers the whole tab.
	 */
	public void selectNl(View view) {
		ListView listview = (ListView) findViewById(R.id.listviewfl);

		RelativeLayout tagnl = (RelativeLayout) findViewById(R.id.tagNl);

		this.dlXz(tagnl);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		ListViewAdapterFl listitemAdapter = new ListViewAdapterFl(this,
				listItems);
		listview.setAdapter(listitemAdapter);
		Map<String, Object> listItem0 = new HashMap<String, Object>();
		listItem0.put("FName1", "0-3岁");
		listItem0.put("FName2", "3-6岁");

		listItem0.put("Filed1", "5-01");
		listItem0.put("Filed2", "5-02");
		listItem0.put("Type", "0");
		listItems.add(listItem0);

		Map<String, Object> listItem1 = new HashMap<String, Object>();
		listItem1.put("FName1", "7-15岁");
		listItem1.put("FName2", "16-20岁");
		listItem1.put("Filed1", "5-03");
		listItem1.put("Filed2", "5-04");
		listItem1.put("Type", "0");
		listItems.add(listItem1);

		Map<String, Object> listItem2 = new HashMap<String, Object>();
		listItem2.put("FName1", "21-25岁");
		listItem2.put("FName2", "26-30岁");
		listItem2.put("Filed1", "5-05");
		listItem2.put("Filed2", "5-06");
		listItem2.put("Type", "0");
		listItems.add(listItem2);

		Map<String, Object> listItem3 = new HashMap<String, Object>();
		listItem3.put("FName1", "30-40岁");
		listItem3.put("FName2", "40-60岁");
		listItem3.put("Filed1", "5-07");
		listItem3.put("Filed2", "5-08");
		listItem3.put("Type", "0");
		listItems.add(listItem3);

		Map<String, Object> listItem4 = new HashMap<String, Object>();
		listItem4.put("FName1", "60岁以上");
		listItem4.put("FName2", "全部");
		listItem4.put("Filed1", "5-09");
		listItem4.put("Filed2", "5");
		listItem4.put("Type", "0");
		listItems.add(listItem4);

		Map<String, Object> listItem5 = new HashMap<String, Object>();
		listItem5.put("FName1", "60岁以上");
		listItem5.put("FName2", "全部");
		listItem5.put("Filed1", "5-09");
		listItem5.put("Filed2", "5");
		listItem5.put("Type", "0");
		listItems.add(listItem5);

		listitemAdapter.notifyDataSetChanged();
	}

	/**
	 * Zq tab: 10 rows with Filed codes under prefix "6-", all with Type "0".
	 */
	public void selectZq(View view) {
		ListView listview = (ListView) findViewById(R.id.listviewfl);

		RelativeLayout tagzq = (RelativeLayout) findViewById(R.id.tagZq);

		this.dlXz(tagzq);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		ListViewAdapterFl listitemAdapter = new ListViewAdapterFl(this,
				listItems);
		listview.setAdapter(listitemAdapter);
		Map<String, Object> listItem0 = new HashMap<String, Object>();
		listItem0.put("FName1", "时尚一族");
		listItem0.put("FName2", "浪漫一族");

		listItem0.put("Filed1", "6-01");
		listItem0.put("Filed2", "6-02");
		listItem0.put("Type", "0");
		listItems.add(listItem0);

		Map<String, Object> listItem1 = new HashMap<String, Object>();
		listItem1.put("FName1", "DIY一族");
		listItem1.put("FName2", "家居一族");
		listItem1.put("Filed1", "6-03");
		listItem1.put("Filed2", "6-04");
		listItem1.put("Type", "0");
		listItems.add(listItem1);

		Map<String, Object> listItem2 = new HashMap<String, Object>();
		listItem2.put("FName1", "爱车一族");
		listItem2.put("FName2", "旅游一族");
		listItem2.put("Filed1", "6-05");
		listItem2.put("Filed2", "6-06");
		listItem2.put("Type", "0");
		listItems.add(listItem2);

		Map<String, Object> listItem3 = new HashMap<String, Object>();
		listItem3.put("FName1", "实用一族");
		listItem3.put("FName2", "土豪一族");
		listItem3.put("Filed1", "6-07");
		listItem3.put("Filed2", "6-11");
		listItem3.put("Type", "0");
		listItems.add(listItem3);

		Map<String, Object> listItem4 = new HashMap<String, Object>();
		listItem4.put("FName1", "文艺一族");
		listItem4.put("FName2", "养生一族");
		listItem4.put("Filed1", "6-09");
		listItem4.put("Filed2", "6-10");
		listItem4.put("Type", "0");
		listItems.add(listItem4);

		Map<String, Object> listItem5 = new HashMap<String, Object>();
		listItem5.put("FName1", "办公一族");
		listItem5.put("FName2", "爱宠一族");
		listItem5.put("Filed1", "6-13");
		listItem5.put("Filed2", "6-14");
		listItem5.put("Type", "0");
		listItems.add(listItem5);

		Map<String, Object> listItem6 = new HashMap<String, Object>();
		listItem6.put("FName1", "漫游一族");
		listItem6.put("FName2", "吃货一族");
		listItem6.put("Filed1", "6-12");
		listItem6.put("Filed2", "6-15");
		listItem6.put("Type", "0");
		listItems.add(listItem6);

		Map<String, Object> listItem7 = new HashMap<String, Object>();
		listItem7.put("FName1", "屌丝一族");
		listItem7.put("FName2", "运动一族");
		listItem7.put("Filed1", "6-08");
		listItem7.put("Filed2", "6-16");
		listItem7.put("Type", "0");
		listItems.add(listItem7);

		Map<String, Object> listItem8 = new HashMap<String, Object>();
		listItem8.put("FName1", "爱美一族");
		listItem8.put("FName2", "创意一族");
		listItem8.put("Filed1", "6-17");
		listItem8.put("Filed2", "6-18");
		listItem8.put("Type", "0");
		listItems.add(listItem8);

		// The last row has an empty right label, and both cells send the bare "6". Whichever half
		// is tapped, CxActivity receives the tab-wide value with label "全部".
		Map<String, Object> listItem9 = new HashMap<String, Object>();
		listItem9.put("FName1", "全部");
		listItem9.put("FName2", "");
		listItem9.put("Filed1", "6");
		listItem9.put("Filed2", "6");
		listItem9.put("Type", "0");
		listItems.add(listItem9);

		listitemAdapter.notifyDataSetChanged();
	}

	/**
	 * Jg tab: the first three rows have Type "1", so their Filed strings are condition expressions
	 * passed on unchanged with FType "1". The last row has Type "2" and leads to the custom range
	 * dialog.
	 */
	public void selectJg(View view) {
		ListView listview = (ListView) findViewById(R.id.listviewfl);

		RelativeLayout tagjg = (RelativeLayout) findViewById(R.id.tagJg);

		this.dlXz(tagjg);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		ListViewAdapterFl listitemAdapter = new ListViewAdapterFl(this,
				listItems);
		listview.setAdapter(listitemAdapter);
		Map<String, Object> listItem0 = new HashMap<String, Object>();
		listItem0.put("FName1", "0-50");
		listItem0.put("FName2", "50-100");
		// Each range is inclusive at both ends, so a boundary value such as 50 falls inside both
		// "0-50" and "50-100". The "不差钱" cell has no upper limit.
		listItem0.put("Filed1", "((Fjg>=0) and (FJg<=50))");
		listItem0.put("Filed2", "((Fjg>=50) and (FJg<=100))");
		listItem0.put("Type", "1");
		listItems.add(listItem0);

		Map<String, Object> listItem1 = new HashMap<String, Object>();
		listItem1.put("FName1", "100-200");
		listItem1.put("FName2", "200-500");

		listItem1.put("Filed1", "((Fjg>=100) and (FJg<=200))");
		listItem1.put("Filed2", "((Fjg>=200) and (FJg<=500))");
		listItem1.put("Type", "1");
		listItems.add(listItem1);
		Map<String, Object> listItem2 = new HashMap<String, Object>();
		listItem2.put("FName1", "500-1000");
		listItem2.put("FName2", "不差钱");

		listItem2.put("Filed1", "((Fjg>=500) and (FJg<=1000))");
		listItem2.put("Filed2", "(Fjg>=1000)");
		listItem2.put("Type", "1");
		listItems.add(listItem2);
		// For this Type "2" row the Filed values are left empty, because the dialog builds the
		// condition from user input when searching.
		Map<String, Object> listItem3 = new HashMap<String, Object>();
		listItem3.put("FName1", "自己搜");
		listItem3.put("FName2", "");

		listItem3.put("Filed1", "");
		listItem3.put("Filed2", "");
		listItem3.put("Type", "2");
		listItems.add(listItem3);

		listitemAdapter.notifyDataSetChanged();
	}

	/**
	 * Moves the tab highlight. The newly selected tag turns white, the previously selected one
	 * gets the orange #EF7C25, and blayout then points at the new tag. If the same tab is selected
	 * again, nothing changes.
	 */
	protected void dlXz(RelativeLayout clayout) {
		if (clayout != blayout) {
			clayout.setBackgroundColor(Color.parseColor("#ffffff"));

			blayout.setBackgroundColor(Color.parseColor("#EF7C25"));

			blayout = clayout;
		}
	}

	/**
	 * Turns one price input into the text placed in the range condition. An empty field gives "0",
	 * and a valid number is rewritten in plain decimal form, so "1e3" becomes "1000" and " 50 "
	 * becomes "50". Text that BigDecimal cannot parse yields null, which the dialog handler treats
	 * as a reason to open nothing.
	 */
	private static String priceBound(EditText edit) {
		String text = edit.getText().toString();
		// The empty check happens before trimming, so a field holding only spaces is not treated
		// as "0". It trims to "", BigDecimal throws, and the method returns null.
		if (text.equals("")) {
			return "0";
		}
		try {
			// toPlainString means the result contains only digits, an optional sign and a decimal
			// point, with no exponent notation, before it is concatenated into the condition
			// string.
			return new BigDecimal(text.trim()).toPlainString();
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Opens SearchActivity. Every launch in this class uses request code 1, and onActivityResult
	 * passes results to the superclass without acting on them.
	 */
	public void ButtonFhClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, SearchActivity.class);

		this.startActivityForResult(intent, 1);
	}

	/**
	 * Finishing this activity returns to whatever activity is below it in the back stack.
	 */
	public void ButtonIndexClick(View v) {
		this.finish();
	}

	public void ButtonFlClick(View v) {
	}

	/**
	 * Opens XyActivity with the shared request code 1.
	 */
	public void ButtonXyClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, XyActivity.class);
		this.startActivityForResult(intent, 1);
	}

	/**
	 * Only delegates to the superclass, so no launched screen's result changes this one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Opens GdActivity with request code 1.
	 */
	public void ButtonGdClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, GdActivity.class);
		this.startActivityForResult(intent, 1);
	}

	/**
	 * Chooses the destination from the static login flag in MainActivity: 0 opens LoginActivity
	 * and 1 opens WoSpActivity. Any other value opens nothing.
	 */
	public void ButtonWoClick(View v) {
		if (MainActivity.FLogintag == 0) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			this.startActivityForResult(intent, 1);
		} else if (MainActivity.FLogintag == 1) {
			Intent intent = new Intent();
			intent.setClass(this, WoSpActivity.class);
			this.startActivityForResult(intent, 1);
		}
	}

	/**
	 * The analytics agent is told about each resume so it can pair it with the onPause call below.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Reports the pause to the analytics agent, the counterpart of the onResume call.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Renders each row map as one two-cell row and installs click handlers per cell according to
	 * the row's Type. It reads the list it was given and never changes it.
	 */
	public class ListViewAdapterFl extends BaseAdapter {
		private List<Map<String, Object>> listItems;
		private LayoutInflater listContainer;
		private Context context;

		/**
		 * The list is stored by reference, not copied, so rows the select methods add after
		 * construction are seen by getCount and getView.
		 */
		public ListViewAdapterFl(Context context,
				List<Map<String, Object>> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * One list entry is one ListView row, and each row shows two cells.
		 */
		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		/**
		 * Builds or reuses a row view, sets its two labels and installs fresh click listeners. The
		 * listeners capture this call's position, so a recycled view sends the values of the row
		 * it now shows, not the row it showed before.
		 */
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ListItemView listItemView = null;

			// View-holder pattern: the child views are looked up once when a row is inflated and
			// cached in the tag, so reuse skips findViewById.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer
						.inflate(R.layout.listfl, null);

				// The holder is attached before its fields are filled. That is harmless because
				// the same object is then filled in place.
				convertView.setTag(listItemView);

				listItemView.text1 = (TextView) convertView
						.findViewById(R.id.fltext1);
				listItemView.text2 = (TextView) convertView
						.findViewById(R.id.fltext2);

				listItemView.lay1 = (RelativeLayout) convertView.findViewById(R.id.fllay1);
				listItemView.lay2 = (RelativeLayout) convertView.findViewById(R.id.fllay2);

			} else {
				listItemView = (ListItemView) convertView.getTag();

			}

			// recycled rows must show the labels of their new position
			listItemView.text1.setText((String) listItems.get(position)
					.get("FName1"));
			listItemView.text2.setText((String) listItems.get(position)
					.get("FName2"));

			// Type is compared by reference. Every value stored under "Type" and every value
			// compared here is a string literal, and identical literals are interned to one
			// object, so the branch for the row's type is taken.
			if (listItems.get(position).get("Type") == "0") {
				listItemView.lay1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// CxActivity receives three extras: FName as the display label, Filed as
						// the value for the tapped cell, and FType "0", which marks Filed as a
						// code.
						Intent intent = new Intent();
						intent.putExtra("FName", (String) listItems
								.get(position).get("FName1"));
						intent.putExtra("Filed", (String) listItems
								.get(position).get("Filed1"));
						intent.putExtra("FType", "0");

						intent.setClass(FlActivity.this, CxActivity.class);
						FlActivity.this.startActivityForResult(intent, 1);


					}
				});

				// The right cell works the same way as the left but sends FName2 and Filed2.
				listItemView.lay2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("FName", (String) listItems
								.get(position).get("FName2"));
						intent.putExtra("Filed", (String) listItems
								.get(position).get("Filed2"));
						intent.putExtra("FType", "0");
						intent.setClass(FlActivity.this, CxActivity.class);
						FlActivity.this.startActivityForResult(intent, 1);


					}
				});

			}

			else if (listItems.get(position).get("Type") == "1") {
				// For Type "1" rows Filed holds a ready-made condition expression, and FType "1"
				// tells CxActivity so.
				listItemView.lay1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("FName", (String) listItems
								.get(position).get("FName1"));
						intent.putExtra("Filed", (String) listItems
								.get(position).get("Filed1"));
						intent.putExtra("FType", "1");

						intent.setClass(FlActivity.this, CxActivity.class);
						FlActivity.this.startActivityForResult(intent, 1);


					}
				});

				// The right-cell counterpart for Type "1", which sends the second range's label
				// and condition.
				listItemView.lay2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();

						intent.putExtra("FName", (String) listItems
								.get(position).get("FName2"));
						intent.putExtra("Filed", (String) listItems
								.get(position).get("Filed2"));
						intent.putExtra("FType", "1");
						intent.setClass(FlActivity.this, CxActivity.class);
						FlActivity.this.startActivityForResult(intent, 1);


					}
				});

			}

			else if (listItems.get(position).get("Type") == "2") {
				// Type "2": a tap on either cell opens a dialog built from R.layout.jg for a
				// custom price range, and nothing is launched until "搜索" is pressed.
				listItemView.lay1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {


						// The layout is inflated anew for each tap, so each dialog starts with
						// empty input fields.
						LayoutInflater inflater = FlActivity.this
								.getLayoutInflater();
						RelativeLayout layout = (RelativeLayout) inflater
								.inflate(R.layout.jg, null);

						new AlertDialog.Builder(
								FlActivity.this)
								.setView(layout)

								.setPositiveButton("搜索",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// The dialog passed to the handler is the
												// AlertDialog whose view is the inflated jg layout,
												// so findViewById on it finds the two range inputs.
												AlertDialog alertDialog = (AlertDialog) dialog;
												EditText editb = (EditText) alertDialog
														.findViewById(R.id.editb);
												EditText edite = (EditText) alertDialog
														.findViewById(R.id.edite);
												// Both bounds are normalised by priceBound. If
												// either input is not a number the handler returns
												// early and the dialog simply closes. Empty inputs
												// become "0", so leaving both empty searches for 0
												// to 0.
												String b = priceBound(editb);
												String e = priceBound(edite);
												if (b == null || e == null) {
													return;
												}

												Intent intent = new Intent();
												// Example: inputs 100 and 300 give FName "100-300"
												// and Filed "((FJg>=100) and (FJg<=300))", sent with
												// FType "1" like the fixed price ranges. The bounds
												// are not reordered, so a lower bound above the
												// upper bound is sent as typed.
												intent.putExtra("FName", b
														+ "-" + e);
												intent.putExtra("Filed",
														"((FJg>=" + b
																+ ") and (FJg<="
																+ e + "))");
												intent.putExtra("FType", "1");
												intent.setClass(
														FlActivity.this,
														CxActivity.class);
												FlActivity.this
														.startActivityForResult(
																intent, 1);

											}
										}).setNegativeButton("取消", null)
								.show();

					}

				});

				// The right cell opens the same range dialog, so on the Type "2" row both halves
				// behave the same.
				listItemView.lay2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						LayoutInflater inflater = FlActivity.this
								.getLayoutInflater();
						RelativeLayout layout = (RelativeLayout) inflater
								.inflate(R.layout.jg, null);

						new AlertDialog.Builder(
								FlActivity.this)
								.setView(layout)

								.setPositiveButton("搜索",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Reads the two inputs from this dialog's own
												// layout, the same way as in the left cell's
												// handler.
												AlertDialog alertDialog = (AlertDialog) dialog;
												EditText editb = (EditText) alertDialog
														.findViewById(R.id.editb);
												EditText edite = (EditText) alertDialog
														.findViewById(R.id.edite);
												// Invalid input in either field ends the handler
												// without launching, the same as for the left cell.
												String b = priceBound(editb);
												String e = priceBound(edite);
												if (b == null || e == null) {
													return;
												}

												// Builds the same label and inclusive FJg condition
												// as the left cell's dialog, with FType "1".
												Intent intent = new Intent();
												intent.putExtra("FName", b
														+ "-" + e);
												intent.putExtra("Filed",
														"((FJg>=" + b
																+ ") and (FJg<="
																+ e + "))");
												intent.putExtra("FType", "1");
												intent.setClass(
														FlActivity.this,
														CxActivity.class);
												FlActivity.this
														.startActivityForResult(
																intent, 1);

											}
										}).setNegativeButton("取消", null)
								.show();

					}
				});

			}
			// The returned view is either the newly inflated row or the recycled one, now showing
			// this position's labels and listeners.
			return convertView;

		}

		/**
		 * Cached child views of one row: the two label TextViews and the two clickable cell
		 * containers that receive the listeners.
		 */
		public final class ListItemView {

			public TextView text1;
			public TextView text2;

			public RelativeLayout lay1;
			public RelativeLayout lay2;

		}
	}

}
