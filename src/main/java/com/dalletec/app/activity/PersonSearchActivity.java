/*
 * Lets the user pick a start and end date and lists records fetched with the "get_share_list"
 * action, filtered by those dates and by the title from the launching Intent. Two date pickers
 * fill the text fields, and the query button turns the fields into second-based timestamps kept in
 * start and end. Requests run on new background threads, which pass their result to the hand
 * Handler. Message 104 replaces the whole list with page 1; message 105 appends the next page and
 * sets the adapter's state through changeState. The adapter wraps the shared fenxiangBeans list,
 * so the handler edits that list and then notifies the adapter.
 */
package com.dalletec.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.PersonTongjiAdapter;
import com.dalletec.app.model.FenxiangModel;
import com.dalletec.app.model.FenxiangTotalModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.CustomDatePicker;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 搜索页面
 */
public class PersonSearchActivity extends BaseActivity implements DalletecSwipeRefreshLayout.MyScollListener{

	// activity 的标题
	private String title = "";
	// 自定义下拉刷新列表
	private DalletecSwipeRefreshLayout swipeRefreshLayout;
	// 列表
	private RecyclerView recyclerView;
	// 列表适配器
	private PersonTongjiAdapter fenxiangAdapter;
	//请求页
	private int page = 1; 
	//列表数据
	private List<FenxiangModel> fenxiangBeans = new ArrayList<>();
	// 自定网络请求实体类
	private FenxiangTotalModel fenxiangTotalModel ;

	// 返回
	private ImageView imageView;
	// 列表空样式
	private LinearLayout empty;
	//查询按钮
	private Button button;

