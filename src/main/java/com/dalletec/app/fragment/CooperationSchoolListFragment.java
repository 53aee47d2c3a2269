/*
 * Shows a paged list of schools for one country, whose id comes from the fragment arguments. Each
 * page is fetched on a background thread and handed to the main thread through a Handler.
 * onCreateView inflates the layout once and reuses it later, and sets isRefresh so that
 * onActivityCreated fetches page 1 only after a fresh inflate. loadData posts message 102 to
 * replace the list and rebuild the adapter, or 103 to append a later page. Pull-up loading stays
 * enabled only while the total page count exceeds the current page.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;
import com.dalletec.app.activity.CooperationSchoolDetailActivity;
import com.dalletec.app.adapter.CooperationSchoolListAdapter;
import com.dalletec.app.model.CooperationSchoolListModel;
import com.dalletec.app.network.CooperationSchoolNetwork;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.List;

/**
 * 类名：CooperationSchoolListFragment 功能：合作学校列表Fragment
 */
public class CooperationSchoolListFragment extends BaseFragment {
	
	private XListView xlv;//上拉加载下拉刷新列表
	private CooperationSchoolListAdapter capter;//国家查询学校列表适配器
	private String typeid;// 国家id
	private List<CooperationSchoolListModel> list = null; //当前请求到的数据集合
	/**
	 * Tracks the last page requested; loadData sets it, and it is compared with pageCount after
	 * every response.
	 */
	private int page = 1;// 页数 
	private int avg = 20;// 每页数据 
	/**
	 * Static, so every instance of this fragment shares it. At -1 the test pageCount > page is
	 * false, so loading more stays off until a parseable count arrives. With 3 pages: after page
	 * 2, 3 > 2 enables it; after page 3, 3 > 3 disables it.
	 */
	public static int pageCount = -1; //总共页数
	
	/**
	 * Handler
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 102:
				xlv.stopRefresh();
				xlv.setPullLoadEnable(pageCount > page); // 判断是否可以加载
				// The worker has already swapped list for the page-1 result, so a fresh adapter is
				// built around the new list object.
				capter = new CooperationSchoolListAdapter(getActivity(), list); // 国家查询学校列表适配器
				xlv.setAdapter(capter);
				loadingActivity.cancelDialog();//取消等待Dialog
				break;
			case 103:
				// The page is appended to the same list object the adapter holds, which is why
				// notifyDataSetChanged is enough here.
				list.addAll((List<CooperationSchoolListModel>) msg.obj); //如果是即将加载。则在原来数据基础上添加数据
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(pageCount > page); // 判断是否可以加载
				if (capter != null) {
					capter.notifyDataSetChanged();// 设置数据源发生变化
				}

				break;
			}
		};
	};

	
	/**
	 * 加载布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached across view recreation, so list contents and scroll state
		// survive without another request.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_cooperation_school_list, container, false);
			isRefresh = true;// 第一次创建View。需要求网络
			findViewId();  //绑定控件
			registerListener(); //注册监听
			typeid = getArguments().getString("typeid");  //获取传递进来的国家id
		} else {
			isRefresh = false;// 已经创建过。不需要求网络。直接加载本地数据
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	/**
	 * 绑定控件
	 */
	private void findViewId() {
		xlv = (XListView) rootView.findViewById(R.id.xlistview1);
		// Stays off until the first response tells how many pages exist.
		xlv.setPullLoadEnable(false); //默认设置为不可以加载
	}

	/** 
	 * 注册监听
	 */
	private void registerListener() {
		xlv.setOnItemClickListener(new COnItemClickListener()); //条目点击事件
		xlv.setXListViewListener(new CXListViewListener()); //刷新和加载事件监听
	}

	/**
	 * Activity创建完成时调用
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so isRefresh here says whether the view was just inflated.
		if (isRefresh) {  //强制刷新
			loadData();   //加载数据
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() { 
		loadData(1);   //默认加载第1页
	}

	/**
	 * 通过请求。加载数据
	 * @param index
	 */
	private void loadData(int index) {
		// page is set before the worker thread starts, and the thread uses its own copy of the
		// argument.
		page = index;
		final int requestPage = index;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				// sb is an out-parameter that the network call fills with the total page count as
				// text.
				List<CooperationSchoolListModel> newDataList = CooperationSchoolNetwork.getListbycountry(typeid, avg, requestPage, sb); //请求数据
				try {
					// If parsing fails, the exception is swallowed and pageCount keeps its
					// previous value.
					pageCount = Integer.parseInt(sb.toString()); //确定能进行几次加载
				} catch (Exception e) {
					
				}
				
				// Page 1 replaces the whole list, as on refresh; any other page is appended
				// through message 103.
				if (requestPage == 1) { 
					list = newDataList; 
					// 给界面设置数据 
					hand.sendEmptyMessage(102);
				} else {
					// Appending assumes page 1 has already filled list; a later page before any
					// first-page result would hit a null list.
					// 给界面设置数据
					hand.obtainMessage(103, newDataList).sendToTarget();
				}
				
			}
		}).start();
	}
	
	/**
	 * 类名：CXListViewListener 功能：刷新和加载事件监听
	 */
	class CXListViewListener implements XListView.XListViewListener{

		@Override
		public void onRefresh() {
			// Refresh always restarts from page 1.
			loadData(); //刷新
		}

		@Override
		public void onLoadMore() {
			// The page is bumped before the request, for example from 2 to 3, and loadData then
			// requests page 3.
			page++;  //加载自动加1
			loadData(page);//加载下一页数据
		}
		
	}
	
	
	/**
	 * 类名：COnItemClickListener 功能：条目点击事件
	 */
	class COnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions for which the list yields no model are ignored.
			CooperationSchoolListModel model = (CooperationSchoolListModel) parent.getItemAtPosition(position);
			if (model != null) {
				Intent intent = new Intent(getActivity(), CooperationSchoolDetailActivity.class); //开启合作学校详情导航页面
				intent.putExtra("schoolid", model.getId()); //id
				intent.putExtra("schoolName", model.getName()); //学校名
				intent.putExtra("schoolCountryname", model.getCountryname()); //国家
				intent.putExtra("imgUrl", model.getImg()); //图片
				startActivity(intent); // 跳转
			}
		}
		
	}
}
