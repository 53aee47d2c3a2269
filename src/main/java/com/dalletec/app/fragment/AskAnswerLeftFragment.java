/*
 * Shows a paged list of question-and-answer entries for group 2, ten per page, fetched on a worker
 * thread and handed to the UI through a Handler. loadData records the page number, and the worker
 * calls AskAnswerNetwork.getList with a StringBuffer that collects error text. It then posts code
 * 102 for a first page, 103 for an appended page or 104 when error text came back. Pull-to-refresh
 * reloads page one and load-more asks for the next page. Tapping an entry opens a conversation
 * screen, or the login screen when no member is signed in.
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
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.activity.AskAnsweRecordrActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.adapter.AskAnswerAdapter;
import com.dalletec.app.model.AskAnswerModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AskAnswerLeftFragment extends Fragment implements
		XListView.XListViewListener, AdapterView.OnItemClickListener {
	// 刷新标志
	public static boolean isRefresh = false;
	private View rootView;
	private XListView xlv;
	private AskAnswerAdapter aapter;
	private int page = 1;
	/**
	 * Starts at -1, which makes pageCount <= page true, so load-more stays off until another value
	 * is stored here; the field is static, so every instance of this fragment reads the same
	 * count.
	 */
	public static int pageCount = -1;
	private List<AskAnswerModel> list;
	private int avg = 10;
	private int groupid = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation; only the first inflation wires the
		// list and sets isRefresh, so a reused view skips the initial load in onActivityCreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.listview_ask_answer,
					container, false);
			isRefresh = true;
			xlv = (XListView) rootView.findViewById(R.id.xlistview1);
			xlv.setXListViewListener(this);
			// Load-more starts disabled and is switched on by the handler once pageCount shows
			// more pages than the current one.
			xlv.setPullLoadEnable(false);
			xlv.setOnItemClickListener(this);
			list = new ArrayList<AskAnswerModel>();
		} else {
			isRefresh = false;
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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
			loadingActivity.showDialog(getActivity());
			loadData();
		}
	}

	private void loadData() {
		loadData(1);
	}

	private void loadData(int pageNumber) {
		page = pageNumber;
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				List<AskAnswerModel> listTemp = AskAnswerNetwork.getList(
						groupid, avg, page, "", sb);
				Message msg = new Message();
				if (page == 1) {
					list = listTemp;
					msg.what = 102;
				} else {
					if (list != null) {
						list.addAll(listTemp);
						msg.what = 103;
					}
				}
				// The error check comes last, so any text in sb turns the message into 104 even
				// though the list was already replaced or extended above.
				if (sb.length() > 0) {
					msg.what = 104;
					msg.obj = sb;
				}
				hand.sendMessage(msg);
			}
		}).start();
	}

	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				//判断是否设置下拉加载
				xlv.stopRefresh();
				// Example: pageCount 3 and page 2 give !(3 <= 2), so load-more is on; at page 3 it
				// turns off.
				xlv.setPullLoadEnable(!(pageCount <= page));
				//设置listview适配器
				aapter = new AskAnswerAdapter(list, getActivity());
				xlv.setAdapter(aapter);
				loadingActivity.cancelDialog();
				break;
			case 103:
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(!(pageCount <= page));

				if (aapter != null) {
					aapter.notifyDataSetChanged();
				}
				break;
			case 104:// 错误提示
				if (msg.obj != null && getActivity() != null) {
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}
				xlv.stopRefresh();
				xlv.stopLoadMore();

				loadingActivity.cancelDialog();
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadData(++page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (FrameUtilClass.publicMemberInfo == null) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			AskAnswerModel am = (AskAnswerModel) parent.getItemAtPosition(position);
			Intent i = new Intent(getActivity(), AskAnsweRecordrActivity.class);
			i.putExtra("title", am.getNickname());
			i.putExtra("receiveid", am.getUserid());
			i.putExtra("sendid", FrameUtilClass.publicMemberInfo.getUserid());
			this.getActivity().startActivity(i);
		}

	}

}