	//开始日期
	private EditText search_start;
	//结束日期
	private EditText search_end;
	//开始日期日期控件
	private CustomDatePicker customDatePickerS;
	//结束日期日期控件
	private CustomDatePicker customDatePickerE;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	/**
	 * Captured once when the activity is built; it is both the pickers' upper bound and their
	 * default selection when a field is blank.
	 */
	private String now = simpleDateFormat.format(new Date());
	/**
	 * Holds an empty string when the start field is blank, otherwise the seconds-since-epoch
	 * string from toTimeStamp; the request threads read it.
	 */
	private String start;//开始时间关键字
	private String end;//结束时间关键字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_search);
		title = getIntent().getStringExtra("title");
		setActivityTitle(title);
		swipeRefreshLayout = (DalletecSwipeRefreshLayout)findViewById(R.id.swipe);
		recyclerView = (RecyclerView)findViewById(R.id.recycle);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank fields are sent as empty strings; filled fields get a midnight time
				// appended before conversion, so both bounds fall at 00:00:00 of the chosen day.
				if(TextUtils.isEmpty(search_start.getText().toString().trim())){
					start = "";
				}else {
					start = toTimeStamp(search_start.getText().toString().trim()+" 00:00:00");
				}
				if(TextUtils.isEmpty(search_end.getText().toString().trim())){
					end = "";
				}else {
					end = toTimeStamp(search_end.getText().toString().trim()+" 00:00:00");
				}
				// Resets paging so that a later load-more continues from page 2 of the new query.
				page = 1;
				getTopicListRefreshf();
			}
		});
		empty = (LinearLayout)findViewById(R.id.empty);
		search_start = (EditText) findViewById(R.id.search_start);
		search_end = (EditText)findViewById(R.id.search_end);
		// Reopens the picker at the date already in the field, or at the current time when the
		// field is empty.
		search_start.setOnClickListener((view)->{
			if(TextUtils.isEmpty(search_start.getText().toString().trim())){
				customDatePickerS.show(now);
			}else{
				customDatePickerS.show(search_start.getText().toString().trim());
			}
		});
		search_end.setOnClickListener((view)->{
			if(TextUtils.isEmpty(search_end.getText().toString().trim())){
				customDatePickerE.show(now);
			}else{
				customDatePickerE.show(search_end.getText().toString().trim());
			}
		});
		imageView = (ImageView) findViewById(R.id.ib_frame_common_top_leftButton);
		imageView.setOnClickListener((view)->{
			PersonSearchActivity.this.finish();
		});
		initDatePicker();
		initView();
	}

	private void initDatePicker() {
		// Both pickers range from 1900-01-01 00:00 up to now, with hours and minutes hidden.
		customDatePickerS = new CustomDatePicker(this, (time,timeStamp)->{
			// The picker reports a yyyy-MM-dd HH:mm string; the first 10 characters keep only the
			// date part that toTimeStamp later expects.
			search_start.setText(time.substring(0,10));
		}, "1900-01-01 00:00", now);
		customDatePickerS.setIsLoop(false); // 不允许循环滚动
		// 不显示时和分
		customDatePickerS.showSpecificTime(false);


		customDatePickerE = new CustomDatePicker(this, (time,timeStamp)->{
			search_end.setText(time.substring(0,10));
		}, "1900-01-01 00:00", now);
		customDatePickerE.setIsLoop(false); // 不允许循环滚动
		// 不显示时和分
		customDatePickerE.showSpecificTime(false);

	}


	@Override
	public void rightButton_click(View view) {}

	private void initView(){
		// The adapter gets the same list object the handler clears and refills, so
		// notifyDataSetChanged is enough to show new rows.
		fenxiangAdapter = new PersonTongjiAdapter (this, fenxiangBeans);
		swipeRefreshLayout.setAdapter(fenxiangAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		// 刷新时圈圈的显示颜色
		swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
		// 可下拉刷新
		swipeRefreshLayout.setRefreshEnabled(true);
		// 圈圈消失动画时间
		swipeRefreshLayout.setScrollBareFadeDuration(2000);
		swipeRefreshLayout.setMyScollListener(this);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Pull-to-refresh restarts paging at 1 and reloads with the current start and end values.
		swipeRefreshLayout.setInRefreshListener(() -> {
			page = 1;
			getTopicListRefreshf();
		});
		// Tapping the empty view hides it and reloads page 1; the 104 handler shows it again if
		// the result is still empty.
		empty.setOnClickListener((view)->{
			empty.setVisibility(View.GONE);
			getTopicListRefreshf();
		});
	}

	@Override  
	public void onResume() {  
		super.onResume();
	}  
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 
	 * 上拉更多
	 */
	@Override
	public void myScroll() {
		// page is incremented before the thread starts, so the request reads the new page number.
		page ++;
		fenxiangAdapter.changeState(1);
		getTopicListLoadMoref();
	}

	/**
	 * Built on the main thread during activity construction, so handleMessage runs on the UI
	 * thread even though the requests post from worker threads.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 104:
					fenxiangTotalModel = (FenxiangTotalModel) msg.obj;
					swipeRefreshLayout.setIsRefreshing(false);
					// A refresh replaces the list; a null model list leaves it empty, which then
					// makes the empty view visible.
					fenxiangBeans.clear();
					if(fenxiangTotalModel.getFenxiangModelList()!=null){
						fenxiangBeans.addAll(fenxiangTotalModel.getFenxiangModelList());
					}
					fenxiangAdapter.notifyDataSetChanged();
					empty.setVisibility(fenxiangBeans.size()==0 ? View.VISIBLE : View.GONE);
					break;
				case 105:
					fenxiangTotalModel = (FenxiangTotalModel) msg.obj;
					swipeRefreshLayout.setIsRefreshing(false);
					// A null list on load-more adds nothing and sets state 2.
					if(fenxiangTotalModel.getFenxiangModelList()==null){
						fenxiangAdapter.changeState(2);
						break;
					}
					fenxiangBeans.addAll(fenxiangTotalModel.getFenxiangModelList());
					fenxiangAdapter.notifyDataSetChanged();
					// A page shorter than the reported page size sets state 2; for example, 7 rows
					// with page_size "10" gives 7 < 10, and state 2 is set. A full page of 10 sets
					// state 0.
					if(fenxiangTotalModel.getFenxiangModelList().size()<Integer.parseInt(fenxiangTotalModel.getPagination().getPage_size())){
						fenxiangAdapter.changeState(2);
					}else{
						fenxiangAdapter.changeState(0);
					}
					break;

			}
		}
	};

	private void getTopicListRefreshf(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Always asks for page "1", whatever the page field holds.
				FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list",FrameUtilClass.publicMemberInfo.getUserid(),"1",start,end,title,"2");
				hand.obtainMessage(104, model).sendToTarget();
			}
		}).start();
	}


	private void getTopicListLoadMoref(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list",FrameUtilClass.publicMemberInfo.getUserid(),String.valueOf(page),start,end,title,"2");
				hand.obtainMessage(105, model).sendToTarget();
			}
		}).start();
	}
	/**
	 * Parses a "yyyy-MM-dd hh:mm:ss" string in the device's default time zone and returns whole
	 * seconds since the epoch as a string.
	 */
	public  String toTimeStamp(String dateStr){
		Date date = null;
		SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		try {
			date = simpleDateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//获取时间戳
		Long timeStamp = date.getTime()/1000;
		return  String.valueOf(timeStamp);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {}
}
