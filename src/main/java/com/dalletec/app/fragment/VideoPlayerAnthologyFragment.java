/*
 * Holds the episode list shown beside a video player. It fetches the videos for a class id in
 * requests of up to 10000 items, binds them to MicroClassVideoListAdapter, and passes the list to
 * the host VideoPlayerActivity. id and lecturer are read when the first load runs and when the
 * adapter is built, and that load starts in onActivityCreated, so setId and setLecturer need to
 * come before it. Tapping an item asks the host to switch videos, and the host can move the
 * highlight back with setCurrent.
 */
package com.dalletec.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalletec.app.R;
import com.dalletec.app.activity.VideoPlayerActivity;
import com.dalletec.app.adapter.MicroClassVideoListAdapter;
import com.dalletec.app.model.MicroClassVideoListModel;
import com.dalletec.app.network.MicroClassVideoListNetwork;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerAnthologyFragment extends Fragment implements
		XListView.XListViewListener, AdapterView.OnItemClickListener {
	private View rootView;
	private MicroClassVideoListAdapter mapper;
	private XListView xlv;
	private List<MicroClassVideoListModel> list;
	private String lecturer;// 讲师
	private String id;// 班号
	private VideoPlayerActivity vpa;
	private int page = 1;
	public static int pageCount = -1;
	private int avg = 10000;
	// 当前选中的下标
	private int current = 0;

	/**
	 * 设置班号
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 设置讲师
	 * 
	 * @param lecturer
	 */
	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	/**
	 * 设置当前选中的下标
	 * 
	 * @param current
	 */
	public void setCurrent(int current) {
		this.current = current;
		// Before the first page arrives mapper is null, so only the field changes; once the
		// adapter exists it is updated and redrawn, and the list scrolls to the index.
		if (mapper != null) {
			mapper.setCurrent(this.current);
			mapper.notifyDataSetChanged();
			xlv.setSelection(this.current);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_videoplayer_anthology,
					container, false);
			xlv = (XListView) rootView.findViewById(R.id.xlistview1);
			xlv.setXListViewListener(this);
			xlv.setOnItemClickListener(this);
			list = new ArrayList<MicroClassVideoListModel>();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void loadData() {
		loadData(1);
	}

	private void loadData(int pageNumber) {
		page = pageNumber;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer ipt = new StringBuffer();
				if (page == 1) {
					list = MicroClassVideoListNetwork.getList(id, avg, page, ipt);
					try {
						// The StringBuffer carries the page count as text; if it is empty or not a
						// number, the exception is swallowed and pageCount keeps its previous
						// value.
						pageCount = Integer.parseInt(ipt.toString());
					} catch (Exception e) {
					}
					hand.sendEmptyMessage(102);
				} else {
					List<MicroClassVideoListModel> more = MicroClassVideoListNetwork.getList(id, avg, page,
							ipt);
					try {
						pageCount = Integer.parseInt(ipt.toString());
					} catch (Exception e) {
					}
					// Later pages travel as the message object and are appended on the handler's
					// thread rather than in the worker.
					hand.obtainMessage(103, more).sendToTarget();
				}
			}
		}).start();
	}
	
	/**
     * 当Activity中得onCreate方法执行完后调用，在该方法中初始化数据
     */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
		//设置暴露给activity的参考
		vpa = (VideoPlayerActivity) this.getActivity();
		//设置列表
		vpa.listMVL = list;
	}

	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				// initXuanJiMLV is called only for a non-empty first page; pull-refresh is then
				// turned off, so the list can only grow through load-more.
				if (list != null && list.size() > 0) {
					// 设置view
					vpa.initXuanJiMLV(list);
				}

				xlv.stopRefresh();
				// 判断是否设置下拉加载
				xlv.setPullLoadEnable(!(pageCount <= page));
				xlv.setPullRefreshEnable(false);

				mapper = new MicroClassVideoListAdapter(list, getActivity(),
						lecturer);
				xlv.setAdapter(mapper);
				break;
			case 103:
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(!(pageCount <= page));
				list.addAll((List<MicroClassVideoListModel>) msg.obj);
				mapper.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表头部占一个位置，下标需减1
		int current = position > 0 ? position - 1 : position;
		vpa.changeVideo(current);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadData(++page);
	}
}
