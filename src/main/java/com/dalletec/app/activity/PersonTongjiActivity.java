/*
 * Shows three share counters and a paged list of records fetched with the "get_share_list" action
 * for the title passed in the launching Intent. Each onResume fetches the counters on a background
 * thread into personTongjiModel and posts message 103. The 103 handler fills the counters and then
 * starts a page-1 list load, so the list also reloads whenever the screen returns to the
 * foreground. Messages 104 and 105 replace or append list pages into fenxiangBeans, the list the
 * adapter shares. The search icon opens PersonSearchActivity with the same title so the user can
 * filter by date.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.PersonTongjiAdapter;
import com.dalletec.app.model.FenxiangModel;
import com.dalletec.app.model.FenxiangTotalModel;
import com.dalletec.app.model.PersonTongjiModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人统计界面
 */
public class PersonTongjiActivity extends BaseActivity implements DalletecSwipeRefreshLayout.MyScollListener{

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
	// 返回
	private ImageView imageView;
	// 列表空样式
	private LinearLayout empty;
	// 个人统计信息实体类
	private PersonTongjiModel personTongjiModel;
	// 自定网络请求实体类
	private FenxiangTotalModel fenxiangTotalModel ;
	//搜索按钮
	private ImageView toCode;
	//分享数
	private TextView sc;
	//分享模板数
	private TextView rc;
	//注册用户数
	private TextView rp;

	private List<FenxiangModel> fenxiangBeanList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_tongji);
		title = getIntent().getStringExtra("title");
		setActivityTitle(title);
		swipeRefreshLayout = (DalletecSwipeRefreshLayout)findViewById(R.id.swipe);
		recyclerView = (RecyclerView)findViewById(R.id.recycle);
		empty = (LinearLayout)findViewById(R.id.empty);
		//分享数
		sc = (TextView) findViewById(R.id.sc);
		//分享模板数
		rc = (TextView) findViewById(R.id.rc);
		//注册用户数
		rp = (TextView) findViewById(R.id.rp);
		//搜索按钮
		toCode = (ImageView) findViewById(R.id.to_code);
		// Passes this screen's title on, because the search screen uses it both as its title and
		// as a query argument.
		toCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonTongjiActivity.this, PersonSearchActivity.class);
				intent.putExtra("title",title);
				startActivity(intent);
			}
		});
		imageView = (ImageView) findViewById(R.id.ib_frame_common_top_leftButton);
		imageView.setOnClickListener((view)->{
			PersonTongjiActivity.this.finish();
		});
		initView();
	}
	@Override
	public void rightButton_click(View view) {

	}

	private void initView(){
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
		// Pull-to-refresh reloads only the list; the counters are refreshed only through onResume.
		swipeRefreshLayout.setInRefreshListener(() -> {
			page = 1;
			getTopicListRefreshf();
		});
		// Hides the empty view and reloads page 1; the 104 handler shows it again if the list is
		// still empty.
		empty.setOnClickListener((view)->{
			empty.setVisibility(View.GONE);
			getTopicListRefreshf();
		});
	}

	@Override  
	public void onResume() {  
		super.onResume();
		// Runs on the first start and again after returning from the search screen, so the
		// counters and list are fetched again each time.
		getPersonInfo();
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
		// page is incremented before the load-more thread reads it.
		page ++;
		fenxiangAdapter.changeState(1);
		getTopicListLoadMoref();
	}

	/**
	 * Created on the main thread, so the view updates in handleMessage run on the UI thread.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reads the personTongjiModel field that getPersonInfo's thread set before sending
				// this message, not msg.obj.
				case 103:
					sc.setText(personTongjiModel.getShare_count());
					rc.setText(personTongjiModel.getShare_template_count());
					rp.setText(personTongjiModel.getShare_reg_count());
					// Chains the list load after the counters, so each onResume loads page 1 and
					// resets paging.
					page = 1;
					getTopicListRefreshf();
					break;
				case 104:
					fenxiangTotalModel = (FenxiangTotalModel) msg.obj;
					swipeRefreshLayout.setIsRefreshing(false);
					// Replaces the list with page 1; a null model list leaves it empty and shows
					// the empty view.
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
					if(fenxiangTotalModel.getFenxiangModelList()==null){
						fenxiangAdapter.changeState(2);
						break;
					}
					fenxiangBeans.addAll(fenxiangTotalModel.getFenxiangModelList());
					fenxiangAdapter.notifyDataSetChanged();
					// A page shorter than page_size sets state 2; for example, 4 rows with
					// page_size "10" gives 4 < 10, and state 2 is set. A full page sets state 0.
					if(fenxiangTotalModel.getFenxiangModelList().size()<Integer.parseInt(fenxiangTotalModel.getPagination().getPage_size())){
						fenxiangAdapter.changeState(2);
					}else{
						fenxiangAdapter.changeState(0);
					}
					break;

			}
		}
	};

	private void getPersonInfo(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stores the result in the shared field before sending 103, so the handler sees it
				// when the message arrives.
				personTongjiModel = BannerNetwork.getPersonInfo();
				hand.sendEmptyMessage(103);
			}
		}).start();
	}

	private void getTopicListRefreshf(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The date bounds are always empty strings here; only the search screen sends
				// start and end values.
				FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list",FrameUtilClass.publicMemberInfo.getUserid(),"1","","",title,"2");
				hand.obtainMessage(104, model).sendToTarget();
			}
		}).start();
	}


	private void getTopicListLoadMoref(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				FenxiangTotalModel model = BannerNetwork.getFenxiangList("get_share_list",FrameUtilClass.publicMemberInfo.getUserid(),String.valueOf(page),"","",title,"2");
				hand.obtainMessage(105, model).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {}
}
