/*
 * A list screen for one category of reading items. Each category's rows are cached in hmap by
 * typeid, and there is a horizontal bar of categories above the list. Category names and the list
 * pages are fetched on worker threads. List results come back to the main thread through hand,
 * which rebuilds the list adapter (code 102), refreshes it after paging (103) or fills the
 * category bar (104). Lists and hmap must exist before the first load, and the loading dialog
 * opened in onCreate is closed by the first 102.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.PlamReadingListAdapter;
import com.dalletec.app.model.Banner;
import com.dalletec.app.model.PlamReadingListModel;
import com.dalletec.app.model.PlamreadingTypeModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.network.PlamReadingNetwork;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.HorizontalListView;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlamReadingListActivity extends BaseActivity implements XListView.XListViewListener, AdapterView.OnItemClickListener{
	/**
	 * Sent with every list request; it becomes "" when the starting intent carries no such extra.
	 */
	private String searchKey;
	private HorizontalListView hlv;
	private ImageView iv_plamreading_search;
	
	private XListView xlv;
	
	private List<PlamReadingListModel> list;
	private List<PlamreadingTypeModel> listType;
	private List<Banner> listBanner;
	
	/**
	 * Replaced on each 102 message, so 103 only notifies whichever adapter was built last.
	 */
	private PlamReadingListAdapter fapter;
	
	/**
	 * Last page requested for the current category, compared against pageCountMap to decide
	 * whether pull-to-load stays on.
	 */
	private int page = 1;
	/**
	 * Page size passed to every list request; the cache page estimate in the category click
	 * handler also divides by 10.
	 */
	private int avg = 10;
	/**
	 * Rows loaded so far per typeid; returning to a category shows these rows instead of
	 * refetching.
	 */
	private HashMap<String, List<PlamReadingListModel>> hmap; 
	/**
	 * 记录此类型的分页最大数目
	 */
	public static HashMap<String, Integer> pageCountMap;
	/**
	 * Selected category; "0" matches the "全部" entry prepended in loadTypeList.
	 */
	private String typeid = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plam_readinglist);
		setActivityTitle("掌 阅");
		searchKey = getIntent().getStringExtra("searchKey");
		if(searchKey == null) searchKey = "";
		
		// Static, so it is reset here each time the screen is created.
		pageCountMap = new HashMap<String, Integer>();
		
		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(this);
		// Stays off until a 102 or 103 message finds more pages for the current category.
		xlv.setPullLoadEnable(false);
		xlv.setOnItemClickListener(this);
		
		hlv = (HorizontalListView) findViewById(R.id.hlv_plamreading_typeList);
		
		hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlamreadingTypeModel pmo = (PlamreadingTypeModel)parent.getItemAtPosition(position);
				typeid = pmo.getTypeid();
				// Cached category: the page is estimated from rows held, e.g. 25 rows gives 25/10
				// = 2, and 5 rows gives 0, which becomes page 1.
				if(hmap.containsKey(typeid)){
					int p = hmap.get(typeid).size()/10;
					page = p==0?1:p;
					hand.sendEmptyMessage(102);
				}else{
					loadData();
				}
				BaseAdapter ba = (BaseAdapter)hlv.getAdapter();
				ba.notifyDataSetChanged();
				posin = position;
			}
		});
		// These must be created before loadData, because its results are stored into hmap.
		list = new ArrayList<PlamReadingListModel>();
		listType = new ArrayList<PlamreadingTypeModel>();
		listBanner = new ArrayList<Banner>();
		hmap = new HashMap<String, List<PlamReadingListModel>>();
		
		loadingActivity.showDialog(this);
		loadTypeList();
		
		
		loadData();
	}
	
	
	private void loadTypeList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; on a null or empty result nothing is sent, so the
				// category bar stays empty.
				listType = PlamReadingNetwork.getTypeList();
				if(listType != null && listType.size() != 0){
					PlamreadingTypeModel pmo = new PlamreadingTypeModel();
					// The entry uses typeid "0", so it maps to the initial selection and shows at
					// position 0, which posin starts on.
					pmo.setName("全部");
					pmo.setTypeid("0");
					listType.add(0, pmo);
					hand.sendEmptyMessage(104);
				}
			}
		}).start();
	}
	
	
	private void loadData(){
		loadData(1);
	}
	
	private void loadData(int level){
		// Set on the calling thread before the worker starts, so onLoadMore's next page+1 builds
		// on it.
		this.page = level;
		final String tid = typeid;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// page and typeid are taken when the request starts, and the result is stored
				// in hmap on the main thread under the category that was requested.
				if(level == 1){
					final List<Banner> banners = BannerNetwork.getNewsList("getbanner");
					final List<PlamReadingListModel> result = PlamReadingNetwork.getList(tid, searchKey, avg, level);
					hand.post(new Runnable() {
						@Override
						public void run() {
							listBanner = banners;
							hmap.put(tid, result);
							hand.sendEmptyMessage(102);
						}
					});
				}else{
					final List<PlamReadingListModel> result = PlamReadingNetwork.getList(tid, searchKey, avg, level);
					hand.post(new Runnable() {
						@Override
						public void run() {
							// Appends to the cached list that the current adapter already holds,
							// so notifying in 103 shows the new rows.
							hmap.get(tid).addAll(result);
							hand.sendEmptyMessage(103);
						}
					});
				}
			}
		}).start();
	}
	
	
	/**
	 * Index of the highlighted category in the bar.
	 */
	int posin = 0;
	private void showType(){
		hlv.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv_plamreading_typeText;
				if(convertView == null){
					convertView = LayoutInflater.from(PlamReadingListActivity.this).inflate(R.layout.plam_reading_type_text,null);
					tv_plamreading_typeText = (TextView) convertView.findViewById(R.id.tv_plamreading_typeText);
					convertView.setTag(tv_plamreading_typeText);
				}else{
					tv_plamreading_typeText = (TextView) convertView.getTag();
				}
				// Guards against positions beyond listType.
				if(listType.size() <= position) return convertView;
				PlamreadingTypeModel pmo = listType.get(position);
				tv_plamreading_typeText.setText(pmo.getName());
				if(posin == position){
					tv_plamreading_typeText.setTextColor(getResources().getColor(R.color.general_back_blue));
				}else{
					tv_plamreading_typeText.setTextColor(getResources().getColor(R.color.general_black));
				}
				return convertView;
			}

			@Override
			public Object getItem(int position) {
				return listType.get(position);
			}

			@Override
			public int getCount() {
				return listType == null?0:listType.size();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		});
	}
	
	private Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				xlv.stopRefresh();
				// Enabled only when a page count is known for the category and exceeds page, e.g.
				// count 3 with page 2 gives true and page 3 gives false.
				xlv.setPullLoadEnable(pageCountMap.containsKey(typeid)?(pageCountMap.get(typeid) > page?true:false):false);
				if(hmap.size() > 0){
					fapter = new PlamReadingListAdapter(listBanner,hmap.get(typeid),PlamReadingListActivity.this);
					xlv.setAdapter(fapter);
				}
				loadingActivity.cancelDialog();
				break;
			case 103:
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(pageCountMap.containsKey(typeid)?(pageCountMap.get(typeid) > page?true:false):false);
				if(fapter != null)
					fapter.notifyDataSetChanged();
				break;
			case 104:
				if(listType.size() > 0)
					showType();
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	public void rightButton_click(View view) {
		
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Requests the next page for the current typeid; the result is appended to its cached
		// list.
		loadData(page+1);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlamReadingListModel news = (PlamReadingListModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(this,PlamReadingInfoActivity.class);
		intent.putExtra("pmid", news.getId());
		intent.putExtra("title", news.getTitle());
		intent.putExtra("thumb", news.getThumb());
		this.startActivity(intent);
	}
}
