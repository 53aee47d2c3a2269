/*
 * Shows news items for one school in a paged list. The school id must be set through setSchoolid
 * before the first load. On first inflate, onActivityCreated shows a waiting dialog and requests
 * page 1 on a background thread. The result reaches the main thread as message 102, which replaces
 * the list, builds a new adapter and closes the dialog. Later pages arrive as message 103 and are
 * appended. Pull-up loading stays enabled while the static total page count exceeds the current
 * page. Tapping an item opens the news detail screen with the item's id.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalletec.app.R;
import com.dalletec.app.activity.CooperationSchoolNewsDetailActivity;
import com.dalletec.app.adapter.CooperationSchoolListNewDynamicAdapter;
import com.dalletec.app.model.CooperationSchoolListNewDynamicModel;
import com.dalletec.app.network.CooperationSchoolNetwork;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：CooperationSchoolNewDynamicFragment 功能：合作学校新闻动态
 */
public class CooperationSchoolNewDynamicFragment extends Fragment implements XListView.XListViewListener, AdapterView.OnItemClickListener {
	
	private XListView xlv;//上拉刷新和下来加载
	private CooperationSchoolListNewDynamicAdapter capter;//适配器
	private List<CooperationSchoolListNewDynamicModel> list; //装载数据集合
	private int page = 1;// 页数
	private int avg = 10;// 每页数据
	/**
	 * Static and shared by all instances; at -1 further loading stays disabled.
	 */
	public static int pageCount = -1; //总共页数
	private View rootView;
	/**
	 * Static flag, true only right after this instance inflates its view; onActivityCreated reads
	 * it to decide whether to load.
	 */
	public static boolean isRefresh;
	/**
	 * Used by the worker thread in every request, so it must be set before onActivityCreated runs.
	 */
	private String schoolid;//学校id

	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 102:
				xlv.stopRefresh(); //停止刷新
				xlv.setPullLoadEnable(pageCount > page); //设置加载
				capter = new CooperationSchoolListNewDynamicAdapter(getActivity(), list); //设置适配器
				xlv.setAdapter(capter);
				loadingActivity.cancelDialog(); //取消等待Dialog
				break;
			case 103:
				xlv.stopLoadMore(); //停止加载
				// Appends into the list the adapter already wraps, then notifies it.
				list.addAll((List<CooperationSchoolListNewDynamicModel>) msg.obj);
				xlv.setPullLoadEnable(pageCount > page);
				if (capter != null) {
					capter.notifyDataSetChanged(); //数据已经改变
				}

				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept for reuse; on later calls only the detach below runs.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_cooperation_school_newdynamic, container, false);
			isRefresh = true; //开启刷新 onActivityCreated方法内判断此值为true执行获取数据
			xlv = (XListView) rootView.findViewById(R.id.xlistview1);//绑定控件
			xlv.setXListViewListener(this); //刷新和加载监听
			xlv.setOnItemClickListener(this); //条目点击事件
			// Starts as an empty list, which the page-1 result replaces.
			list = new ArrayList<CooperationSchoolListNewDynamicModel>();
		} else {
			isRefresh = false;
		}
		ViewGroup parent = (ViewGroup) rootView.getParent(); //父布局
		if (parent != null) {
			parent.removeView(rootView); //移除控件
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isRefresh) {
			loadingActivity.showDialog(getActivity()); //显示等待Dialog
			loadData(); //加载数据
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		loadData(1); //页数为1 
	}

	private void loadData(int index) {
		// The worker reads the page field as it stands when the thread runs, both for the request
		// and for choosing between messages 102 and 103.
		page = index;
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				//请求网络服务。获取数据
				List<CooperationSchoolListNewDynamicModel> newDataList = CooperationSchoolNetwork.getNewDynamicList(avg, page, schoolid, sb);
				try {
					// A count that fails to parse is ignored and pageCount keeps its old value.
					pageCount = Integer.parseInt(sb.toString());
				} catch (Exception e) {

				}

				if (page == 1) {
					list = newDataList;
					// 给界面设置数据
					hand.sendEmptyMessage(102);
				} else {
					// A later page is posted only while a list exists to append to.
					if(list!=null){
						// 给界面设置数据
						hand.obtainMessage(103, newDataList).sendToTarget();
					}
				}

			}
		}).start();
	}

	@Override
	/**
	 * 刷新
	 */
	public void onRefresh() {
		loadData();
	}

	@Override
	/**
	 * 加载
	 */
	public void onLoadMore() {
		// Bumps the page, for example from 1 to 2, and requests page 2.
		page++;
		loadData(page);//加载下一页
	}

	/**
	 * 条目点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CooperationSchoolListNewDynamicModel model = (CooperationSchoolListNewDynamicModel) parent.getItemAtPosition(position);
		if (model != null) {
			Intent intent = new Intent(getActivity(), CooperationSchoolNewsDetailActivity.class);
			intent.putExtra("id", model.getId()); //新闻id
			getActivity().startActivity(intent); //开启新闻详情界面
		}
	}

}
