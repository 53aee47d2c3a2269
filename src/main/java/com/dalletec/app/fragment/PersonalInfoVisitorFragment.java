/*
 * Shows a user's visitors in a paged pull-to-refresh list, fetching each page on a background
 * thread and passing results to the UI thread through a Handler. Refresh reloads page 1 and
 * replaces the list and adapter, while load-more appends the next page. The page field records the
 * latest request, and replies for other pages are dropped.
 */
package com.dalletec.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.adapter.PersonalInfoVisitorAdapter;
import com.dalletec.app.model.ExpertVisitorModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoVisitorFragment extends Fragment implements XListView.XListViewListener {

	private List<ExpertVisitorModel> list;
	private XListView xlv;
	private int page = 1;
	private int avg = 10;
	private PersonalInfoVisitorAdapter papter;
	private View rootView;
	public static boolean isRefresh = false;
	public static int pageCount = -1;
	public static int recordcount = 0;
	public static int todaycount = 0;
	private TextView tv_personalinfo_visitor;
	private String userid;
	private String nickName;

	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				xlv.stopRefresh();
				// A reply whose page no longer matches the latest request is discarded, though the
				// spinner above is still stopped.
				if (msg.arg1 != page) {
					break;
				}
				list = (List<ExpertVisitorModel>) msg.obj;
				// Load-more stays enabled only while pageCount exceeds page, e.g. pageCount 3 and
				// page 2 enables it; the default of -1 disables it.
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				// The adapter built here is the one case 103 later refreshes with
				// notifyDataSetChanged.
				papter = new PersonalInfoVisitorAdapter(list, getActivity());
				xlv.setAdapter(papter);
				tv_personalinfo_visitor.setText("全部访客（" + recordcount
						+ "）　　今日访客（" + todaycount + "）");// "全部访客（999）　　今日访客（10）"；
				break;

			case 103:
				xlv.stopLoadMore();
				if (msg.arg1 != page) {
					break;
				}
				// Appends to the list the adapter already holds, so the notify call below shows
				// the new rows.
				list.addAll((List<ExpertVisitorModel>) msg.obj);
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				papter.notifyDataSetChanged();
				break;
			}
		}
	};

	public PersonalInfoVisitorFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化组件，设置事件，加载数据
		if (rootView == null) {
			// The view is inflated once and reused, and a re-created view sets isRefresh false so
			// no reload happens.
			rootView = inflater.inflate(
					R.layout.fragment_personalinfo_visitor, container, false);
			isRefresh = true;
			list = new ArrayList<ExpertVisitorModel>();
			xlv = (XListView) rootView.findViewById(R.id.xlistview1);
			xlv.setXListViewListener(this);
			xlv.setPullLoadEnable(false);
			tv_personalinfo_visitor = (TextView) rootView
					.findViewById(R.id.tv_personalinfo_diary);
			userid = this.getArguments().getString("userid");
			nickName = this.getArguments().getString("nickName");
		} else {
			isRefresh = false;
		}

		// Detaches the reused view from its old parent so it can be attached again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isRefresh) {
			// 加载数据
			loadData();
			// 重置
			isRefresh = false;
		}
	}

	private void loadData(final int pageNum) {
		// 加载数据，涉及到网络，和异步线程处理
		page = pageNum;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();

				List<ExpertVisitorModel> listTemp = AskAnswerNetwork
						.getExpertVisitorList(userid, avg, pageNum, sb);

				// arg1 carries the page number that the handler checks against page.
				if (pageNum == 1) {
					hand.sendMessage(hand.obtainMessage(102, pageNum, 0, listTemp));
				} else {
					hand.sendMessage(hand.obtainMessage(103, pageNum, 0, listTemp));
				}
			}
		}).start();

	}

	private void loadData() {
		loadData(1);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// page is incremented before the request so the handler's check matches the reply.
		loadData(++page);
	}

}
